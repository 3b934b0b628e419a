/*
 * Indexes a fixed set of type descriptors so they can be found by unique id, by short English or
 * Russian name, by type class key and by qualified name. Each lookup can be narrowed to the types
 * usable in a given environment. TypeIndexBuilder collects the descriptors, merging repeat adds of
 * one type and rejecting two types with the same id. build() then hands the collected entries to
 * the private constructor, which fills four immutable indexes once, and every later query reads
 * only from them.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentKindMapper;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.val;

public final class TypeIndex {
	/**
	 * Filled only from the QNames passed to the builder, not from each type's own names, so a type
	 * added with null QNames cannot be found here.
	 */
	private final ImmutableSetMultimap<QName, TypeDescriptor> typesByQName;
	private final ImmutableSetMultimap<String, TypeDescriptor> typesByClass;
	private final Map<String, TypeDescriptor> typesById;
	/**
	 * Holds each type under its English short name and, when it differs, its Russian one, so a
	 * type whose two names are equal appears once under that name.
	 */
	private final Multimap<String, TypeDescriptor> typesByName;

	private TypeIndex(Map<String, IndexEntry> types) {
		val byId = ImmutableMap.<String, TypeDescriptor>builderWithExpectedSize(types.size());
		val byName = ImmutableMultimap.<String, TypeDescriptor>builder();
		val byClass = ImmutableSetMultimap.<String, TypeDescriptor>builder();
		val byQName = ImmutableSetMultimap.<QName, TypeDescriptor>builder();

		for (val indexEntry : types.values()) {
			val type = indexEntry.type;

			byId.put(type.getUniqueId(), type);
			val enName = type.getQNames().enName();
			val ruName = type.getQNames().ruName();

			byName.put(enName, type);
			if (!ruName.equals(enName)) {
				byName.put(ruName, type);
			}
			byClass.put(type.getTypeClass().getKey(), type);

			// Both language forms of every QNames the type was added under become keys; the set
			// multimap keeps a type once per key even if it was added under the same names twice.
			for (val qNames : indexEntry.names) {
				byQName.put(qNames.inLang(LangAlias.English), type);
				byQName.put(qNames.inLang(LangAlias.Russian), type);
			}
		}

		typesById = byId.build();
		typesByName = byName.build();
		typesByQName = byQName.build();
		typesByClass = byClass.build();
	}

	@Nullable
	public TypeDescriptor findType(String id, @Nullable IEnvironmentType env) {
		val type = typesById.get(id);
		return type != null && isAvailable(env, type) ? type : null;
	}

	@Nullable
	public List<TypeDescriptor> findTypes(Name name, @Nullable IEnvironmentType env) {
		val found = typesByName.get(name.getName());
		// A qualified name is first looked up by its short part, then narrowed to types whose own
		// QNames contain that exact qualified name.
		if (name instanceof QName) {
			return G5Collections.lazyResultFilter(found,
					type -> type.getQNames().hasQName((QName) name) && isAvailable(env, type));
		}
		return G5Collections.lazyResultFilter(found, type -> isAvailable(env, type));
	}

	public Set<TypeDescriptor> getTypesInContext(@Nullable IEnvironmentType env, INamespaceContext namespaceContext) {
		val builder = ImmutableSet.<TypeDescriptor>builderWithExpectedSize(typesById.values().size());
		for (val type : typesById.values()) {
			if (isAvailable(env, type) && namespaceContext.isNamespaceUsing(type.getQNames().enNamespace())) {
				builder.add(type);
			}
		}
		return builder.build();
	}

	public Collection<TypeDescriptor> getAllTypes() {
		return typesById.values();
	}

	/**
	 * Relies on every type filed under the key's class key being an instance of T; the cast itself
	 * checks nothing.
	 */
	public <T extends TypeDescriptor> Set<T> getTypesByClass(TypeKey<T> key) {
		//noinspection unchecked
		return (Set) typesByClass.get(key.getKey());
	}

	public Set<TypeDescriptor> getTypesByQName(QName qName) {
		return typesByQName.get(qName);
	}

	/**
	 * A null environment disables filtering; otherwise a type is usable when its kind is
	 * EVERYWHERE or the environment is an instance of the class mapped from its kind.
	 */
	private static boolean isAvailable(@Nullable IEnvironmentType env, TypeDescriptor type) {
		return env == null
				|| type.getEnvironment() == EnvironmentKind.EVERYWHERE
				|| EnvironmentKindMapper.toClass(type.getEnvironment()).isInstance(env);
	}

	public static final class TypeIndexBuilder {
		private final Map<String, IndexEntry> types = new HashMap<>();

		public void addAll(Collection<TypeDescriptor> types, @Nullable QNames qNames) {
			for (val type : types) {
				add(type, qNames);
			}
		}

		public void add(TypeDescriptor type, @Nullable QNames qNames) {
			// The list must be mutable because putUnique appends the earlier keys to it when the
			// same type is added again.
			putUnique(type.getUniqueId(), new IndexEntry(type, qNames == null ? new ArrayList<>() : Lists.newArrayList(qNames)), types);
		}

		public TypeIndex build() {
			return new TypeIndex(types);
		}

		/**
		 * The same type added again under another QNames key keeps the keys it was added under
		 * before. Another type with the same id throws IllegalStateException naming both types, and
		 * the map already holds the newer entry by then.
		 */
		private static void putUnique(String id, IndexEntry entry, Map<String, IndexEntry> types) {
			val current = types.put(id, entry);
			// Compares by identity: re-adding the same object merges its names, while a distinct
			// descriptor with the same id fails.
			if (current != null && current.type == entry.type) {
				entry.names.addAll(current.names);
			} else if (current != null) {
				throw new IllegalStateException(
						"Too many types with id " + id + ": "
								+ current.type.getQNames().toString() + ", " + entry.type.getQNames().toString());
			}
		}
	}

	@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
	private static final class IndexEntry {
		final TypeDescriptor type;
		final List<QNames> names;
	}
}
