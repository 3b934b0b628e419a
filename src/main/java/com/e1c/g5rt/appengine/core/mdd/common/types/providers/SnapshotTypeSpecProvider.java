package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiBinding;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

/**
 * Provides {@link G5TypeSpec}s for a given metadata snapshot.
 */
@DiBinding
public interface SnapshotTypeSpecProvider {

    /**
     * Finds spec definition for the given type reference in the given context.
     *
     * @param typeReference type reference
     * @param context runtime context
     * @param snapshot base metadata snapshot
     * @return type specification
     */
    G5TypeSpec resolveSpec(QName typeReference, LookupContext context, RtMetadataSnapshot snapshot);

    /**
     * Find spec by name in given context.
     *
     * @param name qualified name
     * @param context runtime context
     * @param snapshot base metadata snapshot
     * @return type specification or null
     */
    @Nullable
    default G5TypeSpec findSpec(QName name, LookupContext context, RtMetadataSnapshot snapshot) {
        List<G5TypeSpec> families = listSpecs(name, context, snapshot);
        if (families.isEmpty()) {
            return null;
        }
        // Only the first match is returned; callers that need every match use listSpecs.
        return families.get(0);
    }

    /**
     * Returns specs matching the given name in given context.
     *
     * @param name qualified name
     * @param context runtime context
     * @param snapshot base metadata snapshot
     * @return list of specs matching the given name
     */
    List<G5TypeSpec> listSpecs(Name name, LookupContext context, RtMetadataSnapshot snapshot);

    /**
     * Like {@link #listSpecs(Name, LookupContext, RtMetadataSnapshot)} but name is given as a full string name.
     */
    default List<G5TypeSpec> listSpecsByName(String objectName, LookupContext contextName, RtMetadataSnapshot snapshot) {
        return listSpecs(NamespaceUtils.parseFullName(objectName), contextName, snapshot);
    }

    /**
     * Returns the descriptor of the global object by its id.
     *
     * @param id object identifier
     * @param snapshot base metadata snapshot
     */
    G5TypeSpec getSpecById(String id, RtMetadataSnapshot snapshot);

    /**
     * Returns the descriptor of the global object by its id or {@code null} if there is not object for such id.
     */
    @Nullable
    G5TypeSpec findSpecById(String id, RtMetadataSnapshot snapshot);

    /**
     * Return iterable for iterate over all filtered in context types spec nodes.
     *
     * @param context runtime context
     * @param snapshot base metadata snapshot
     * @return iterator
     */
    Iterable<G5TypeSpec> iterateSpecs(LookupContext context, RtMetadataSnapshot snapshot);

    /**
     * Source of the snapshot lookup that asProvider binds through viewFor.
     */
    SnapshotTypeLookup snapshotLookup();

    /**
     * Binds this provider to the given snapshot.
     *
     * @param snapshot base metadata snapshot
     * @return {@link TypeSpecProvider} interface to get metadata type specs
     */
    default TypeSpecProvider asProvider(RtMetadataSnapshot snapshot) {
        // Inside the anonymous class, this refers to the anonymous instance, so the outer provider
        // is captured in a local first.
        SnapshotTypeSpecProvider provider = this;
        // Every call is forwarded with the captured snapshot. Defaults not overridden here, such
        // as resolveDefault, listSpecsByName and findByQName, route through these overrides.
        return new TypeSpecProvider() {
            @Override
            public G5TypeSpec resolveSpec(QName typeReference, LookupContext context) {
                return provider.resolveSpec(typeReference, context, snapshot);
            }

            @Override
            public List<G5TypeSpec> listSpecs(Name name, LookupContext context) {
                return provider.listSpecs(name, context, snapshot);
            }

            @Nullable
            @Override
            public G5TypeSpec findSpec(QName name, LookupContext context) {
                // Forwards to the outer findSpec rather than the TypeSpecProvider default, so an
                // outer override of findSpec takes effect.
                return provider.findSpec(name, context, snapshot);
            }

            @Override
            public G5TypeSpec getById(String id) {
                // Maps the by-id methods of the inherited interface onto the snapshot by-id
                // methods.
                return provider.getSpecById(id, snapshot);
            }

            @Nullable
            @Override
            public G5TypeSpec findById(String id) {
                return provider.findSpecById(id, snapshot);
            }

            @Override
            public Iterable<G5TypeSpec> iterateSpecs(LookupContext context) {
                return provider.iterateSpecs(context, snapshot);
            }

            @Override
            public TypeLookup asLookup() {
                // A fresh lookup view is built on each call.
                return provider.snapshotLookup().viewFor(snapshot);
            }

        };
    }
}
