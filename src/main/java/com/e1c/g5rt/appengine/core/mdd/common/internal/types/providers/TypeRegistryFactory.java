/*
 * Dagger factory for TypeRegistry. Each get() takes the current set of type multimap providers
 * from its provider and builds a new registry, which indexes every supplied type during
 * construction.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeMultimapProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class TypeRegistryFactory implements Factory<TypeRegistry> {
    private final Provider<Set<TypeMultimapProvider>> sourcesProvider;

    public TypeRegistryFactory(Provider<Set<TypeMultimapProvider>> sourcesProvider) {
        this.sourcesProvider = sourcesProvider;
    }

    @Override
    public TypeRegistry get() {
        // Each call builds a separate registry, repeating the full indexing of all sources.
        return newInstance(sourcesProvider.get());
    }

    public static TypeRegistryFactory create(Provider<Set<TypeMultimapProvider>> sourcesProvider) {
        return new TypeRegistryFactory(sourcesProvider);
    }

    public static TypeRegistry newInstance(Set<TypeMultimapProvider> sources) {
        return new TypeRegistry(sources);
    }
}
