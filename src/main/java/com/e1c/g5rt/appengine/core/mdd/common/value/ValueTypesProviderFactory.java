/*
 * Dagger factory for ValueTypesProvider: create hands out one shared factory instance, initialized
 * lazily through the holder class, while get and provide build a new provider on each call.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ValueTypesProviderFactory implements Factory<ValueTypesProvider> {
    @Override
    public ValueTypesProvider get() {
        return provide();
    }

    public static ValueTypesProviderFactory create() { return InstanceHolder.INSTANCE; }

    public static ValueTypesProvider provide() {
        return new ValueTypesProvider();
    }

    private static final class InstanceHolder {
        private static final ValueTypesProviderFactory INSTANCE = new ValueTypesProviderFactory();
    }
}
