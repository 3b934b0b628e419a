/*
 * Dagger factory for TypeSpecGenerator. Each get() takes the current set of plug-in generators
 * from its provider and builds a new TypeSpecGenerator, whose constructor indexes that set by
 * term.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class TypeSpecGeneratorFactory implements Factory<TypeSpecGenerator> {
    private final Provider<Set<TypeGenerator>> setProvider;

    public TypeSpecGeneratorFactory(Provider<Set<TypeGenerator>> setProvider) {
        this.setProvider = setProvider;
    }

    @Override
    public TypeSpecGenerator get() {
        // A new generator, with a freshly built term index, is made on every call.
        return newInstance(setProvider.get());
    }

    public static TypeSpecGeneratorFactory create(Provider<Set<TypeGenerator>> setProvider) {
        return new TypeSpecGeneratorFactory(setProvider);
    }

    public static TypeSpecGenerator newInstance(Set<TypeGenerator> set) {
        return new TypeSpecGenerator(set);
    }
}
