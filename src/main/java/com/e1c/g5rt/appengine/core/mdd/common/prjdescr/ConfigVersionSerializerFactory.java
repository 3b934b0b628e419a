/*
 * Dagger factory that makes a new ConfigVersionSerializer on every get, createInstance or
 * newInstance call, while the factory itself is one shared instance.
 */
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ConfigVersionSerializerFactory implements Factory<ConfigVersionSerializer> {
  @Override
  public ConfigVersionSerializer get() {
    return createInstance();
  }

  public static ConfigVersionSerializerFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public ConfigVersionSerializer createInstance() {
    return newInstance();
  }

  public static ConfigVersionSerializer newInstance() {
    return new ConfigVersionSerializer();
  }

  /**
   * The JVM initializes INSTANCE only when getInstance first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final ConfigVersionSerializerFactory INSTANCE = new ConfigVersionSerializerFactory();
  }
}
