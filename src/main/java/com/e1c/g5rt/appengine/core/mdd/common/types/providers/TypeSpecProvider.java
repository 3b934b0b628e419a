package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.serv.ITypeSpecByIdProvider;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

/**
 * Snapshot-free view of type specs that also serves by-id and by-qualified-name lookups through
 * the inherited interfaces.
 */
public interface TypeSpecProvider extends ITypeSpecByIdProvider, ITypeSpecByQNameProvider {

    /**
     * Finds spec definition for the given type reference in the given context.
     *
     * @param typeReference type reference
     * @param context       runtime context
     * @return type specification
     */
    G5TypeSpec resolveSpec(QName typeReference, LookupContext context);

    /**
     * Like {@link #resolveSpec(QName, LookupContext)} but with the non-strict default context.
     *
     * @param typeReference type reference
     * @return type specification
     */
    default G5TypeSpec resolveDefault(QName typeReference) {
        // Uses the shared non-strict scope with no environment.
        return resolveSpec(typeReference, LookupContext.nonStrictScope());
    }

    /**
     * Find spec by name in given context. Returns {@code null} when spec not found.
     */
    @Nullable
    default G5TypeSpec findSpec(QName name, LookupContext context) {
        List<G5TypeSpec> families = listSpecs(name, context);
        if (families.isEmpty()) {
            return null;
        }
        // When several families match, the first in listSpecs order wins, so that order decides
        // the result.
        return families.get(0);
    }

    /**
     * Returns specs matching the given name.
     *
     * @param name qualified name
     * @param context runtime context
     * @return list of specs matching the given name
     */
    List<G5TypeSpec> listSpecs(Name name, LookupContext context);

    /**
     * Like {@link #listSpecs(Name, LookupContext)} but name is given as a full string name.
     */
    default List<G5TypeSpec> listSpecsByName(String objectName, LookupContext contextName) {
        // The full string name is parsed into a Name by NamespaceUtils before listing.
        return listSpecs(NamespaceUtils.parseFullName(objectName), contextName);
    }

    /**
     * Return iterable for iterate over all types spec nodes.
     */
    Iterable<G5TypeSpec> iterateSpecs(LookupContext context);

    TypeLookup asLookup();

    /**
     * Returns a descriptor of the global object by its qualified name.
     */
    default G5TypeSpec findByQName(QName name) {
        // Returns null when findSpec finds nothing, because it goes through the non-strict
        // findSpec.
        return findSpec(name, LookupContext.nonStrictScope());
    }
}
