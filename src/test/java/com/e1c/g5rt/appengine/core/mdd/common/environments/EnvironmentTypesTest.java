/*
 * Checks the environment type table: lookup by short id, the server, client and mobile predicates,
 * and the toString label. It also checks the mapping between environment classes and
 * EnvironmentKind in both directions, and the types listed by a server EnvironmentInfo.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EnvironmentTypesTest {

	@Test
	void idsKindsAndMapping() {
		// Each short id maps to one shared constant, checked by identity.
		assertSame(EnvironmentTypes.ANY, EnvironmentTypes.fromId("any"));
		assertSame(EnvironmentTypes.SERVER, EnvironmentTypes.fromId("dSrv"));
		assertSame(EnvironmentTypes.MOBILE_SERVER, EnvironmentTypes.fromId("mobServ"));
		assertSame(EnvironmentTypes.MOBILE_CLIENT, EnvironmentTypes.fromId("mobCl"));
		assertSame(EnvironmentTypes.CLIENT, EnvironmentTypes.fromId("wCl"));
		// An unknown id throws IllegalStateException rather than returning null.
		assertThrows(IllegalStateException.class, () -> EnvironmentTypes.fromId("x"));

		assertTrue(EnvironmentTypes.isServer(EnvironmentTypes.MOBILE_SERVER));
		// ANY is not counted as a server.
		assertFalse(EnvironmentTypes.isServer(EnvironmentTypes.ANY));
		assertTrue(EnvironmentTypes.isClient(EnvironmentTypes.MOBILE_CLIENT));
		assertTrue(EnvironmentTypes.isMobile(EnvironmentTypes.MOBILE_CLIENT));
		assertFalse(EnvironmentTypes.isClient(EnvironmentTypes.SERVER));
		assertEquals("Client", EnvironmentTypes.CLIENT.toString());

		// Mobile environment classes map to the plain SERVER and CLIENT kinds.
		assertEquals(EnvironmentKind.SERVER, EnvironmentKindMapper.toKind(MobileServerEnvironment.class));
		assertEquals(EnvironmentKind.CLIENT, EnvironmentKindMapper.toKind(MobileClientEnvironment.class));
		assertEquals(EnvironmentKind.EVERYWHERE, EnvironmentKindMapper.toKind(EverywhereEnvironment.class));
		// toClass followed by toKind gives back every kind.
		for (EnvironmentKind kind : EnvironmentKind.values()) {
			assertEquals(kind, EnvironmentKindMapper.toKind(EnvironmentKindMapper.toClass(kind)));
		}
		// EVERYWHERE maps to the base IEnvironmentType. EverywhereEnvironment also maps to
		// EVERYWHERE, so toClass need not return the class passed to toKind.
		assertSame(IEnvironmentType.class, EnvironmentKindMapper.toClass(EnvironmentKind.EVERYWHERE));

		// With the flag true, the server info lists two types, SERVER and CLIENT.
		assertEquals(Arrays.asList(EnvironmentTypes.SERVER, EnvironmentTypes.CLIENT),
				new EnvironmentInfo(EnvironmentTypes.SERVER, true).getEnvironmentTypes());
	}
}
