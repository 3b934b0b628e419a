/*
 * Tests type lookup over three sources. A multimap provider supplies the server-only goods, and an
 * info provider supplies the client-only panel. The everywhere orders are written into the
 * snapshot's in-memory types storage. A type registry, a spec registry, a storage-backed lookup
 * and a resolver are chained together, each taking the previous ones, all for a server environment
 * with the flag set to true. The tests check lookup by id, by qualified name and by scope. They
 * check the resolver's per-snapshot provider and the storage view, a type listed under two names,
 * and a lazy lookup's error for an unknown type class.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.environments.ClientEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeMultimapProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.SimpleTypeBase;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeLookup;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeSpecCollector;
import com.e1c.g5rt.appengine.core.mdd.common.types.UnknownG5TypeException;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.LookupContext;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSpecProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.InMemoryTypesStorage;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.ImmutableSetMultimap;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TypeResolutionTest {

	static final Namespace NS = Namespace.create(List.of("Shop"));
	static final TypeKey<Descriptor> KEY = new TypeKey<>("K", Descriptor.class);

	static final class Descriptor extends SimpleTypeBase {
		/**
		 * Kept per instance so each descriptor can report its own environment kind.
		 */
		final EnvironmentKind environment;

		Descriptor(String name, String elementId, EnvironmentKind environment) {
			super(NS, Term.term(name), VisibilityScope.PUBLIC, KEY, elementId);
			this.environment = environment;
		}

		@Override
		public TypeKey<? extends TypeDescriptor> getTypeClass() {
			return KEY;
		}

		@Override
		public EnvironmentKind getEnvironment() {
			return environment;
		}
	}

	// Handed in by the host: goods through a TypeMultimapProvider, the client-only panel through a
	// TypeInfoProvider, and the orders generated into the snapshot's types storage.
	final Descriptor goods = new Descriptor("Goods", "g1", EnvironmentKind.SERVER);
	final Descriptor panel = new Descriptor("Panel", "p1", EnvironmentKind.CLIENT);
	final Descriptor orders = new Descriptor("Orders", "o1", EnvironmentKind.EVERYWHERE);
	/**
	 * An empty snapshot, so the orders reach it only through the storage entry added in the
	 * initializer.
	 */
	final RtMetadataSnapshot snapshot = new RtMetadataSnapshot(Map.of());
	final InMemoryTypesStorage storage = new InMemoryTypesStorage();
	final TypeRegistry types = TypeRegistryFactory.newInstance(Set.<TypeMultimapProvider>of(
			() -> ImmutableSetMultimap.of(QNames.create(NS, "Goods"), goods)));
	final TypeSpecRegistry specs = TypeSpecRegistryFactory.newInstance(Set.<TypeInfoProvider>of(
			() -> TypeSpecCollector.create().addSpecsFor(ClientEnvironment.class, panel)), types);
	final EnvironmentInfo server = new EnvironmentInfo(EnvironmentTypes.SERVER, true);
	/**
	 * The storage lookup reads the orders from storage and draws on the same type registry, so its
	 * views also see the goods.
	 */
	final StorageTypesProvider lookup = StorageTypesProviderFactory.newInstance(storage, types, server);
	/**
	 * The resolver consults the spec registry, the storage and the storage lookup, all scoped to
	 * the server environment.
	 */
	final TypeResolver resolver = TypeResolverFactory.newInstance(specs, storage, lookup, server);

	{
		// Stores the orders under Shop::Orders for this snapshot only, before any test runs.
		storage.addTypes(snapshot, List.of(StorageTypesProvider.toRtType(orders, QNames.create(NS, "Orders"))));
	}

	@Test
	void typesAreResolvedAndLookedUpForASnapshot() {
		QName goodsName = QName.create(NS, "Goods");
		// The built-in string type resolves by its own id, although no provider here lists it.
		assertSame(StringG5Type.INSTANCE, resolver.getSpecById(StringG5Type.INSTANCE.getUniqueId(), snapshot));
		// Lookup by id uses the unique id, element id plus key name, so "g1" with "K" gives "g1K".
		assertSame(goods, resolver.getSpecById("g1K", snapshot));
		assertSame(orders, resolver.findSpecById("o1K", snapshot));
		assertSame(goods, resolver.resolveSpec(goodsName, LookupContext.strictScope(), snapshot));
		assertEquals(List.of(orders), resolver.listSpecsByName("Shop::Orders", LookupContext.strictScope(), snapshot));
		// The goods are server-only, so resolving them in a client context throws instead of
		// returning null.
		assertThrows(UnknownG5TypeException.class,
				() -> resolver.resolveSpec(goodsName, LookupContext.ofEnvironment(EnvironmentTypes.CLIENT), snapshot));
		TypeSpecProvider provider = resolver.asProvider(snapshot);
		assertSame(orders, provider.getById("o1K"));
		// findByName on this lookup is given the unique id "g1K" and returns the goods.
		assertSame(goods, provider.asLookup().findByName("g1K"));
		// The panel was collected for ClientEnvironment and still counts as available for the
		// mobile client.
		assertTrue(specs.isAvailable(panel, EnvironmentTypes.MOBILE_CLIENT));
		assertTrue(specs.namespaces().contains(NS));

		// The view is tied to this snapshot and combines the storage's orders with the registry's
		// goods.
		var view = lookup.viewFor(snapshot);
		assertEquals(Set.of(goods, orders), view.findTypesByKey(KEY));
		assertSame(orders, view.findByName("o1K"));
		assertEquals(Set.of(goods), view.findByQName(goodsName));
		assertEquals(Set.of(orders), view.findByQName(QName.create(NS, "Orders")));
		assertEquals(List.of(goods), view.listByName(goodsName, LookupContext.strictScope()));
		// The strict scope is the server's by default; the everywhere scope sees only types of every environment.
		assertEquals(Set.of(goods, orders), view.listInScope(LookupContext.strictScope()));
		// With the ANY environment, only the everywhere orders remain and the server-only goods
		// drop out.
		assertEquals(Set.of(orders), view.listInScope(LookupContext.ofEnvironment(EnvironmentTypes.ANY)));
		// An unknown name throws IllegalArgumentException, and the message is just the name.
		assertEquals("zz", assertThrows(IllegalArgumentException.class, () -> lookup.getByName("zz", snapshot)).getMessage());
	}

	@Test
	void theClientScopeSeesClientOnlyTypes() {
		QName panelName = QName.create(NS, "Panel");
		// The environment scope admits the client-only panel, while the strict scope, which is the
		// server's, does not find it.
		assertSame(panel, resolver.findSpec(panelName, LookupContext.environmentScope(), snapshot));
		assertNull(resolver.findSpec(panelName, LookupContext.strictScope(), snapshot));
	}

	@Test
	void aTypeListedUnderTwoNamesIsFoundByBoth() {
		QNames wares = QNames.create(NS, "Wares");
		// The same descriptor appears under Goods and under Wares in one multimap.
		TypeRegistry twice = TypeRegistryFactory.newInstance(Set.<TypeMultimapProvider>of(
				() -> ImmutableSetMultimap.of(QNames.create(NS, "Goods"), goods, wares, goods)));
		// wares.en() turns the two-language name into the QName that the registry indexes.
		assertEquals(Set.of(goods), twice.findByQName(wares.en()));
		assertEquals(Set.of(goods), twice.findByQName(QName.create(NS, "Goods")));
	}

	@Test
	void aLazyLookupReportsAnUnknownTypeClass() {
		// loadTypes hands the types to initialize, and getSingleType then reads from what was
		// loaded.
		TypeLookup lazy = new TypeLookup.LazyTypeLookup() {
			@Override
			protected void loadTypes() {
				initialize(goods);
			}
		};
		assertSame(goods, lazy.getSingleType(KEY));
		// A key with no loaded type throws IllegalArgumentException naming the type class, rather
		// than returning null.
		assertEquals("Type with type class K2 not found", assertThrows(IllegalArgumentException.class,
				() -> lazy.getSingleType(new TypeKey<>("K2", Descriptor.class))).getMessage());
	}
}
