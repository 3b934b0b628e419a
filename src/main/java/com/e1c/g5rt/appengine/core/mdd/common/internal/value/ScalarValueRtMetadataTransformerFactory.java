/*
 * Supplies ScalarValueRtMetadataTransformer instances for dependency injection, with one shared
 * factory object and a new transformer built on each request.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ScalarValueRtMetadataTransformerFactory implements Factory<ScalarValueRtMetadataTransformer> {
  @Override
  public ScalarValueRtMetadataTransformer get() {
    return provideTransformer();
  }

  // The shared factory is created when InstanceHolder is first initialized, on the first call
  // here.
  public static ScalarValueRtMetadataTransformerFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  // Builds a new transformer each time, so get() never returns a cached one.
  public static ScalarValueRtMetadataTransformer provideTransformer() {
    return new ScalarValueRtMetadataTransformer();
  }

  // Class initialization runs once, so every caller of getInstance gets the same factory.
  private static final class InstanceHolder {
    private static final ScalarValueRtMetadataTransformerFactory INSTANCE = new ScalarValueRtMetadataTransformerFactory();
  }
}
