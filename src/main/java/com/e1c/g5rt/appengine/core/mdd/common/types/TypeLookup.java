/*
 * Index of type descriptors by TypeKey, with two implementations. The immutable one is built
 * eagerly from a list. The abstract lazy one is filled by subclasses, whose loadTypes calls
 * initialize. Callers can fetch all types for a key, exactly one type for a key, or every type,
 * and the returned collections are unmodifiable.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface TypeLookup {

    <T extends TypeDescriptor> List<T> getTypesByClass(TypeKey<T> typeClass);

    /**
     * Throws IllegalArgumentException when the key has no types or more than one. For example, two
     * descriptors under one key give a message ending in ": a, b", listing both.
     */
    default <T extends TypeDescriptor> T getSingleType(TypeKey<T> typeClass) {
        List<T> types = getTypesByClass(typeClass);
        if (types.isEmpty()) {
            throw new IllegalArgumentException("Type with type class " + typeClass.getKey() + " not found");
        }
        if (types.size() > 1) {
            throw new IllegalArgumentException("There are multiple types with type class " +
                                               typeClass.getKey() + ": " + Joiner.on(", ").join(types));
        }
        return Iterables.getOnlyElement(types);
    }

    Collection<TypeDescriptor> getAllTypes();

    /**
     * Immutable implementation of {@link TypeLookup} that stores all data in memory
     */
    class ImmutableTypeLookup implements TypeLookup {

        /**
         * Each value is either a single TypeDescriptor or, when a key repeats, an ArrayList of
         * them, so the common single case needs no list.
         */
        private final Map<TypeKey<?>, Object> typeMap;

        public ImmutableTypeLookup(TypeDescriptor... types) {
            this(Arrays.asList(types));
        }

        /**
         * Example: descriptors A and B under key K, and C under key L, give K -> [A, B] and L ->
         * C. The map is copied into an ImmutableMap, but the lists inside it remain ArrayLists,
         * with duplicates kept in input order.
         */
        public ImmutableTypeLookup(List<TypeDescriptor> types) {
            Map<TypeKey<?>, Object> map = new HashMap<>(types.size());

            for (TypeDescriptor type : types) {
                Object oldValue = map.get(type.getTypeClass());
                if (oldValue == null) {
                    map.put(type.getTypeClass(), type);
                } else {
                    // The third and later duplicates are appended to the list created for the
                    // second.
                    if (oldValue instanceof List) {
                        ((List) oldValue).add(type);
                    } else {
                        List<TypeDescriptor> descriptors = new ArrayList<>(2);
                        descriptors.add((TypeDescriptor) oldValue);
                        descriptors.add(type);
                        map.put(type.getTypeClass(), descriptors);
                    }
                }
            }

            this.typeMap = ImmutableMap.copyOf(map);
        }

        @Override
        public <T extends TypeDescriptor> List<T> getTypesByClass(TypeKey<T> typeClass) {
            Object type = typeMap.get(typeClass);
            if (type == null) {
                return Collections.emptyList();
            }

            // The single case is wrapped in a singleton list and the list case in an unmodifiable
            // view, so callers get a List either way.
            return type instanceof TypeDescriptor
                    ? Collections.singletonList((T) type)
                    : Collections.unmodifiableList((List<T>) type);
        }

        private Boolean hasMultipleTypes() {
            for (Map.Entry<TypeKey<?>, Object> entry : typeMap.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Collection<TypeDescriptor> getAllTypes() {
            // With no duplicates, every map value is a descriptor, so a view of the values is
            // returned directly. Otherwise the lists are flattened into a new list, in the map's
            // iteration order.
            if (!hasMultipleTypes()) {
                return Collections.unmodifiableCollection((Collection) typeMap.values());
            }

            List<TypeDescriptor> result = new ArrayList<>();
            for (Map.Entry<TypeKey<?>, Object> entry : typeMap.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    result.addAll((List<TypeDescriptor>) value);
                } else {
                    result.add((TypeDescriptor) value);
                }
            }
            return Collections.unmodifiableCollection(result);
        }
    }

    /**
     * A lazy loaded implementation for {@link TypeLookup}. The actual types loading is performed later via
     * {@link #initialize(TypeDescriptor...)}.
     */
    abstract class LazyTypeLookup implements TypeLookup {

        /**
         * Null until initialize runs; volatile, so reader threads see the complete map that
         * initialize publishes.
         */
        private volatile Map<TypeKey<?>, List<TypeDescriptor>> typeMap;

        @Override
        public <T extends TypeDescriptor> List<T> getTypesByClass(TypeKey<T> typeClass) {
            // loadTypes has to leave typeMap set, normally through initialize; otherwise the
            // lookup below throws a NullPointerException.
            if (typeMap == null) {
                loadTypes();
            }

            @SuppressWarnings("unchecked")
            List<T> types = (List<T>) typeMap.get(typeClass);
            return types == null ? Collections.emptyList() : Collections.unmodifiableList(types);
        }

        /**
         * Initializes this {@link TypeLookup} instance with types.
         *
         * @param types The types to initialize instance with
         */
        protected synchronized void initialize(TypeDescriptor... types) {
            // Because the method is synchronized, this check makes a second call, including a
            // racing one, a no-op that keeps the first map.
            if (typeMap != null) {
                return;
            }

            Map<TypeKey<?>, List<TypeDescriptor>> newTypeMap = new HashMap<>(types.length);
            for (TypeDescriptor descriptor : types) {
                List<TypeDescriptor> listOfValue = newTypeMap.get(descriptor.getTypeClass());
                if (listOfValue == null) {
                    // The first descriptor for a key is stored as an immutable singleton list. The
                    // second replaces it with an ArrayList copy, and later descriptors are
                    // appended to that list.
                    newTypeMap.put(descriptor.getTypeClass(), Collections.singletonList(descriptor));
                } else if (listOfValue instanceof ArrayList) {
                    listOfValue.add(descriptor);
                } else {
                    List<TypeDescriptor> descriptors = new ArrayList<>();
                    descriptors.addAll(listOfValue);
                    descriptors.add(descriptor);
                    newTypeMap.put(descriptor.getTypeClass(), descriptors);
                }
            }

            this.typeMap = newTypeMap;
        }

        protected abstract void loadTypes();

        @Override
        public Collection<TypeDescriptor> getAllTypes() {
            if (typeMap == null) {
                loadTypes();
            }
            // Presized to the number of keys, not the number of types; the list grows as needed.
            List<TypeDescriptor> types = new ArrayList<>(typeMap.size());
            for (Map.Entry<TypeKey<?>, List<TypeDescriptor>> entry : typeMap.entrySet()) {
                types.addAll(entry.getValue());
            }
            return Collections.unmodifiableCollection(types);
        }
    }
}
