/*
 * Dagger factory for SerializationClasses; the factory itself is a single shared object, while
 * each get call builds a new instance.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class SerializationClassesFactory implements Factory<SerializationClasses> {
  @Override
  public SerializationClasses get() {
    return newInstance();
  }

  public static SerializationClassesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SerializationClasses newInstance() {
    return new SerializationClasses();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE the first time create() touches this class.
   */
  private static final class InstanceHolder {
    private static final SerializationClassesFactory INSTANCE = new SerializationClassesFactory();
  }
}
