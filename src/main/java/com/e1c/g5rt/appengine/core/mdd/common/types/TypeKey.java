package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.utils.common.G5Preconditions;
import com.google.common.base.Preconditions;

/**
 * Identifies a group of related type descriptors with the same key and the same value type.
 *
 * @param <T> value type of the type key
 */
public final class TypeKey<T extends TypeDescriptor> {

    private final String key;
    private final Class<? extends T> valueType;

    /**
     * Creates a new type key.
     *
     * @param key descriptor key
     * @param valueClass descriptor type
     */
    public TypeKey(String key, Class<? extends T> valueClass) {
        // Null and empty keys are rejected; the empty key is passed on as the error message.
        G5Preconditions.checkArgumentNotNull(key);
        G5Preconditions.checkArgumentNotNull(valueClass);
        Preconditions.checkArgument(key.length() > 0, key);
        this.key = key;
        this.valueType = valueClass;
    }

    /**
     * Gets the key describing the grouped descriptors.
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the type of grouped descriptors.
     */
    public Class<? extends T> getValueType() {
        return valueType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison. Keys are equal only when both the key string and the value class
        // are identical, so a subclass value type yields a different key.
        if (o == null || getClass() != o.getClass()) return false;

        TypeKey<?> typeKey = (TypeKey<?>) o;

        if (!key.equals(typeKey.key)) return false;
        return valueType.equals(typeKey.valueType);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, keeping hash and equality consistent.
        int result = key.hashCode();
        result = 31 * result + valueType.hashCode();
        return result;
    }
}
