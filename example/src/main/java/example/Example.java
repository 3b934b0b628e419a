/*
 * Assembles the library's Dagger modules with a host module, then runs a series of jobs in main
 * over one metadata snapshot, printing one line per job labelled J1 to J16. The host module binds
 * an in-memory resolver, types storage and cache as singletons, adds one catalog type generator to
 * the generator set, and declares an empty provider set. Main fills a map with a structure layout,
 * a subsystem, a module's imports and a catalog's generation info, wraps it in a snapshot, and
 * later jobs read that snapshot through the component's resolvers. Order matters: generated types
 * are added to the types storage for the snapshot before J10 and J11 look them up, and
 * PersonType's layout is assigned before J7 asks for it.
 */
package example;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.cache.espi.InMemoryApplicationCache;
import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.LanguageCodes;
import com.e1c.g5rt.appengine.core.mdd.common.MddCommonModule;
import com.e1c.g5rt.appengine.core.mdd.common.component.CommonBindingsModule;
import com.e1c.g5rt.appengine.core.mdd.common.component.CommonModule;
import com.e1c.g5rt.appengine.core.mdd.common.component.SerializationBindingsModule;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IStringValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.common.module.ModuleImportsRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.module.IModuleImportsRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IProjectInfoRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.ProjectInfoRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.resources.ResourceKey;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructureLayoutResolver;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructure;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureLayoutBase;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureType;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableTypeSpec;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemInfoBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfoForProjectElement;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceContextFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.SimpleTypeBase;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForProjectElementBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.LookupContext;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeLookup;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeSpecProvider;
import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.spi.IRtMetadataSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.api.InMemoryRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.InMemoryTypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeSpi;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;
import com.e1c.g5rt.utils.common.Term;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

/**
 * Assembles the library as a host does, over a small snapshot, and prints one line for each job.
 */
public final class Example {

	/**
	 * Shared namespace for every host type and lookup; the generated Goods type is found as
	 * QName(SHOP, "Goods") because CatalogType passes SHOP to its super constructor.
	 */
	static final Namespace SHOP = Namespace.create(List.of("Shop"));

	/** The host's part: the in-memory resolver, types storage and cache, and the SPI sets it hands in. */
	@Module
	interface HostModule {

		/**
		 * Library code that injects IRtMetadataResolver receives the same singleton in-memory
		 * instance provided below.
		 */
		@Binds
		IRtMetadataResolver resolver(InMemoryRtMetadataResolver resolver);

		/**
		 * Singleton scope gives one resolver per Library component.
		 */
		@Provides
		@Singleton
		static InMemoryRtMetadataResolver inMemoryResolver() {
			return new InMemoryRtMetadataResolver();
		}

		/**
		 * Maps the interface to the singleton storage, so the instance main fills through
		 * typesStorage() is the one library lookups read.
		 */
		@Binds
		ITypesStorage typesStorage(InMemoryTypesStorage storage);

		@Provides
		@Singleton
		static InMemoryTypesStorage inMemoryTypesStorage() {
			return new InMemoryTypesStorage();
		}

		/**
		 * One cache instance per component.
		 */
		@Provides
		@Singleton
		static IG5ApplicationCache cache() {
			return new InMemoryApplicationCache();
		}

		@Provides
		@IntoSet
		static TypeGenerator catalogs() {
			return new CatalogGenerator();
		}

		/**
		 * Declares the set so it can be injected while the host contributes no providers, leaving
		 * it empty.
		 */
		@Multibinds
		Set<TypeInfoProvider> typeInfoProviders();
	}

	@Singleton
	@Component(modules = { MddCommonModule.class, CommonModule.class, CommonBindingsModule.class,
			SerializationBindingsModule.class, HostModule.class })
	interface Library {
		// The sizes of these three sets are what J16 prints.
		Set<IRtMetadataSpi> metadataSpis();
		Set<SerializationTransformerSpi<?, ?>> transformers();
		Set<RtTypeSpi> typeSpis();
		SubsystemRegistry subsystems();
		NamespaceContextFactory namespaceContexts();
		StructureLayoutResolver layouts();
		SnapshotTypeSpecProvider typeSpecs();
		SnapshotTypeLookup typeLookup();
		// Returns the concrete storage, so main can call addTypes on it directly.
		InMemoryTypesStorage typesStorage();

