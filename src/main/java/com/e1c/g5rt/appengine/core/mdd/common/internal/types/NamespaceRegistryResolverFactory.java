/*
 * Factory for NamespaceRegistryResolver that holds one provider for each constructor dependency.
 * Every get() fetches all four dependencies from their providers and builds a new resolver, so
 * nothing is cached in the factory itself.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class NamespaceRegistryResolverFactory implements Factory<NamespaceRegistryResolver> {
  /**
   * Supplies the MetadataTypeProvider that the resolver hands to NamespaceRegistries when it
   * builds a registry.
   */
  private final Provider<MetadataTypeProvider> typeProviderProvider;

  /**
   * Supplies the SubsystemRegistry that the resolver queries both for single subsystems and for
   * the full subsystem set.
   */
  private final Provider<SubsystemRegistry> subsystemsProvider;

  private final Provider<IRtMetadataResolver> resolverProvider;

  private final Provider<IG5ApplicationCache> cacheProvider;

  public NamespaceRegistryResolverFactory(Provider<MetadataTypeProvider> typeProviderProvider,
      Provider<SubsystemRegistry> subsystemsProvider, Provider<IRtMetadataResolver> resolverProvider,
      Provider<IG5ApplicationCache> cacheProvider) {
    this.typeProviderProvider = typeProviderProvider;
    this.subsystemsProvider = subsystemsProvider;
    this.resolverProvider = resolverProvider;
    this.cacheProvider = cacheProvider;
  }

  public NamespaceRegistryResolver provide() {
    // Dependencies are fetched in constructor order: type provider, subsystem registry, metadata
    // resolver, then application cache.
    return newInstance(typeProviderProvider.get(), subsystemsProvider.get(), resolverProvider.get(), cacheProvider.get());
  }

  public static NamespaceRegistryResolverFactory create(
      Provider<MetadataTypeProvider> typeProviderProvider,
      Provider<SubsystemRegistry> subsystemsProvider,
      Provider<IRtMetadataResolver> resolverProvider, Provider<IG5ApplicationCache> cacheProvider) {
    // Only stores the four providers; nothing is resolved until get() or provide().
    return new NamespaceRegistryResolverFactory(typeProviderProvider, subsystemsProvider, resolverProvider, cacheProvider);
  }

  public static NamespaceRegistryResolver newInstance(MetadataTypeProvider namespaceProviders,
      SubsystemRegistry subsystemsResolver, IRtMetadataResolver metadataResolver,
      IG5ApplicationCache appCache) {
    return new NamespaceRegistryResolver(namespaceProviders, subsystemsResolver, metadataResolver, appCache);
  }

  /**
   * Equivalent to provide(); each call yields a distinct resolver.
   */
  @Override
  public NamespaceRegistryResolver get() {
    return provide();
  }
}
