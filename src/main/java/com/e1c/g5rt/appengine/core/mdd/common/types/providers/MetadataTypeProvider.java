package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.collect.ImmutableCollection;

import java.util.List;
import java.util.Set;

/**
 * Provides metadata type specs by name or environment.
 */
public interface MetadataTypeProvider {

    /**
     * Finds metadata specs by name.
     *
     * @param name qualified type name
     * @param environment filters metadata with given environment
     */
    List<G5TypeSpec> listByName(Name name, @Nullable IEnvironmentType environment);

    /**
     * Returns all metadata objects of given environment.
     *
     * @param environment environment to filter metadata with.
     */
    ImmutableCollection<G5TypeSpec> allSpecs(@Nullable IEnvironmentType environment);

    /**
     * Finds metadata spec for given id.
     */
    @Nullable
    G5TypeSpec findSpecById(String id);

    /**
     * Namespace terms registered by this provider.
     */
    Set<NamespaceTerm> namespaceTerms();

    /**
     * Returns true if the spec is presented in given environment, returns false otherwise.
     */
    boolean isAvailable(G5TypeSpec spec, IEnvironmentType environment);

    /**
     * Namespaces of this provider.
     */
    Set<Namespace> namespaces();

}
