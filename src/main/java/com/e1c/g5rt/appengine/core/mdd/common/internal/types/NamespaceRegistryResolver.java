/*
 * Provides a snapshot's namespace registry and the namespace context of any namespace that reduces
 * to a known subsystem. The registry is made from the predefined terms in the snapshot metadata,
 * the snapshot's subsystems and the metadata type provider. It is built on first request and then
 * kept in the application cache under one fixed key, with the snapshot passed alongside.
 * findNamespaceContext gets the subsystem from SubsystemRegistry and returns null when there is
 * none.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.commons.cache.ApplicationCacheAdapter;
import com.e1c.g5rt.appengine.core.commons.cache.ValueCache;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedNamespacesRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceRegistries;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;

public final class NamespaceRegistryResolver implements NamespaceProvider {

	private final static String CACHE_NAME = "NamespaceRegistryResolverCache";
	private final static Integer CACHE_KEY = 0;
	private final SubsystemRegistry subsystemsResolver;
	private final IRtMetadataResolver metadataResolver;
	private final MetadataTypeProvider namespaceProviders;
	private final ValueCache<Integer, INamespaceRegistry, RtMetadataSnapshot> registryCache;

	@Inject
	public NamespaceRegistryResolver(MetadataTypeProvider namespaceProviders, SubsystemRegistry subsystemsInfoResolver,
			IRtMetadataResolver metadataResolver, IG5ApplicationCache appCache) {
		this.subsystemsResolver = subsystemsInfoResolver;
		this.metadataResolver = metadataResolver;
		this.namespaceProviders = namespaceProviders;
		this.registryCache = new ApplicationCacheAdapter<>(appCache, CACHE_NAME);
	}

	@Override
	public INamespaceContext findNamespaceContext(Namespace anyNamespace, RtMetadataSnapshot snapshot) {
		// Applies the same reduction that SubsystemsInfoResolver.findSubsystem applies, so a
		// namespace nested in a subsystem resolves to that subsystem's context.
		Namespace subsystemNamespace = Namespace.getSubsystemNamespace(anyNamespace);
		ISubsystemInfo subsystem = subsystemsResolver.findSubsystem(subsystemNamespace, snapshot);
		if(subsystem == null) {
			// A namespace outside every subsystem yields null rather than an exception;
			// ModuleNamespaceContextResolver turns that null into IllegalStateException.
			return null;
		}
		INamespaceRegistry registry = getNamespaceRegistry(snapshot);
		return NamespaceRegistries.createContext(registry, subsystem);
	}

	@Override
	public INamespaceRegistry getNamespaceRegistry(RtMetadataSnapshot snapshot) {
		// The supplier runs only when the cache holds no registry for this snapshot. It reads the
		// subsystem set first, then the predefined terms.
		return registryCache.get(CACHE_KEY, snapshot, () -> {
			Set<ISubsystemInfo> subsystems = subsystemsResolver.getSubsystems(snapshot);
			Set<NamespaceTerm> registryNamespaces = loadPredefinedTerms(snapshot);
			return NamespaceRegistries.createRegistryWithSubsystems(namespaceProviders, registryNamespaces, subsystems);
		});        
	}

	/**
	 * Supplies predefined project namespaces from the metadata snapshot, or an empty set
	 * if the snapshot has none.
	 */
	private Set<NamespaceTerm> loadPredefinedTerms(RtMetadataSnapshot snapshot) {
		IPredefinedNamespacesRtMetadata predefined = metadataResolver.findRtMetadata(
				IPredefinedNamespacesRtMetadata.PATH,
				IPredefinedNamespacesRtMetadata.class,
				snapshot);
		// ImmutableSet.copyOf copies the terms, so the registry holds no reference to the metadata
		// object's own collection.
		return predefined == null ? Collections.emptySet() : ImmutableSet.copyOf(predefined.namespaces());
	}

}
