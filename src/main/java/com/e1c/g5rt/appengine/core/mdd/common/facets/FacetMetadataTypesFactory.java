/*
 * Dagger Factory for FacetMetadataTypes. get delegates to provide, which calls
 * createFacetMetadataTypes, so each call builds a new instance. The factory itself is one shared
 * object that the holder class creates lazily on the first getInstance call.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class FacetMetadataTypesFactory implements Factory<FacetMetadataTypes> {
  public FacetMetadataTypes provide() {
    return createFacetMetadataTypes();
  }

  public static FacetMetadataTypesFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static FacetMetadataTypes createFacetMetadataTypes() {
    return new FacetMetadataTypes();
  }

  public FacetMetadataTypes get() {
    return provide();
  }

  private static final class SingletonHolder {
    private static final FacetMetadataTypesFactory INSTANCE = new FacetMetadataTypesFactory();
  }
}
