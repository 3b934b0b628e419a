/*
 * Tests the subsystem registry that SubsystemsInfoResolverFactory builds over an in-memory
 * metadata resolver and application cache. Two subsystem infos are stored in a snapshot, keyed by
 * their metadata paths, and the registry is then queried with that snapshot. The test checks
 * listing, lookup of nested namespaces, the finder view and the null and exception results for an
 * unknown namespace. It also checks that each answer follows the snapshot passed in, and that a
 * builder copy leaves its source unchanged.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.cache.espi.InMemoryApplicationCache;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemInfoBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemRegistry;
import com.e1c.g5rt.appengine.core.rtmetadata.api.InMemoryRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SubsystemsInfoResolverTest {

	/**
	 * Builds a namespace from its segments in order, so ns("Sales", "Orders") has two segments.
	 */
	static Namespace ns(String... elements) {
		return Namespace.create(Arrays.asList(elements));
	}

	@Test
	void subsystemsAreResolvedPerSnapshot() {
		ISubsystemInfo sales = SubsystemInfoBuilder.create().setId(ns("Sales")).addUsings(ns("Stock"))
				.addPackages(ns("Sales", "Orders")).build();
		ISubsystemInfo stock = SubsystemInfoBuilder.create().setId(ns("Stock")).build();
		RtMetadataSnapshot snapshot = new RtMetadataSnapshot(
				Map.of(sales.metadataPath(), sales, stock.metadataPath(), stock));
		SubsystemRegistry registry = SubsystemsInfoResolverFactory.newInstance(new InMemoryRtMetadataResolver(),
				new InMemoryApplicationCache());

		assertEquals(Set.of(ns("Sales"), ns("Stock")), registry.getNamespaces(snapshot));
		assertEquals(Set.of(sales, stock), registry.getSubsystems(snapshot));
		// Sales declares Sales::Orders as a package, and a three-segment namespace under it still
		// resolves to the sales info itself.
		assertSame(sales, registry.findSubsystem(ns("Sales", "Orders", "Lines"), snapshot));
		assertSame(stock, registry.getSubsystem(ns("Stock"), snapshot));
		// Stock declares no packages, so Stock::Items reaches it only through the subsystem id.
		assertSame(stock, registry.asFinder(snapshot).findSubsystem(ns("Stock", "Items")));
		// The two lookups split on a miss: findSubsystem returns null, while getSubsystem throws
		// with the namespace in the message.
		assertNull(registry.findSubsystem(ns("Other"), snapshot));
		assertEquals("Invalid namespace Other", assertThrows(IllegalArgumentException.class,
				() -> registry.getSubsystem(ns("Other"), snapshot)).getMessage());

		// The index cached for one snapshot is not used for another.
		RtMetadataSnapshot next = new RtMetadataSnapshot(Map.of(stock.metadataPath(), stock));
		// The second snapshot holds only stock, so Sales no longer resolves against it.
		assertEquals(Set.of(ns("Stock")), registry.getNamespaces(next));
		assertNull(registry.findSubsystem(ns("Sales"), next));
		// Querying the first snapshot again still finds sales, so the answer for one snapshot is
		// not replaced by the other.
		assertSame(sales, registry.findSubsystem(ns("Sales"), snapshot));

		// A copy of a built info is edited apart from it.
		ISubsystemInfo salesToo = SubsystemInfoBuilder.create(sales).clearUsings().addImports(ns("Stock")).build();
		assertEquals(Arrays.asList(ns("Stock")), salesToo.imports());
		// clearUsings on the copy did not touch the source, which still lists Stock as its only
		// using.
		assertEquals(Arrays.asList(ns("Stock")), sales.usings());
	}
}
