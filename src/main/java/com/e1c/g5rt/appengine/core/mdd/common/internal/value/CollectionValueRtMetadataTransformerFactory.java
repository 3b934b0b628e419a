/*
 * Supplies CollectionValueRtMetadataTransformer instances for dependency injection, with one
 * shared factory object and a new transformer built on each request.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CollectionValueRtMetadataTransformerFactory implements Factory<CollectionValueRtMetadataTransformer> {
  @Override
  public CollectionValueRtMetadataTransformer get() {
    return provideTransformer();
  }

  // The shared factory is created when InstanceHolder is first initialized, which happens on the
  // first call here.
  public static CollectionValueRtMetadataTransformerFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  // Builds a new transformer each time, so get() never returns a cached one.
  public static CollectionValueRtMetadataTransformer provideTransformer() {
    return new CollectionValueRtMetadataTransformer();
  }

  // Class initialization runs once, so every caller of getInstance receives the same factory.
  private static final class InstanceHolder {
    private static final CollectionValueRtMetadataTransformerFactory INSTANCE = new CollectionValueRtMetadataTransformerFactory();
  }
}
