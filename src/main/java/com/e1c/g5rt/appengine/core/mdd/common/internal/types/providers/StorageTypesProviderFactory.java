/*
 * Dagger factory for StorageTypesProvider. Each get() pulls the types storage, the type registry
 * and the environment info from their providers and passes them to the package-private constructor
 * through newInstance. The static create and newInstance methods let generated component code
 * build the factory or a provider without calling the constructors directly.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class StorageTypesProviderFactory implements Factory<StorageTypesProvider> {
    private final Provider<ITypesStorage> typesStorageProvider;

    private final Provider<TypeRegistry> typeRegistryProvider;

    private final Provider<EnvironmentInfo> environmentSourceProvider;

    public StorageTypesProviderFactory(Provider<ITypesStorage> typesStorageProvider,
            Provider<TypeRegistry> typeRegistryProvider, Provider<EnvironmentInfo> environmentSourceProvider) {
        this.typesStorageProvider = typesStorageProvider;
        this.typeRegistryProvider = typeRegistryProvider;
        this.environmentSourceProvider = environmentSourceProvider;
    }

    @Override
    public StorageTypesProvider get() {
        // The environment info is fetched on each call, but the provider keeps only the
        // environment it reads from it during construction.
        return newInstance(typesStorageProvider.get(), typeRegistryProvider.get(), environmentSourceProvider.get());
    }

    public static StorageTypesProviderFactory create(Provider<ITypesStorage> typesStorageProvider,
            Provider<TypeRegistry> typeRegistryProvider, Provider<EnvironmentInfo> environmentSourceProvider) {
        return new StorageTypesProviderFactory(typesStorageProvider, typeRegistryProvider, environmentSourceProvider);
    }

    /**
     * Being in the same package, this method can reach the package-private constructor for callers
     * outside it.
     */
    public static StorageTypesProvider newInstance(ITypesStorage typesStorage, TypeRegistry typeRegistry,
            EnvironmentInfo environmentSource) {
        return new StorageTypesProvider(typesStorage, typeRegistry, environmentSource);
    }
}
