/*
 * Builds a Dagger component from the module's Dagger modules plus a test Host module, then checks
 * both the wiring and a full type flow. Host supplies an in-memory resolver, types storage and
 * cache. It also contributes one TypeGenerator that makes a Descriptor from each project element
 * it is given. HostSets declares the TypeInfoProvider set, which nothing fills. The first test
 * checks which implementation each entry point of Graph returns and which SPIs the multibound sets
 * hold. The second puts one catalog element in a snapshot and runs each RtTypeSpi over the
 * children of its root, as a host would. It stores the resulting types, then finds the generated
 * type by id, by qualified name and by type key.
 */
package com.e1c.g5rt.appengine.core.mdd.common.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.cache.espi.InMemoryApplicationCache;
import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.MddCommonModule;
import com.e1c.g5rt.appengine.core.mdd.common.RtMetadataBuilderRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.mdd.common.facets.FacetMetadataTypes;
import com.e1c.g5rt.appengine.core.mdd.common.internal.module.ModuleNamespaceContextResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.struct.StructureLayoutResolverImpl;
import com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems.SubsystemsInfoResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.NamespaceRegistryResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.RtTypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.StorageTypesProvider;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeResolver;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructMetadataClasses;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructureLayoutResolver;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfoForProjectElement;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceContextFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.SerializationClasses;
import com.e1c.g5rt.appengine.core.mdd.common.types.SimpleTypeBase;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForProjectElementBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeLookup;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeSpecProvider;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueTypesProvider;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataObject;
import com.e1c.g5rt.appengine.core.mdd.model.spi.IRtMetadataSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.api.InMemoryRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.InMemoryTypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeSpi;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import java8.util.function.Function;

import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

import org.junit.jupiter.api.Test;

class AssemblyTest {

	/**
	 * The namespace of the test element and of every Descriptor. Qualified-name lookups must use
	 * it.
	 */
	static final Namespace NS = Namespace.create(List.of("Shop"));
	/**
	 * The descriptor's type key, with id K. The test finds the Goods descriptor by a1K, which is
	 * the element id a1 followed by this K.
	 */
	static final TypeKey<Descriptor> KEY = new TypeKey<>("K", Descriptor.class);

	/**
	 * A minimal simple type: a public server type in NS, named after an element and tied to its
	 * element id.
	 */
	static final class Descriptor extends SimpleTypeBase {

		Descriptor(String name, String elementId) {
			// The qualified name becomes NS plus the given name, which is how Goods is later found
			// as Shop.Goods.
			super(NS, Term.term(name), VisibilityScope.PUBLIC, KEY, elementId);
		}

		/**
		 * Returns the same KEY passed to the super constructor, so findTypesByKey(KEY) finds every
		 * Descriptor.
		 */
		@Override
		public TypeKey<? extends TypeDescriptor> getTypeClass() {
			return KEY;
		}

		@Override
		public EnvironmentKind getEnvironment() {
			return EnvironmentKind.SERVER;
		}
	}

	/** What a host hands in: its resolver, types storage and cache, and its SPI contributions. */
	@Module(includes = HostSets.class)
	static final class Host {
		/**
		 * Instance fields rather than static ones. The test can then reach the same resolver and
		 * storage that the graph was given, because this Host instance is handed to the component
		 * builder.
		 */
		final InMemoryRtMetadataResolver resolver = new InMemoryRtMetadataResolver();
		final InMemoryTypesStorage storage = new InMemoryTypesStorage();

		@Provides
		IRtMetadataResolver resolver() {
			return resolver;
		}

		@Provides
		ITypesStorage storage() {
			return storage;
		}

		/**
		 * Unscoped, so each injection point gets its own new cache.
		 */
		@Provides
		static IG5ApplicationCache cache() {
			return new InMemoryApplicationCache();
		}

		/** Makes one descriptor for each catalog. */
		@Provides
		@IntoSet
		static TypeGenerator catalogs() {
			// Contributed into the graph's Set<TypeGenerator>, alongside any contributions from
			// the module's own Dagger modules.
			return new TypeGenerator() {
				@Override
				public Collection<? extends TypeDescriptor> generate(ITypeGenInfo info,
						Function<String, G5TypeSpec> specsById, Function<QName, G5TypeSpec> specsByQName) {
					// Expects the project-element form of the info, which carries the object name
					// and uuid read below.
					ITypeGenInfoForProjectElement element = (ITypeGenInfoForProjectElement) info;
					// One descriptor per element, named after the configured object and keyed by
					// its uuid. For Goods that gives name Goods and element id a1.
					return List.of(new Descriptor(element.cfgObjName(), element.uuid()));
				}

				@Override
				public Set<Term> getTerms() {
					// The term in English and Russian. The Goods element below is set to object
					// type Catalog, the English form.
					return Set.of(Term.term("Catalog", "Справочник"));
				}
			};
		}
	}

	@Module
	interface HostSets {
		@Multibinds
		Set<TypeInfoProvider> typeInfoProviders();
	}

