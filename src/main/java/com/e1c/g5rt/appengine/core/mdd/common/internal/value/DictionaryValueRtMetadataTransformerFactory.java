/*
 * Supplies DictionaryValueRtMetadataTransformer instances for dependency injection, with one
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
public final class DictionaryValueRtMetadataTransformerFactory implements Factory<DictionaryValueRtMetadataTransformer> {
  @Override
  public DictionaryValueRtMetadataTransformer get() {
    return provideTransformer();
  }

  // The shared factory is created when InstanceHolder is first initialized, on the first call
  // here.
  public static DictionaryValueRtMetadataTransformerFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  // Builds a new transformer each time, so get() never hands out a cached one.
  public static DictionaryValueRtMetadataTransformer provideTransformer() {
    return new DictionaryValueRtMetadataTransformer();
  }

  // Class initialization runs once, so every caller of getInstance receives the same factory.
  private static final class InstanceHolder {
    private static final DictionaryValueRtMetadataTransformerFactory INSTANCE = new DictionaryValueRtMetadataTransformerFactory();
  }
}
