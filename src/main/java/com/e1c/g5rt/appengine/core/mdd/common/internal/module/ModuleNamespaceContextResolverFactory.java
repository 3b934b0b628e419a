/*
 * Factory for ModuleNamespaceContextResolver that holds a provider for each of its two
 * dependencies. Every get() fetches fresh instances from those providers and builds a new
 * resolver, so nothing is cached here.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.module;

import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ModuleNamespaceContextResolverFactory implements Factory<ModuleNamespaceContextResolver> {
  private final Provider<NamespaceProvider> namespaceProviderProvider;

  private final Provider<IRtMetadataResolver> resolverProvider;

  public ModuleNamespaceContextResolverFactory(Provider<NamespaceProvider> namespaceProviderProvider,
      Provider<IRtMetadataResolver> resolverProvider) {
    this.namespaceProviderProvider = namespaceProviderProvider;
    this.resolverProvider = resolverProvider;
  }

  public ModuleNamespaceContextResolver provide() {
    // Argument order follows the resolver constructor: namespace provider first, metadata resolver
    // second.
    return newInstance(namespaceProviderProvider.get(), resolverProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; no resolver is built until get() or
   * provide() runs.
   */
  public static ModuleNamespaceContextResolverFactory create(
      Provider<NamespaceProvider> namespaceProviderProvider,
      Provider<IRtMetadataResolver> resolverProvider) {
    return new ModuleNamespaceContextResolverFactory(namespaceProviderProvider, resolverProvider);
  }

  /**
   * Builds a resolver straight from ready instances, bypassing the providers.
   */
  public static ModuleNamespaceContextResolver newInstance(NamespaceProvider namespaceProvider,
      IRtMetadataResolver metadataResolver) {
    return new ModuleNamespaceContextResolver(namespaceProvider, metadataResolver);
  }

  /**
   * Equivalent to provide(), and each call returns a distinct instance.
   */
  @Override
  public ModuleNamespaceContextResolver get() {
    return provide();
  }
}
