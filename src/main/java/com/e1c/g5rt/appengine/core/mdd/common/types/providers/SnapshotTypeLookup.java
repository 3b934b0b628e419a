package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiBinding;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;
import java.util.List;
import java.util.Set;

@DiBinding
public interface SnapshotTypeLookup {

    <T extends TypeDescriptor> Set<T> findTypesByKey(TypeKey<T> key, RtMetadataSnapshot snapshot);

    TypeDescriptor getByName(String name, RtMetadataSnapshot snapshot);

    @Nullable
    TypeDescriptor findByName(String name, RtMetadataSnapshot snapshot);

    /**
     * Returns list of all type families for name in scope.
     *
     * @param name filter by name
     * @param context filter by context
     * @param snapshot base metadata snapshot
     * @return spec families list
     */
    List<TypeDescriptor> listByName(Name name, LookupContext context, RtMetadataSnapshot snapshot);

    /**
     * Returns specs of snapshot visible in the given lookup context.
     *
     * @param context lookup context. Specifies lookup filters.
     * @param snapshot base metadata snapshot
     * @return visible spec families.
     */
    Set<TypeDescriptor> listInScope(LookupContext context, RtMetadataSnapshot snapshot);

    /**
     * Returns a list of descriptors that match given qualified name in snapshot.
     *
     * @param name qualified name in snapshot
     * @param snapshot base metadata snapshot
     */
    Set<TypeDescriptor> findByQName(QName name, RtMetadataSnapshot snapshot);

    /**
     * Adapts this lookup to TypeLookup by fixing the snapshot. Nothing is cached, so each call is
     * forwarded with the captured snapshot.
     */
    default TypeLookup viewFor(RtMetadataSnapshot snapshot) {
        // A new anonymous object is created per call, and such views compare by identity only.
        return new TypeLookup() {
            @Override
            public <T extends TypeDescriptor> Set<T> findTypesByKey(TypeKey<T> key) {
                return SnapshotTypeLookup.this.findTypesByKey(key, snapshot);
            }

            @Nullable
            @Override
            public TypeDescriptor findByName(String name) {
                return SnapshotTypeLookup.this.findByName(name, snapshot);
            }

            @Nullable
            @Override
            public List<TypeDescriptor> listByName(Name name, LookupContext context) {
                return SnapshotTypeLookup.this.listByName(name, context, snapshot);
            }

            @Override
            public Collection<TypeDescriptor> listInScope(LookupContext context) {
                // The snapshot variant returns a Set, exposed here as the wider Collection type.
                return SnapshotTypeLookup.this.listInScope(context, snapshot);
            }

            @Override
            public Set<TypeDescriptor> findByQName(QName name) {
                return SnapshotTypeLookup.this.findByQName(name, snapshot);
            }
        };
    }
}
