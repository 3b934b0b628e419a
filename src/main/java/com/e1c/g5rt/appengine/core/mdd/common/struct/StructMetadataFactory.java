/*
 * Dagger-generated factory for StructMetadataClasses. get, createInstance and newInstance each
 * build a fresh instance on every call. getFactory returns one shared factory, created lazily
 * through the InstanceHolder class.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class StructMetadataFactory implements Factory<StructMetadataClasses> {
  @Override
  public StructMetadataClasses get() {
    return createInstance();
  }

  public StructMetadataClasses createInstance() {
    return newInstance();
  }

  public static StructMetadataFactory getFactory() {
    return InstanceHolder.INSTANCE;
  }

  public static StructMetadataClasses newInstance() {
    return new StructMetadataClasses();
  }

  private static final class InstanceHolder {
    private static final StructMetadataFactory INSTANCE = new StructMetadataFactory();
  }
}
