/*
 * Answers type lookups against a runtime metadata snapshot by combining the registry of known
 * specs with the snapshot's type storage, and lookups by id try built-in types first. Each name
 * lookup turns the LookupContext into an environment filter, then asks the registry and, where
 * needed, the storage. The single-result methods sit on listSpecs and findSpecById and turn a
 * missing result into an exception.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.environments.ServerEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.types.UnknownG5TypeException;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.LookupContext;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeLookup;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeSpecProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.inject.Inject;

import lombok.val;

/**
 * Type resolver.
 */
public final class TypeResolver implements SnapshotTypeSpecProvider {
	private final ITypesStorage storage;
	private final MetadataTypeProvider specs;
	/**
	 * Read once from EnvironmentInfo at construction and used for strict lookups whose context
	 * names no environment.
	 */
	private final ServerEnvironment defaultEnvironment;
	private final SnapshotTypeLookup bindings;

	@Inject
	TypeResolver(MetadataTypeProvider specs, ITypesStorage storage, SnapshotTypeLookup bindings,
			EnvironmentInfo environmentInfo) {
		this.storage = storage;
		this.bindings = bindings;
		this.specs = specs;
		this.defaultEnvironment = environmentInfo.getEnvironment();
	}


	@Override
	public G5TypeSpec getSpecById(String typeId, RtMetadataSnapshot snapshot) {
		G5Preconditions.checkIsNotNullOrEmpty(typeId);
		val result = findSpecById(typeId, snapshot);
		if (result == null) {
			throw new IllegalArgumentException(typeId);
		}
		return result;
	}

	@Override
	public G5TypeSpec findSpecById(String typeId, RtMetadataSnapshot snapshot) {
		// Sources are tried in a fixed order and the first hit wins, so a built-in id shadows the
		// registry and the registry shadows the snapshot storage, whose result is returned as is.
		G5TypeSpec typeResult = G5Types.findTypeByIdentifier(typeId);
		if (typeResult != null) {
			return typeResult;
		}
		typeResult = specs.findSpecById(typeId);
		if (typeResult != null) {
			return typeResult;
		}
		return storage.findTypeById(snapshot, typeId);
	}

	@Override
	public G5TypeSpec resolveSpec(QName name, LookupContext context, RtMetadataSnapshot snapshot) {
		val type = findSpec(name, context, snapshot);
		if (type == null) {
			throw new UnknownG5TypeException(name.getFullName());
		}
		return type;
	}

	@Nullable
	@Override
	public G5TypeSpec findSpec(QName name, LookupContext context, RtMetadataSnapshot snapshot) {
		val result = listSpecs(name, context, snapshot);
		// Zero matches and two or more matches both give null, so resolveSpec reports an ambiguous
		// name the same way as an unknown one.
		if (result.size() == 1) {
			return result.get(0);
		} else {
			return null;
		}
	}

	@Nullable
	@Override
	public List<G5TypeSpec> listSpecs(Name name, LookupContext context, RtMetadataSnapshot snapshot) {
		val environmentType = resolveEnvironment(context);

		val ss = specs.listByName(name, environmentType);
		// For a qualified name, registry matches are final and storage is not asked; a short name,
		// or a qualified one the registry lacks, also gets storage types, filtered by namespace
		// availability and context and appended after the registry matches.
		if (name instanceof QName && !ss.isEmpty()) {
			return ss;
		}
		return G5Lists.concat(ss, NameLookup.filter(storage.findTypesByName(snapshot, name, environmentType),
				name.getNsAvailability(), context.getContext()));
	}

	@Override
	public Iterable<G5TypeSpec> iterateSpecs(LookupContext context, RtMetadataSnapshot snapshot) {
		val environment = resolveEnvironment(context);

		val gSpecs = specs.allSpecs(resolveEnvironment(context));
		val mdSpecs = storage.getAllTypes(snapshot, environment);
		val namespaceContext = context.getContext();
		// Specs from both sources are kept only when their English namespace is in use in the
		// context; the result is a lazy view filtered on each iteration.
		return Iterables.filter(Iterables.concat(gSpecs, mdSpecs), type ->
				namespaceContext.isNamespaceUsing(type.getQNames().enNamespace()));
	}

	@Override
	public SnapshotTypeLookup snapshotLookup() {
		return bindings;
	}

	@Nullable
	private IEnvironmentType resolveEnvironment(LookupContext lookupContext) {
		// Non-strict lookup gives null, which disables environment filtering downstream; strict
		// lookup with no environment in the context falls back to the server default.
		if (!lookupContext.isStrict()) {
			return null;
		}
		val environment = lookupContext.getEnvironment();
		if (environment != null) {
			return environment;
		}
		return defaultEnvironment;
	}
}