		// CommonModule is built with an EnvironmentInfo argument, so Dagger cannot create it and
		// the factory must be handed an instance.
		@Component.Factory
		interface Factory {
			Library create(CommonModule common);
		}
	}

	/** A catalog's type, generated for each catalog of the project. */
	static final class CatalogType extends SimpleTypeBase {
		/**
		 * Type key named "Ref"; J12 checks that the generated id equals buildUniqueId of this key
		 * and the element's uuid.
		 */
		static final TypeKey<CatalogType> KEY = new TypeKey<>("Ref", CatalogType.class);

		/**
		 * The name becomes a term in SHOP; elementId is the element's uuid and feeds the unique
		 * id.
		 */
		CatalogType(String name, String elementId) {
			super(SHOP, Term.term(name), VisibilityScope.PUBLIC, KEY, elementId);
		}

		@Override
		public TypeKey<? extends TypeDescriptor> getTypeClass() {
			return KEY;
		}

		/**
		 * Available in every environment.
		 */
		@Override
		public EnvironmentKind getEnvironment() {
			return EnvironmentKind.EVERYWHERE;
		}
	}

	/** The host's generator of catalog types. */
	static final class CatalogGenerator implements TypeGenerator {
		/**
		 * Casts the info to a project element, so any other info kind fails with
		 * ClassCastException; the two spec functions are not used, and each call yields exactly
		 * one type.
		 */
		@Override
		public Collection<? extends TypeDescriptor> generate(ITypeGenInfo info,
				java8.util.function.Function<String, G5TypeSpec> specsById,
				java8.util.function.Function<QName, G5TypeSpec> specsByQName) {
			ITypeGenInfoForProjectElement element = (ITypeGenInfoForProjectElement) info;
			// Names the type after the element's configuration object name, e.g. "Goods" gives
			// Shop::Goods.
			return List.of(new CatalogType(element.cfgObjName(), element.uuid()));
		}

		/**
		 * Main's goods element sets cfgObjectType to "Справочник", the Russian half of this term.
		 */
		@Override
		public Set<Term> getTerms() {
			return Set.of(Term.term("Catalog", "Справочник"));
		}
	}

	/** A structure type of the project, whose layout lies in the snapshot. */
	static final class OrderType extends G5SimpleType implements IG5StructuralType {
		@Override
		public QNames getQNames() {
			// English and Russian names of the type in SHOP.
			return QNames.create(SHOP, "Order", "Заказ");
		}

		@Override
		public String getUniqueId() {
			// J6 prints this id.
			return "Shop::Order";
		}
	}

	/** A structure type of the project, which carries its storable layout once it is built. */
	static final class PersonType extends G5TypeSpec implements StorableStructureType,
			StorableStructureType.StorableSelfLayout {
		/**
		 * Null until main assigns it; getLayoutBase returns it as is, so it must be set before any
		 * layout lookup.
		 */
		StorableStructureLayoutBase layout;

		@Override
		public QNames getQNames() {
			return QNames.create(SHOP, "Person", "Персона");
		}

		@Override
		public String getUniqueId() {
			return "Shop::Person";
		}

		/**
		 * The type serves as its own spec.
		 */
		@Override
		public G5TypeSpec getSpec() {
			return this;
		}

		@Override
		public StorableTypeSpec getTypeSpec() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Returns the object assigned by main, which J7 compares by reference with the resolver's
		 * answer.
		 */
		@Override
		public StorableStructureLayoutBase getLayoutBase() {
			return layout;
		}
	}

