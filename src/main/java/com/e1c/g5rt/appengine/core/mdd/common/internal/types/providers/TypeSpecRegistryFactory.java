/*
 * Supplies TypeSpecRegistry instances for Dagger from providers of the TypeInfoProvider set and
 * the TypeRegistry; the static helpers build the factory or a registry directly.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeInfoProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class TypeSpecRegistryFactory implements Factory<TypeSpecRegistry> {
  /**
   * Yields the whole set of TypeInfoProviders whose specs the registry registers.
   */
  private final Provider<Set<TypeInfoProvider>> specsProvider;

  private final Provider<TypeRegistry> storageProvider;

  public TypeSpecRegistryFactory(Provider<Set<TypeInfoProvider>> specsProvider,
      Provider<TypeRegistry> storageProvider) {
    this.specsProvider = specsProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public TypeSpecRegistry get() {
    // Each call builds a new registry, repeating the full scan of every provider, registry entry
    // and built-in type.
    return newInstance(specsProvider.get(), storageProvider.get());
  }

  public static TypeSpecRegistryFactory create(Provider<Set<TypeInfoProvider>> specsProvider,
      Provider<TypeRegistry> storageProvider) {
    return new TypeSpecRegistryFactory(specsProvider, storageProvider);
  }

  public static TypeSpecRegistry newInstance(Set<TypeInfoProvider> specsProvider,
      TypeRegistry storage) {
    return new TypeSpecRegistry(specsProvider, storage);
  }
}
