/*
 * Checks how a resource key built from a namespace and a name prints, compares and orders, and
 * that a resource entry rejects a null key. The qualified name is the dotted namespace, a hash
 * sign and the name, and `toString` gives the same text. Keys with equal parts are equal and hash
 * alike.
 */
package com.e1c.g5rt.appengine.core.mdd.common.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.types.utils.Namespace;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ResourceKeyTest {

	@Test
	void keysPrintCompareAndIdentifyEntries() {
		Namespace ns = Namespace.create(Arrays.asList("core", "mdd"));
		ResourceKey a = new ResourceKey(ns, "a");
		assertEquals("core.mdd#a", a.getQualifiedName());
		assertEquals(a.getQualifiedName(), a.toString());
		assertEquals(new ResourceKey(ns, "a"), a);
		assertEquals(new ResourceKey(ns, "a").hashCode(), a.hashCode());
		assertNotEquals(new ResourceKey(ns, "b"), a);
		assertTrue(a.compareTo(new ResourceKey(ns, "b")) < 0);
		// The key in the shorter namespace `core` sorts before `core.mdd#a`, even though its name
		// `z` sorts after `a`.
		assertTrue(new ResourceKey(Namespace.create(Arrays.asList("core")), "z").compareTo(a) < 0);
		// `compareTo` accepts any object, so a non-key argument fails at run time with a cast
		// error rather than at compile time.
		assertThrows(ClassCastException.class, () -> a.compareTo("x"));

		// The entry's key argument is checked before anything else, and a null key gives
		// `IllegalArgumentException`.
		assertThrows(IllegalArgumentException.class,
				() -> new ResourceEntry(null, () -> new ByteArrayInputStream(new byte[0]), 0));
	}
}
