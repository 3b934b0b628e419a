/*
 * Dagger Factory for the IRtMetadataSpi binding that delegates every get to MddCommonModule's
 * provider method. Instances of the factory itself come from a single lazily created object held
 * in a nested holder class.
 */
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.model.spi.IRtMetadataSpi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RtMetadataSpiFactory implements Factory<IRtMetadataSpi> {
  @Override
  public IRtMetadataSpi get() {
    return newInstance();
  }

  public static RtMetadataSpiFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static IRtMetadataSpi newInstance() {
    // Throws NullPointerException if the provider returns null; otherwise each call yields a new
    // registry.
    return Preconditions.checkNotNullFromProvides(MddCommonModule.provideRtMetadataSpi());
  }

  private static final class SingletonHolder {
    private static final RtMetadataSpiFactory INSTANCE = new RtMetadataSpiFactory();
  }
}
