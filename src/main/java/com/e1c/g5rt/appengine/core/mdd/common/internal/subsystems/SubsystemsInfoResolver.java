/*
 * Indexes the subsystems of a runtime metadata snapshot by id and answers queries from that index.
 * getIndex builds the index on first use from the child objects under the subsystems metadata
 * root. It keeps the index in the application cache under one fixed key, passed together with the
 * snapshot, and every public query goes through it. findSubsystem reduces the given namespace with
 * Namespace.getSubsystemNamespace before the lookup.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.commons.cache.ApplicationCacheAdapter;
import com.e1c.g5rt.appengine.core.commons.cache.ValueCache;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataObject;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import java8.util.Sets;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public final class SubsystemsInfoResolver implements SubsystemRegistry {

	private static final String CACHE_NAME = "SubsystemsInfoResolverCache";
	/**
	 * The index is the only value under this cache name, so one constant key serves every lookup,
	 * and the snapshot goes to the cache alongside it.
	 */
	private final static Integer CACHE_KEY = 0;
	private final IRtMetadataResolver metadataResolver;
	private final ValueCache<Integer, SubsystemInfoIndex, RtMetadataSnapshot> indexCache;

	@Inject
	public SubsystemsInfoResolver(IRtMetadataResolver metadataResolver, IG5ApplicationCache appCache) {
		this.metadataResolver = metadataResolver;
		this.indexCache = new ApplicationCacheAdapter<>(appCache, CACHE_NAME);
	}

	@Override
	public Set<Namespace> getNamespaces(RtMetadataSnapshot snapshot) {
		// Returns a read-only view over the cached map's keys, not a copy.
		return Collections.unmodifiableSet(getIndex(snapshot).subsystemsByNamespace.keySet());
	}

	@Override
	public Set<ISubsystemInfo> getSubsystems(RtMetadataSnapshot snapshot) {
		// Copied into a new set through java8.util Sets.copyOf, unlike getNamespaces, which
		// returns a view.
		return Sets.copyOf(getIndex(snapshot).subsystemsByNamespace.values());
	}

	@Override
	public ISubsystemInfo getSubsystem(Namespace subsystemNamespace, RtMetadataSnapshot snapshot) {
		// Unlike findSubsystem, an unmatched namespace is an error here and is reported as
		// IllegalArgumentException.
		ISubsystemInfo subsystemInfo = findSubsystem(subsystemNamespace, snapshot);
		if (subsystemInfo == null) {
			throw new IllegalArgumentException("Invalid namespace " + subsystemNamespace.toString());
		}
		return subsystemInfo;
	}

	@Override
	public ISubsystemInfo findSubsystem(Namespace anyNamespace, RtMetadataSnapshot snapshot) {
		G5Preconditions.checkArgumentNotNull(anyNamespace);
		SubsystemInfoIndex idx = getIndex(snapshot);
		// The index is keyed by ISubsystemInfo.id(), so a match needs the reduced namespace to
		// equal a subsystem's id.
		Namespace idxKey = Namespace.getSubsystemNamespace(anyNamespace);
		return idx.subsystemsByNamespace.get(idxKey);
	}

	/**
	 * Fetches (or rebuilds) the {@link SubsystemInfoIndex} for the requested snapshot.
	 */
	private SubsystemInfoIndex getIndex(RtMetadataSnapshot snapshot) {
		return indexCache.get(CACHE_KEY, snapshot, () -> buildIndex(snapshot));
	}

	/**
	 * Collects all subsystems of the snapshot into a {@link SubsystemInfoIndex}.
	 */
	private SubsystemInfoIndex buildIndex(RtMetadataSnapshot snapshot) {
		// Collecting into a set drops subsystem objects that are equal to one another.
		Set<ISubsystemInfo> subsystems = StreamSupport.stream(metadataResolver
				.getChildObjects(ISubsystemInfo.SUBSYSTEMS_METADATA_ROOT_PATH, ISubsystemInfo.class, snapshot))
				.map(RtMetadataObject::getObject)
				.collect(Collectors.toSet());

		return new SubsystemInfoIndex(subsystems);
	}

	/**
	 * Subsystems of a snapshot indexed by their namespace.
	 */
	private static final class SubsystemInfoIndex {

		private final Map<Namespace, ISubsystemInfo> subsystemsByNamespace;

		SubsystemInfoIndex(Collection<ISubsystemInfo> subsystems) {
			// toMap without a merge function throws IllegalStateException when two subsystems
			// share an id, so ids must be unique within a snapshot.
			this.subsystemsByNamespace = StreamSupport.stream(subsystems)
				.collect(Collectors.toMap(ISubsystemInfo::id, subsystem -> subsystem));
		}
	}
}
