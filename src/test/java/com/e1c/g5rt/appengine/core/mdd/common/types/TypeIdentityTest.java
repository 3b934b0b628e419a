/*
 * Tests identity for type descriptors. It checks how a descriptor forms its unique id from a
 * project element id and a type id or type key, how a type key's equality depends on both its key
 * string and its class, and what bilingual terms and paths the system term and type reference
 * helpers produce. `Descriptor` is a small concrete subclass of `SimpleTypeBase` that reaches each
 * of the two base constructors under test.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;

import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class TypeIdentityTest {

	private static final Namespace NS = Namespace.create(Arrays.asList("core", "mdd"));
	/**
	 * A project element id in standard UUID text form, as the first descriptor constructor
	 * requires.
	 */
	private static final String ELEMENT = "123e4567-e89b-12d3-a456-426614174000";
	/**
	 * A shared key: the second `Descriptor` constructor passes it to the base class, and
	 * `getTypeClass` returns it.
	 */
	private static final TypeKey<Descriptor> KEY = new TypeKey<>("K", Descriptor.class);

	static final class Descriptor extends SimpleTypeBase {

		/**
		 * This constructor takes qualified names, a project element id, a type id and a delimiter
		 * that joins the two parts of the unique id.
		 */
		Descriptor(QNames qNames, String projElementId, UUID typeId, String delimiter) {
			super(qNames, VisibilityScope.PUBLIC, projElementId, typeId, delimiter);
		}

		/**
		 * This constructor takes a term in the fixed namespace and builds its unique id from the
		 * element id and `KEY`.
		 */
		Descriptor(Term name, String elementId) {
			super(NS, name, VisibilityScope.PUBLIC, KEY, elementId);
		}

		@Override
		public TypeKey<? extends TypeDescriptor> getTypeClass() {
			return KEY;
		}

		@Override
		public EnvironmentKind getEnvironment() {
			return EnvironmentKind.SERVER;
		}
	}

	@Test
	void descriptorsGetUniqueIds() {
		QNames goods = QNames.create(NS, "Catalog.Goods", "Справочник.Товары");
		UUID typeId = UUID.fromString("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0");
		Descriptor descriptor = new Descriptor(goods, ELEMENT, typeId, "_");
		// The unique id starts with the element UUID with its hyphens removed, followed by the `_`
		// delimiter and a text derived from the type id.
		assertEquals("123e4567e89b12d3a456426614174000_1SF2QF2BB9KNH1SMKMQC7KN1U0", descriptor.getUniqueId());
		// With an empty delimiter the two parts are joined directly.
		assertEquals("123e4567e89b12d3a45642661417400000000000000000000000000004",
				new Descriptor(goods, ELEMENT, new UUID(0, 1), "").getUniqueId());
		// The short names keep each language's first segment before the dot, so `Catalog.Goods`
		// becomes `Catalog`.
		assertEquals(QNames.create(NS, "Catalog", "Справочник"), descriptor.getShortQNames());
		// Hyphens are removed from the element id and the key `K` is appended: `a1-b2` gives
		// `a1b2K`.
		assertEquals("a1b2K", new Descriptor(Term.term("Goods"), "a1-b2").getUniqueId());

		assertEquals("Expected prjElementId to be UUID, but was abc", assertThrows(IllegalArgumentException.class,
				() -> new Descriptor(goods, "abc", typeId, "_")).getMessage());
		// A delimiter of `abc` is rejected, so not every string may join the id parts.
		assertThrows(IllegalArgumentException.class, () -> new Descriptor(goods, ELEMENT, typeId, "abc"));
		// An empty element id is rejected by the key-based constructor.
		assertThrows(IllegalArgumentException.class, () -> new Descriptor(Term.term("Goods"), ""));
	}

	@Test
	void typeKeysCompareByKeyAndClass() {
		assertEquals(new TypeKey<>("K", Descriptor.class), KEY);
		assertEquals(new TypeKey<>("K", Descriptor.class).hashCode(), KEY.hashCode());
		assertNotEquals(new TypeKey<>("K2", Descriptor.class), KEY);
		// The same key string with a different class gives an unequal key.
		assertNotEquals(new TypeKey<TypeDescriptor>("K", SimpleTypeBase.class), KEY);
		// An empty key string is rejected.
		assertThrows(IllegalArgumentException.class, () -> new TypeKey<>("", Descriptor.class));
	}

	@Test
	void systemTermsAndTypeReferencePaths() {
		// Only the middle segment differs by language: the Russian form keeps `Catalog` and `Main`
		// and translates only `Locks`.
		assertEquals(Term.term("Catalog.Locks.Main", "Catalog.Блокировки.Main"), SystemTerms.lockTerm("Catalog", "Main"));
		assertEquals(Term.term("Catalog.Object", "Справочник.Объект"),
				SystemTerms.objectTermFrom(Term.term("Catalog", "Справочник")));
		assertEquals(Term.term("Register.Record", "Register.Запись"), SystemTerms.recordTerm("Register"));
		// A namespaced name maps into the system namespace as the namespace segments joined by
		// `_`, then `__`, then the local name.
		assertEquals(QName.inSys("core_mdd__Item"), SystemTerms.systemQName(QName.create(NS, "Item")));

		RtMetadataPath path = ITypeReference.getPath(QName.create(NS, "T"));
		// The path serializes as the `TypeRefs` root, then the local name, then the dotted
		// namespace.
		assertEquals("TypeRefs/T/core.mdd", path.serializeToString());
		assertEquals(QName.create(NS, "T"), ITypeReference.getTypeNameFromPath(path));
		// A root path built from a name alone carries no namespace, so reading a type name back
		// from it gives null.
		assertNull(ITypeReference.getTypeNameFromPath(ITypeReference.getPathForTypeNameRoot("T")));
	}
}
