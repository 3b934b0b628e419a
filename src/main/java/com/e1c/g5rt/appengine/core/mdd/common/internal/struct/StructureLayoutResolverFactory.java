package com.e1c.g5rt.appengine.core.mdd.common.internal.struct;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new StructureLayoutResolver on every get(), reaching the package-private constructor
 * through newInstance.
 */
@DaggerGenerated
public final class StructureLayoutResolverFactory implements Factory<StructureLayoutResolver> {
  private final Provider<IRtMetadataResolver> resolverProvider;

  public StructureLayoutResolverFactory(Provider<IRtMetadataResolver> resolverProvider) {
    this.resolverProvider = resolverProvider;
  }

  /**
   * The metadata resolver is fetched from its provider again on each call.
   */
  public StructureLayoutResolver provide() {
    return newInstance(resolverProvider.get());
  }

  public static StructureLayoutResolverFactory create(Provider<IRtMetadataResolver> resolverProvider) {
    return new StructureLayoutResolverFactory(resolverProvider);
  }

  public static StructureLayoutResolver newInstance(IRtMetadataResolver metadataResolver) {
    return new StructureLayoutResolver(metadataResolver);
  }

  @Override
  public StructureLayoutResolver get() {
    return provide();
  }
}
