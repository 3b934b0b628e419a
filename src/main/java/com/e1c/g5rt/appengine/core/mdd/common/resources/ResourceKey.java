package com.e1c.g5rt.appengine.core.mdd.common.resources;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Objects;

/**
 * Ключ, идентифицирующий собой некоторый ресурс в мета-данных.
 *
 */
public final class ResourceKey implements Comparable {

    /**
     * Пространство имён.
     */
    private final Namespace namespace;

    /**
     * Собственное имя ресурса.
     */
    private final String name;

    /**
     * Создаёт ключ с заданным пространством имён и собственным именем.
     *
     * @param namespace пространство имён.
     * @param name собственное имя.
     */
    public ResourceKey(Namespace namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Возвращает собственное имя ключа.
     *
     * @return собственное имя ключа.
     */
    public String getName() {
        return name;
    }

    /**
     * Возвращает пространство имён ключа.
     *
     * @return пространство имён ключа.
     */
    public Namespace getNamespace() {
        return namespace;
    }

    public String getQualifiedName() {
        // The qualified form is the namespace string, then '#', then the name; toString returns
        // the same text.
        return namespace.asString() + '#' + name;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so comparing exact classes here behaves like an instanceof check.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        ResourceKey that = (ResourceKey) other;
        return Objects.equals(namespace, that.namespace) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // A null name contributes 0, but the namespace is dereferenced, so it must be non-null to
        // hash.
        return 31 * namespace.hashCode() + (name != null ? name.hashCode() : 0);
    }

    /**
     * Сравнивает ключи ресурсов по пространствам имён и потом по собственным имена.
     */
    public int compareKeys(@Nonnull ResourceKey other) {
        int namespaceCompare = namespace.compareTo(other.namespace);
        if (namespaceCompare != 0) {
            return namespaceCompare;
        }
        // Names are compared only when the namespaces tie; a null name in either key throws here.
        return name.compareTo(other.name);
    }

    @Override
    public int compareTo(@Nonnull Object other) {
        // The class implements raw Comparable, so an argument that is not a ResourceKey fails this
        // cast with ClassCastException.
        return compareKeys((ResourceKey) other);
    }
}
