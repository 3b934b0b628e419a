/*
 * Wires an IRtMetadataResolver provider into StructureLayoutResolverImpl construction for the
 * injector. It shares a package with the implementation so that newInstance can reach that
 * constructor.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.struct;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new StructureLayoutResolverImpl on every get(), reaching the package-private constructor
 * through newInstance.
 */
@DaggerGenerated
public final class StructureLayoutResolverFactory implements Factory<StructureLayoutResolverImpl> {
  private final Provider<IRtMetadataResolver> resolverProvider;

  public StructureLayoutResolverFactory(Provider<IRtMetadataResolver> resolverProvider) {
    this.resolverProvider = resolverProvider;
  }

  public StructureLayoutResolverImpl provide() {
    // The metadata resolver is taken from the provider on each call, so each new layout resolver
    // gets whatever instance the provider returns at that moment.
    return newInstance(resolverProvider.get());
  }

  public static StructureLayoutResolverFactory create(Provider<IRtMetadataResolver> resolverProvider) {
    return new StructureLayoutResolverFactory(resolverProvider);
  }

  public static StructureLayoutResolverImpl newInstance(IRtMetadataResolver metadataResolver) {
    return new StructureLayoutResolverImpl(metadataResolver);
  }

  @Override
  public StructureLayoutResolverImpl get() {
    return provide();
  }
}
