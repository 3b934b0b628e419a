package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Types look up provider without snapshot parameter.
 */
public interface TypeLookup {

    /**
     * Searches for {@link TypeDescriptor type descriptors} for a given {@link TypeKey type key}.
     *
     * @param key type descriptors unique identifier
     * @param <T> descriptor type
     * @return a set of matching type descriptors
     */
    <T extends TypeDescriptor> Set<T> findTypesByKey(TypeKey<T> key);

    /**
     * Searches for a type specification associated with name.
     */
    @Nullable
    TypeDescriptor findByName(String name);

    /**
     * Returns list of all type families for name in scope.
     *
     * @param name filter by name
     * @param context lookup context
     * @return spec families list
     */
    List<TypeDescriptor> listByName(Name name, LookupContext context);

    /**
     * Returns specs visible in the given lookup context.
     *
     * @param context lookup context. Specifies lookup filters.
     * @return visible spec families.
     */
    Collection<TypeDescriptor> listInScope(LookupContext context);

    /**
     * Returns a list of descriptors that match given qualified name.
     */
    Set<TypeDescriptor> findByQName(QName name);
}
