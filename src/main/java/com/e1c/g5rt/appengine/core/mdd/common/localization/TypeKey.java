/*
 * Key that names a type by namespace, an optional group and a local name. Equality and hashing use
 * all three fields. The raw Comparable compareTo casts its argument and delegates to compareKeys,
 * so comparing a key with any other type throws ClassCastException.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Comparator;
import java.util.Objects;

public final class TypeKey implements Comparable {

    private final Namespace namespace;

    @Nullable
    private final String group;

    private final String localName;

    public TypeKey(Namespace namespace, @Nullable String group,String localName) {
        this.namespace = namespace;
        this.group = group;
        this.localName = localName;
    }

    public Namespace getNamespace() {
        return namespace;
    }

    @Nullable
    public String getGroup() {
        return group;
    }

    public String getLocalName() {
        return localName;
    }

    public String toKeyString() {
        // A null group is printed as the text "null", so a key with no group yields
        // "<namespace>#null#<name>", the same string as a key whose group is the word null.
        return namespace.asString() + "#" + group + "#" + localName;
    }

    @Override
    public String toString() {
        return toKeyString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TypeKey typeKey = (TypeKey) o;
        return Objects.equals(namespace, typeKey.namespace) && Objects.equals(group, typeKey.group) && Objects.equals(localName, typeKey.localName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, group, localName);
    }

    /**
     * Orders by namespace first, then group, then local name; the first difference decides. A null
     * group comes before any other.
     */
    public int compareKeys(TypeKey other) {
        int compare = namespace.compareTo(other.namespace);
        if (compare != 0) return compare;

        // Two null groups compare as equal, so two keys that both lack a group are ordered by
        // their local names.
        compare = Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(group, other.group);
        if (compare != 0) return compare;

        return localName.compareTo(other.localName);
    }

    @Override
    public int compareTo(Object other) {
        return compareKeys((TypeKey) other);
    }
}
