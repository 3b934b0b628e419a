/*
 * Tells the dependency graph which concrete class to supply whenever one of six interfaces is
 * requested. Each @Binds method maps an interface to one implementation without creating it here,
 * so that implementation must itself be constructible by the graph. Together the bindings cover
 * subsystem lookup, snapshot type lookup and type specs, namespaces, structure layouts and
 * namespace contexts.
 */
package com.e1c.g5rt.appengine.core.mdd.common.component;

import com.e1c.g5rt.appengine.core.mdd.common.internal.module.ModuleNamespaceContextResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.struct.StructureLayoutResolverImpl;
import com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems.SubsystemsInfoResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.NamespaceRegistryResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.StorageTypesProvider;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeResolver;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructureLayoutResolver;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceContextFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeLookup;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeSpecProvider;

import dagger.Binds;
import dagger.Module;

@Module
public interface CommonBindingsModule {

	@Binds
	public SubsystemRegistry bindSubsystemRegistry(SubsystemsInfoResolver resolver);

	@Binds
	public SnapshotTypeLookup bindTypeProvidersApi(StorageTypesProvider provider);

	@Binds
	public SnapshotTypeSpecProvider bindTypeProvider(TypeResolver resolver);

	@Binds
	public NamespaceProvider bindTypeSystem(NamespaceRegistryResolver resolver);

	@Binds
	public StructureLayoutResolver bindStructureLayoutResolver(StructureLayoutResolverImpl resolver);

	@Binds
	public NamespaceContextFactory bindNamespaceContextFactory(ModuleNamespaceContextResolver resolver);

}
