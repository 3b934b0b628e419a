/*
 * Dagger factory for RtTypeProvider. Each get() takes the current TypeGenerator from its provider
 * and constructs a new RtTypeProvider, and the static create and newInstance methods give access
 * without a factory instance.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RtTypeProviderFactory implements Factory<RtTypeProvider> {
    private final Provider<TypeGenerator> typeGeneratorProvider;

    public RtTypeProviderFactory(Provider<TypeGenerator> typeGeneratorProvider) {
        this.typeGeneratorProvider = typeGeneratorProvider;
    }

    @Override
    public RtTypeProvider get() {
        // Nothing is cached, so every call yields a separate provider instance.
        return newInstance(typeGeneratorProvider.get());
    }

    public static RtTypeProviderFactory create(Provider<TypeGenerator> typeGeneratorProvider) {
        return new RtTypeProviderFactory(typeGeneratorProvider);
    }

    public static RtTypeProvider newInstance(TypeGenerator typeGenerator) {
        return new RtTypeProvider(typeGenerator);
    }
}