	/**
	 * J16 runs first, then J1 to J15 in order; several jobs reuse objects made by earlier ones.
	 */
	public static void main(String[] args) {
		// The library's Dagger modules with the host's bindings.
		Library library = DaggerExample_Library.factory()
				.create(new CommonModule(new EnvironmentInfo(EnvironmentTypes.SERVER, true)));
		System.out.println("J16 assembly: " + library.metadataSpis().size() + " metadata SPI, "
				+ library.transformers().size() + " transformers, " + library.typeSpis().size() + " runtime type SPI");

		// A model made by its id through the builder registry.
		IMetadataBuilder builder = library.metadataSpis().iterator().next().createBuilders().get("ValueFacet.String").get();
		// Takes the first SPI from the set's iteration and expects its builder map to hold the id
		// "ValueFacet.String"; fields are then set by name.
		builder.setField("maxLength", 25);
		builder.setField("lengthControl", com.e1c.g5rt.types.facets.LimitsControl.CORRECT);
		// build returns the model, which is cast to its facet interface.
		IStringValueFacetRtMetadata facet = (IStringValueFacetRtMetadata) builder.build();
		System.out.println("J1 builder registry: ValueFacet.String of " + facet.maxLength() + " chars, " + facet.lengthControl());

		// The facet for an explicit value raises an error past its limits.
		System.out.println("J2 value facets: for a value " + ((IStringValueFacetRtMetadata) facet.forValue()).lengthControl());

		// Runtime values compare by value.
		Value price = Value.wrap(new BigDecimal("9.90"));
		// Both wraps come from the same string, so the values also agree in scale.
		System.out.println("J3 runtime values: " + ((ScalarValue) price).getValue() + " equals a second wrap: " + price.isValueEquals(Value.wrap(new BigDecimal("9.90"))));

		// A value written and read back by its transformer.
		for (SerializationTransformerSpi<?, ?> transformer : library.transformers()) {
			// Transformers are matched by name; the cast below assumes "CfgVer" maps G5Version to
			// String.
			if (transformer.getName().equals("CfgVer")) {
				@SuppressWarnings("unchecked")
				SerializationTransformerSpi<G5Version, String> versions = (SerializationTransformerSpi<G5Version, String>) transformer;
				// The second argument is passed as null to both serialize and deserialize.
				String written = versions.serialize(G5Version.tryParse("1.2.3"), null);
				System.out.println("J4 serialization: " + written + " read back as " + versions.deserialize(written, null));
			}
		}

		// The project description.
		IProjectInfoRtMetadata project = ProjectInfoRtMetadataBuilder.create().setId(new UUID(0, 1)).setTitle("Shop")
				.setVersion(G5Version.tryParse("1.0")).setDeveloper("Example").setCompatibilityMode(G5CompatibilityMode.of("1.0"))
				.addLocalizationLanguages(LanguageCodeG5Enum.EN).build();
		// The language list holds only EN, so the join has a single code.
		System.out.println("J5 project: " + project.title() + " " + project.version() + " in " + LanguageCodes.joinLanguageCodes(project.localizationLanguages()));

		// A snapshot with a structure layout, subsystems, a module's imports and a catalog's generation info.
		OrderType order = new OrderType();
		// Layout metadata for OrderType; findLayout later reads it from the snapshot.
		StructureLayoutRtMetadataBuilder layout = StructureLayoutRtMetadataBuilder.create().setType(order);
		// One field, Name / Имя, whose type set holds only the string type; J6 prints its English
		// name.
		layout.addFieldsMd().setNames(QNames.create(SHOP, "Name", "Имя")).setTypes(G5TypeSet.typeSet(Set.of(StringG5Type.INSTANCE)));
		// Subsystem SHOP imports Common and owns the package Shop.Orders, which J8 asks about.
		ISubsystemInfo shop = SubsystemInfoBuilder.create().setId(SHOP).addImports(Namespace.create(List.of("Common")))
				.addPackages(Namespace.create(List.of("Shop", "Orders"))).build();
		// Imports for the Shop.Orders namespace, stored below under the typed path for module
		// "Invoice", the name J9 queries.
		IModuleImportsRtMetadata imports = ModuleImportsRtMetadataBuilder.create()
				.setNamespace(Namespace.create(List.of("Shop", "Orders"))).build();
		// The catalog element whose uuid and name CatalogGenerator turns into the Goods type.
		ITypeGenInfoForProjectElement goods = TypeGenInfoForProjectElementBuilder.create().setScope(VisibilityScope.PUBLIC)
				.setUuid("123e4567-e89b-12d3-a456-426614174000").setCfgObjName("Goods").setCfgObjectType("Справочник")
				.setNamespace(SHOP).build();
		// LinkedHashMap keeps the entries in insertion order.
		Map<RtMetadataPath, IRtMetadata> objects = new LinkedHashMap<>();
		// Keyed by the order type's layout path, where the resolver looks for layout metadata.
		objects.put(IStructureLayoutRtMetadata.path(order), layout.build());
		objects.put(shop.metadataPath(), shop);
		objects.put(IModuleImportsRtMetadata.typedPath("Invoice").getPath(), imports);
		objects.put(goods.getPath(), goods);
		RtMetadataSnapshot snapshot = new RtMetadataSnapshot(objects);

		// The layout of a structure type, resolved from the snapshot.
		System.out.println("J6 structure layout: " + order.getUniqueId() + " has field "
				+ library.layouts().getLayout(order, snapshot).fields().get(0).names().en());

		// A storable structure that is its type's own layout.
		PersonType person = new PersonType();
		// One field with id new UUID(0, 2), names Name / Имя and the string type, plus a
		// constructor taking all fields.
		person.layout = StorableStructure.builder(person).addField(new UUID(0, 2), QNames.create(SHOP, "Name", "Имя"),
				Set.of(StringG5Type.INSTANCE), false).addAllFieldsConstructor().build();
		// The field is found by its Russian name; == checks that findLayout returned the very
		// object stored in the field.
		System.out.println("J7 storable structure: field Имя has id " + person.layout.fieldByName(QName.create(SHOP, "Имя")).id()
				+ ", resolved as self layout: " + (library.layouts().findLayout(person, snapshot) == person.layout));

		// The subsystems of the snapshot.
		System.out.println("J8 subsystems: " + library.subsystems().getNamespaces(snapshot) + ", Shop.Orders lies in "
				+ library.subsystems().findSubsystem(Namespace.create(List.of("Shop", "Orders")), snapshot).id());

		// The namespace context of a module from its imports.
		System.out.println("J9 namespaces: module Invoice imports Common: "
				+ library.namespaceContexts().getNamespaceContext("Invoice", snapshot).isNamespaceImported(
						Namespace.create(List.of("Common"))));

		// Types generated for the project's elements, stored for the snapshot.
		RtTypeSpi types = library.typeSpis().iterator().next();
		// The first runtime type SPI creates types for goods under its root path, with spec
		// lookups answering null, and the result is stored against this snapshot.
		library.typesStorage().addTypes(snapshot, types.createTypes(types.getMetadataRootPath(), goods, id -> null, name -> null));
		// Takes the first type matching QName(SHOP, "Goods"); an empty result would throw
		// NoSuchElementException.
		String goodsId = library.typeLookup().viewFor(snapshot).findByQName(QName.create(SHOP, "Goods")).iterator().next().getUniqueId();
		System.out.println("J10 type generation: Справочник Goods gives type " + goodsId);

		// The generated type resolved by its name.
		System.out.println("J11 type resolution: Shop::Goods resolves to "
				+ library.typeSpecs().resolveSpec(QName.create(SHOP, "Goods"), LookupContext.strictScope(), snapshot).getUniqueId());

		// A generated type's id joins its element's id, without dashes, and its type key.
		System.out.println("J12 type identity: " + goodsId + " is built from the element and the key: "
				+ goodsId.equals(TypeDescriptor.buildUniqueId(CatalogType.KEY, goods.uuid())));

		// A language, an environment and a resource key.
		System.out.println("J13 localization: " + LanguageCodeG5Enum.fromCode("ru").getName().en());
		// Looks up the environment by its id and tests whether it counts as a client.
		System.out.println("J14 environments: wCl is " + EnvironmentTypes.fromId("wCl") + ", a client: "
				+ EnvironmentTypes.isClient(EnvironmentTypes.fromId("wCl")));
		// Prints the key's name qualified by the SHOP namespace.
		System.out.println("J15 resource keys: " + new ResourceKey(SHOP, "logo.png").getQualifiedName());
	}
}
