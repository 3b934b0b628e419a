/*
 * Supplies TypeResolver instances for Dagger. It keeps a provider for each of the four constructor
 * dependencies and builds a resolver from their current values on demand. The static helpers let
 * other code create the factory from providers or build a resolver directly, reaching a
 * constructor that is only visible within the package.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeLookup;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TypeResolverFactory implements Factory<TypeResolver> {
  private final Provider<MetadataTypeProvider> specsProvider;

  private final Provider<ITypesStorage> storageProvider;

  private final Provider<SnapshotTypeLookup> bindingsProvider;

  /**
   * Supplies the EnvironmentInfo whose environment becomes the resolver's default for strict
   * lookups.
   */
  private final Provider<EnvironmentInfo> contextProvider;

  public TypeResolverFactory(Provider<MetadataTypeProvider> specsProvider,
      Provider<ITypesStorage> storageProvider, Provider<SnapshotTypeLookup> bindingsProvider,
      Provider<EnvironmentInfo> contextProvider) {
    this.specsProvider = specsProvider;
    this.storageProvider = storageProvider;
    this.bindingsProvider = bindingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TypeResolver get() {
    // Every call asks each provider again and constructs a new TypeResolver, so any sharing of
    // instances is left to the providers and the component.
    return newInstance(specsProvider.get(), storageProvider.get(), bindingsProvider.get(), contextProvider.get());
  }

  public static TypeResolverFactory create(Provider<MetadataTypeProvider> specsProvider,
      Provider<ITypesStorage> storageProvider, Provider<SnapshotTypeLookup> bindingsProvider,
      Provider<EnvironmentInfo> contextProvider) {
    return new TypeResolverFactory(specsProvider, storageProvider, bindingsProvider, contextProvider);
  }

  public static TypeResolver newInstance(MetadataTypeProvider specsProvider, ITypesStorage storage,
      SnapshotTypeLookup bindings, EnvironmentInfo environmentInfo) {
    return new TypeResolver(specsProvider, storage, bindings, environmentInfo);
  }
}
