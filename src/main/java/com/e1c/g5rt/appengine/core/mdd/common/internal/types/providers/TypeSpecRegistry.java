/*
 * Builds, once at injection, an in-memory registry of type specs gathered from every
 * TypeInfoProvider, every TypeRegistry entry and all built-in types, and answers lookups by id, by
 * short name and by environment. Each spec goes through register, which indexes it by unique id
 * and by its English and Russian short names, records the environment class it was registered for
 * and collects its namespace. Name and listing queries then filter specs through isAvailable
 * against those recorded environment classes.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentKindMapper;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import lombok.val;

@DiQualifier
public final class TypeSpecRegistry implements MetadataTypeProvider {
	private final ImmutableMap<String, G5TypeSpec> specsById;
	private final Multimap<String, G5TypeSpec> specsByName;
	private final Set<NamespaceTerm> namespaceTerms;
	private final Set<Namespace> namespaces;
	/**
	 * A spec registered by more than one source collects one environment class per registration
	 * and is available wherever any of them matches.
	 */
	private final Map<G5TypeSpec, List<Class<? extends IEnvironmentType>>> environmentTypesBySpec;

	@Inject
	public TypeSpecRegistry(Set<TypeInfoProvider> specsProvider, TypeRegistry storage) {
		val specsById = new HashMap<String, G5TypeSpec>(specsProvider.size() * 3);

		val namespaceTerms = new HashSet<NamespaceTerm>(50);
		val namespaces = new HashSet<Namespace>(100);
		specsByName = HashMultimap.create();
		environmentTypesBySpec = new HashMap<>(specsProvider.size() * 3);

		for (val specs : specsProvider) {
			specs.getTypeInfo()
					.forEachSpec((impl, spec) -> register(impl, spec, specsById, namespaceTerms, namespaces));
		}

		for (val type : storage.getAll()) {
			// Storage entries carry an environment kind, mapped here to its environment class.
			register(EnvironmentKindMapper.toClass(type.getEnvironment()),
					type.getSpec(), specsById, namespaceTerms, namespaces);
		}

		for (val spec : G5Types.getAllTypes()) {
			// Built-in types are registered for every environment
			register(IEnvironmentType.class, spec, specsById, namespaceTerms, namespaces);
		}


		// Only the id map and the namespace sets are copied to immutable form; the name and
		// environment maps stay the instances filled above.
		this.specsById = ImmutableMap.copyOf(specsById);
		this.namespaceTerms = ImmutableSet.copyOf(namespaceTerms);
		this.namespaces = ImmutableSet.copyOf(namespaces);
	}

	private void register(Class<? extends IEnvironmentType> environment, G5TypeSpec spec,
			HashMap<String, G5TypeSpec> specs, Set<NamespaceTerm> namespaceTerms, Set<Namespace> namespaces) {
		// The new spec is put before the check, so on a clash the exception is thrown with the map
		// already holding the newer spec; registering the very same object again is allowed and
		// only adds another environment.
		val other = specs.put(spec.getUniqueId(), spec);
		if (other != null
				&& other != spec) {
			throw new IllegalStateException("Not unique typeId " + spec.getUniqueId() + " for "
					+ other.getQNames().getFullNameInDefault() + " and "
					+ spec.getQNames().getFullNameInDefault());
		}
		val enName = spec.getQNames().enName();
		val ruName = spec.getQNames().ruName();
		specsByName.put(enName, spec);
		if (!ruName.equals(enName)) {
			specsByName.put(ruName, spec);
		}

		Maps.computeIfAbsent(environmentTypesBySpec, spec, key -> new ArrayList<>(2)).add(environment);

		namespaceTerms.add(spec.getQNames().getNamespace());
		// Both language forms of the namespace are collected, so namespaces() holds either
		// spelling.
		namespaces.add(spec.getQNames().getNamespace().en());
		namespaces.add(spec.getQNames().getNamespace().ru());
	}

	@Override
	public List<G5TypeSpec> listByName(Name name, @Nullable IEnvironmentType env) {
		val found = specsByName.get(name.getName());
		if (name instanceof QName) {
			return G5Collections.lazyResultFilter(found, type -> type.getQNames().hasQName((QName) name)
					&& isAvailable(env, type));
		}
		return G5Collections.lazyResultFilter(found, type -> isAvailable(env, type));
	}

	@Override
	public ImmutableCollection<G5TypeSpec> allSpecs(@Nullable IEnvironmentType environment) {
		// With no environment the map's values view is returned; otherwise a filtered copy is
		// built on each call.
		return environment == null
				? this.specsById.values()
				: ImmutableSet.copyOf(StreamSupport.stream(this.specsById.values())
				.filter(type -> isAvailable(environment, type)).collect(Collectors.toUnmodifiableSet()));
	}

	@Nullable
	@Override
	public G5TypeSpec findSpecById(String typeId) {
		return specsById.get(typeId);
	}

	@Override
	public Set<NamespaceTerm> namespaceTerms() {
		return namespaceTerms;
	}

	@Override
	public Set<Namespace> namespaces() {
		return namespaces;
	}

	@Override
	public boolean isAvailable(G5TypeSpec type, IEnvironmentType env) {
		return isAvailable(env, type);
	}

	private boolean isAvailable(@Nullable IEnvironmentType env, G5TypeSpec spec) {
		if (env == null) {
			return true;
		}
		val environments = environmentTypesBySpec.get(spec);
		// EnvironmentTypes.ANY matches a spec registered for exactly ANY's class or for
		// IEnvironmentType; otherwise it still falls through to the isInstance test, which any
		// spec registered for IEnvironmentType passes. The spec is expected to be one registered
		// here.
		if (env == EnvironmentTypes.ANY && StreamSupport.stream(environments).anyMatch(environment ->
				environment == env.getClass() || environment == IEnvironmentType.class)) {
			return true;
		}
		return StreamSupport.stream(environments).anyMatch(environment -> environment.isInstance(env));
	}
}