	/**
	 * Each entry point exposes one binding or multibound set that the first test checks.
	 */
	@Component(modules = { MddCommonModule.class, CommonModule.class, CommonBindingsModule.class,
			SerializationBindingsModule.class, Host.class })
	interface Graph {
		SubsystemRegistry subsystems();

		SnapshotTypeLookup typeLookup();

		SnapshotTypeSpecProvider typeSpecs();

		NamespaceProvider namespaces();

		StructureLayoutResolver layouts();

		NamespaceContextFactory namespaceContexts();

		Set<SerializationTransformerSpi<?, ?>> transformers();

		Set<RtMetadataSerializationSpi> serializers();

		Set<RtTypeSpi> typeSpis();

		Set<IRtMetadataSpi> builderSpis();
	}

	/**
	 * Kept in a field so the second test can use host.resolver and host.storage directly.
	 */
	final Host host = new Host();
	/**
	 * CommonModule and Host are passed as instances because one takes a constructor argument and
	 * the other has non-static providers. EnvironmentInfo(SERVER, true) gives server and client
	 * environment types.
	 */
	final Graph graph = DaggerAssemblyTest_Graph.builder()
			.commonModule(new CommonModule(new EnvironmentInfo(EnvironmentTypes.SERVER, true))).host(host).build();

	/**
	 * Maps objects to their runtime classes, so set contents can be compared by implementation
	 * type.
	 */
	static Set<Class<?>> classes(Collection<?> objects) {
		return objects.stream().map(Object::getClass).collect(Collectors.toSet());
	}

	@Test
	void theGraphGivesTheBoundImplementations() {
		assertInstanceOf(SubsystemsInfoResolver.class, graph.subsystems());
		assertInstanceOf(StorageTypesProvider.class, graph.typeLookup());
		assertInstanceOf(TypeResolver.class, graph.typeSpecs());
		assertInstanceOf(NamespaceRegistryResolver.class, graph.namespaces());
		assertInstanceOf(StructureLayoutResolverImpl.class, graph.layouts());
		assertInstanceOf(ModuleNamespaceContextResolver.class, graph.namespaceContexts());
		// The transformer SPIs are identified by getName. Exactly these five names must be
		// contributed.
		assertEquals(Set.of("CfgVer", "Value.Scalar", "Value.Collection", "Value.Dictionary", "Value.Structural"),
				graph.transformers().stream().map(SerializationTransformerSpi::getName).collect(Collectors.toSet()));
		// Four serialization SPIs, compared by class, so a missing or extra contribution fails.
		assertEquals(Set.of(SerializationClasses.class, StructMetadataClasses.class, FacetMetadataTypes.class,
				ValueTypesProvider.class), classes(graph.serializers()));
		assertEquals(Set.of(RtTypeProvider.class), classes(graph.typeSpis()));
		assertEquals(Set.of(RtMetadataBuilderRegistry.class), classes(graph.builderSpis()));
	}

	@Test
	void typesGeneratedIntoTheStorageAreResolvedThroughTheGraph() {
		// A public catalog element Goods with uuid a1 in namespace Shop.
		ITypeGenInfoForProjectElement goods = TypeGenInfoForProjectElementBuilder.create()
				.setScope(VisibilityScope.PUBLIC).setUuid("a1").setCfgObjName("Goods").setCfgObjectType("Catalog")
				.setNamespace(NS).build();
		// The snapshot is keyed by the element's own path, so the resolver can list it as a child
		// of a type SPI's root.
		RtMetadataSnapshot snapshot = new RtMetadataSnapshot(Map.of(goods.getPath(), goods));

		// As a host does: each runtime type SPI makes the types of the metadata below its root, and
		// they go to the snapshot's types storage.
		for (RtTypeSpi spi : graph.typeSpis()) {
			// Each type SPI names the metadata root whose children it turns into types.
			RtMetadataPath root = spi.getMetadataRootPath();
			// Both spec lookups passed to createTypes return null for every id and name, so
			// nothing pre-existing is available. addTypes stores the result against this snapshot.
			for (RtMetadataObject<IRtMetadata> object : host.resolver.getChildObjects(root, IRtMetadata.class, snapshot))
				host.storage.addTypes(snapshot, spi.createTypes(root, object.getObject(), id -> null, name -> null));
		}

		// Looked up by the id a1K, which is element id a1 plus key id K.
		G5TypeSpec spec = graph.typeSpecs().getSpecById("a1K", snapshot);
		assertEquals("Goods", ((Descriptor) spec).getQNames().enName());
		// The same instance is found by qualified name Shop.Goods, and getOnlyElement fails unless
		// exactly one type has that name.
		assertSame(spec, Iterables.getOnlyElement(graph.typeLookup().viewFor(snapshot).findByQName(QName.create(NS, "Goods"))));
		// Finding by KEY yields exactly the Goods type, since it is the only descriptor made.
		assertEquals(Set.of(spec), graph.typeLookup().viewFor(snapshot).findTypesByKey(KEY));
	}
}
