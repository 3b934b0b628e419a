/*
 * Static helpers that delegate to TypeDescriptor; for example, buildUniqueId(key, "a-b") gives
 * "ab" followed by the key string.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

public final class TypeIds {

    private TypeIds() {
    }

    public static String buildUniqueId(TypeKey<?> typeKey, String typeId) {
        return TypeDescriptor.buildUniqueId(typeKey, typeId);
    }

    public static String removeDashes(String str) {
        return TypeDescriptor.removeDashes(str);
    }
}
