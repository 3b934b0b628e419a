/*
 * Factory that creates a new SubsystemsInfoResolver on every get(). It takes the metadata resolver
 * and the application cache from their providers at that moment.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class SubsystemsInfoResolverFactory implements Factory<SubsystemsInfoResolver> {
  private final Provider<IRtMetadataResolver> resolverProvider;

  private final Provider<IG5ApplicationCache> cacheProvider;

  public SubsystemsInfoResolverFactory(Provider<IRtMetadataResolver> resolverProvider,
      Provider<IG5ApplicationCache> cacheProvider) {
    this.resolverProvider = resolverProvider;
    this.cacheProvider = cacheProvider;
  }

  public SubsystemsInfoResolver provide() {
    // Argument order follows the SubsystemsInfoResolver constructor: metadata resolver, then
    // application cache.
    return newInstance(resolverProvider.get(), cacheProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() or provide().
   */
  public static SubsystemsInfoResolverFactory create(Provider<IRtMetadataResolver> resolverProvider,
      Provider<IG5ApplicationCache> cacheProvider) {
    return new SubsystemsInfoResolverFactory(resolverProvider, cacheProvider);
  }

  public static SubsystemsInfoResolver newInstance(IRtMetadataResolver metadataResolver,
      IG5ApplicationCache appCache) {
    return new SubsystemsInfoResolver(metadataResolver, appCache);
  }

  /**
   * Same as provide(): each call builds a new instance.
   */
  @Override
  public SubsystemsInfoResolver get() {
    return provide();
  }
}
