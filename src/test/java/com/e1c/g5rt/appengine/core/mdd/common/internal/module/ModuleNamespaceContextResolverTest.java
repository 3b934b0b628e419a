/*
 * Builds a namespace provider with the factories, from empty type and spec registries, a
 * subsystems resolver, an in-memory resolver and a cache. It then builds a namespace-context
 * factory over that provider and the same resolver. The snapshot helper places the predefined
 * namespace terms, the subsystems and each module's imports at their metadata paths. The first
 * test checks the registry's bilingual terms for subsystem packages and the context that a
 * module's imports and namespace give. It also checks the errors for missing metadata and that
 * copied imports are edited apart. The second checks that a package's term prefixes its
 * subsystem's term even when the two languages differ in length.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.cache.espi.InMemoryApplicationCache;
import com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems.SubsystemsInfoResolverFactory;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.NamespaceRegistryResolverFactory;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeRegistryFactory;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeSpecRegistryFactory;
import com.e1c.g5rt.appengine.core.mdd.common.module.IModuleImportsRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.module.ModuleImportsRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedNamespacesRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedNamespacesRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemInfoBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceContextFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.InMemoryRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceContext;
import com.e1c.g5rt.types.utils.NamespaceTerm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModuleNamespaceContextResolverTest {

	/**
	 * Shared by the subsystems resolver, the namespace provider and the context factory, so all
	 * read the same snapshots.
	 */
	final InMemoryRtMetadataResolver resolver = new InMemoryRtMetadataResolver();
	/**
	 * Passed to the factories that take a cache.
	 */
	final InMemoryApplicationCache cache = new InMemoryApplicationCache();
	/**
	 * The type and spec registries are built over empty sets.
	 */
	final NamespaceProvider namespaces = NamespaceRegistryResolverFactory.newInstance(
			TypeSpecRegistryFactory.newInstance(Set.of(), TypeRegistryFactory.newInstance(Set.of())),
			SubsystemsInfoResolverFactory.newInstance(resolver, cache), resolver, cache);
	final NamespaceContextFactory contexts = ModuleNamespaceContextResolverFactory.newInstance(namespaces, resolver);

	/**
	 * Builds a namespace from its elements in order, for example ns("Sales", "Orders").
	 */
	static Namespace ns(String... elements) {
		return Namespace.create(Arrays.asList(elements));
	}

	/** A snapshot with the predefined namespace terms, the subsystems and the modules' imports. */
	static RtMetadataSnapshot snapshot(NamespaceTerm predefined, List<ISubsystemInfo> subsystems,
			Map<String, IModuleImportsRtMetadata> modules) {
		// The predefined terms are filled by field name, with one term wrapped as the namespaces
		// list.
		PredefinedNamespacesRtMetadataBuilder terms = PredefinedNamespacesRtMetadataBuilder.create();
		terms.setField("namespaces", MdCollections.wrap(List.of(predefined)));
		// A mutable copy, because Map.of is immutable and the subsystems and imports are put in
		// below.
		Map<RtMetadataPath, IRtMetadata> objects = new HashMap<>(Map.of(IPredefinedNamespacesRtMetadata.PATH, terms.build()));
		// Each subsystem is stored at its own metadata path.
		subsystems.forEach(subsystem -> objects.put(subsystem.metadataPath(), subsystem));
		// Imports are stored at typedPath(name), which is where getNamespaceContext(name) later
		// looks for a module by name.
		modules.forEach((name, imports) -> objects.put(IModuleImportsRtMetadata.typedPath(name).getPath(), imports));
		return new RtMetadataSnapshot(objects);
	}

	@Test
	void moduleImportsGiveANamespaceContext() {
		// The predefined term pairs English Sales with Russian Продажи.
		NamespaceTerm sales = NamespaceTerm.create(ns("Sales"), ns("Продажи"));
		// Subsystem Sales uses Stock, imports Common and owns the packages Sales.Orders and
		// Sales.Reports.
		ISubsystemInfo subsystem = SubsystemInfoBuilder.create().setId(ns("Sales")).addUsings(ns("Stock"))
				.addImports(ns("Common")).addPackages(ns("Sales", "Orders")).addPackages(ns("Sales", "Reports")).build();
		// Invoice lives in Sales.Orders and imports Продажи.Reports by its Russian form. Stray
		// lives in namespace Other, which has no subsystem.
		RtMetadataSnapshot snapshot = snapshot(sales, List.of(subsystem), Map.of(
				"Invoice", ModuleImportsRtMetadataBuilder.create().setNamespace(ns("Sales", "Orders"))
						.addImports(ns("Продажи", "Reports")).build(),
				"Stray", ModuleImportsRtMetadataBuilder.create().setNamespace(ns("Other")).build()));

		INamespaceRegistry registry = namespaces.getNamespaceRegistry(snapshot);
		// Lookup by the Russian form returns the predefined term.
		assertEquals(sales, registry.getTerm(ns("Продажи")));
		// The package term joins the subsystem's term to the package's trailing element Reports in
		// both languages.
		assertEquals(NamespaceTerm.create(ns("Sales", "Reports"), ns("Продажи", "Reports")),
				registry.getTerm(ns("Sales", "Reports")));
		// A package namespace gets the context of its subsystem: the subsystem's term as standard,
		// Stock as using, Common as imported.
		assertEquals(NamespaceContext.createWithStd(sales, Set.of(NamespaceTerm.create(ns("Stock"))),
				Set.of(NamespaceTerm.create(ns("Common")))), namespaces.findNamespaceContext(ns("Sales", "Orders"), snapshot));

		// The module's context joins its namespace's subsystem context with the module's own
		// imports.
		INamespaceContext context = contexts.getNamespaceContext("Invoice", snapshot);
		// The subsystem's own namespace counts as using, even by its Russian form.
		assertTrue(context.isNamespaceUsing(ns("Продажи")));
		assertTrue(context.isNamespaceUsing(ns("Stock")));
		assertTrue(context.isNamespaceImported(ns("Common")));
		// Imported in Russian, the package is known by its English name too.
		assertTrue(context.isNamespaceImported(ns("Sales", "Reports")));
		// The module's own package is not counted as imported.
		assertFalse(context.isNamespaceImported(ns("Sales", "Orders")));

		// A module with no imports metadata in the snapshot throws IllegalArgumentException naming
		// the module.
		assertEquals("Module imports metadata not found for Missing", assertThrows(IllegalArgumentException.class,
				() -> contexts.getNamespaceContext("Missing", snapshot)).getMessage());
		// A module whose namespace has no context throws IllegalStateException naming the
		// namespace.
		assertEquals("Namespace context not found for namespace Other", assertThrows(IllegalStateException.class,
				() -> contexts.getNamespaceContext("Stray", snapshot)).getMessage());

		// A copy of built imports is edited apart from them.
		IModuleImportsRtMetadata invoice = (IModuleImportsRtMetadata) snapshot.get(IModuleImportsRtMetadata.typedPath("Invoice").getPath());
		// create(invoice) copies the built imports into a new builder, and clearImports empties
		// only the copy.
		assertEquals(List.of(ns("Common")), ModuleImportsRtMetadataBuilder.create(invoice).clearImports()
				.addImports(ns("Common")).build().imports());
		// The original still holds its single Russian import.
		assertEquals(List.of(ns("Продажи", "Reports")), invoice.imports());
	}

	@Test
	void everyPackageExtendsTheTermOfItsSubsystem() {
		// The term of the subsystem is longer in English than the subsystem's own namespace.
		NamespaceTerm core = NamespaceTerm.create(ns("Sys", "Core"), ns("Ядро"));
		// The subsystem id is the Russian form Ядро, with nested packages Utils and Utils.Text.
		ISubsystemInfo subsystem = SubsystemInfoBuilder.create().setId(ns("Ядро"))
				.addPackages(ns("Ядро", "Utils")).addPackages(ns("Ядро", "Utils", "Text")).build();
		INamespaceRegistry registry = namespaces.getNamespaceRegistry(snapshot(core, List.of(subsystem), Map.of()));

		// The subsystem's prefix is swapped in each language: one element, Ядро, becomes two,
		// Sys.Core. So Ядро.Utils.Text gets the English form Sys.Core.Utils.Text.
		assertEquals(NamespaceTerm.create(ns("Sys", "Core", "Utils", "Text"), ns("Ядро", "Utils", "Text")),
				registry.getTerm(ns("Ядро", "Utils", "Text")));
		// The intermediate package gets its own term by the same rule.
		assertEquals(NamespaceTerm.create(ns("Sys", "Core", "Utils"), ns("Ядро", "Utils")),
				registry.getTerm(ns("Ядро", "Utils")));
	}
}
