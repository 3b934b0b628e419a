/*
 * Tests structure layout metadata made by three layout builders (plain, extended and BSL) and its
 * lookup from a snapshot. StructType is a minimal structural type named in English and Russian.
 * checkLayout holds the expectations for a layout of two fields and one constructor, and the first
 * test builds that shape with each builder. The resolver test finds a layout stored at its type's
 * path, and reports a missing layout by null or by LayoutNotFoundException. The remaining tests
 * show that annotation order changes neither equality nor hash for each builder kind, and that
 * builders copied from built metadata accept adds to their fields, constructors, annotations and
 * facets. sameHash and checkAdded are public and static.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructureLayoutResolver;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.BslStructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.BslStructureLayoutRtMetadataBuilder.BslStructureFieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorArgRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.rtmetadata.api.InMemoryRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.exceptions.LayoutNotFoundException;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

public class StructureLayoutResolverImplTest {

	/**
	 * A one-type set of strings, used as the types of every field.
	 */
	static final G5TypeSet STRINGS = G5TypeSet.typeSet(Collections.singletonList(StringG5Type.INSTANCE));
	/**
	 * Field names in English and Russian, so a field can be looked up by either form.
	 */
	static final QNames A = QNames.inStd("A", "А"), B = QNames.inStd("B", "Б");

	/**
	 * The simplest type that a layout can be attached to.
	 */
	static final class StructType extends G5SimpleType implements IG5StructuralType {
		final QNames names;

		StructType(String en, String ru) {
			names = QNames.inStd(en, ru);
		}

		@Override
		public QNames getQNames() {
			return names;
		}

		@Override
		public String getUniqueId() {
			// The unique id is the English full name, for example S.
			return names.en().getFullName();
		}
	}

	/** Two fields A and B, one constructor taking B: fields in order, found by either name. */
	static void checkLayout(IStructureLayout layout) {
		// Fields keep the order in which they were added.
		assertEquals(2, layout.fields().size());
		// B, the second field added.
		IStructureLayout.Field b = layout.fields().get(1);
		assertEquals(B, b.names());
		// order() is the zero-based position, so the second field reports 1.
		assertEquals(1, b.order());
		// Found by its Russian name, and the very instance listed in fields().
		assertSame(b, layout.findField(B.ru()));
		assertSame(layout.fields().get(0), layout.findField(A.en()));
		// An unknown name returns null rather than throwing.
		assertNull(layout.findField(QNames.inStd("C", "В").en()));
		assertEquals(1, layout.constructors().size());
		// The constructor argument's field index resolves to the same Field instance held in
		// fields().
		assertSame(b, layout.constructors().iterator().next().args().get(0).field());
	}

	@Test
	void layoutsWithFieldsAndConstructors() {
		StructType type = new StructType("S", "С");

		// addFieldsMd() with no argument adds a new field to the layout and returns its builder,
		// which is then filled in place.
		StructureLayoutRtMetadataBuilder plain = StructureLayoutRtMetadataBuilder.create().setType(type);
		plain.addFieldsMd().setNames(A).setTypes(STRINGS);
		plain.addFieldsMd().setNames(B).setTypes(STRINGS);
		// Adds one constructor with one argument, whose index 1 points at field B.
		plain.addCtorsMd().addArgs().setFieldIndex(1);
		checkLayout(plain.build());

		// The same shape through the extended builder must meet the same expectations.
		StructureLayoutExRtMetadataBuilder ex = StructureLayoutExRtMetadataBuilder.create().setType(type);
		ex.addFieldsMd().setNames(A).setTypes(STRINGS);
		ex.addFieldsMd().setNames(B).setTypes(STRINGS);
		ex.addCtorsMd().addArgs().setFieldIndex(1);
		checkLayout(ex.build());

		// The same shape again through the BSL builder.
		BslStructureLayoutRtMetadataBuilder bsl = BslStructureLayoutRtMetadataBuilder.create().setType(type);
		bsl.addFieldsMd().setNames(A).setTypes(STRINGS);
		bsl.addFieldsMd().setNames(B).setTypes(STRINGS);
		bsl.addCtorsMd().addArgs().setFieldIndex(1);
		checkLayout(bsl.build());
	}

	@Test
	void resolvesLayoutsFromSnapshot() {
		StructType type = new StructType("S", "С"), other = new StructType("T", "Т");
		StructureLayoutRtMetadataBuilder builder = StructureLayoutRtMetadataBuilder.create().setType(type);
		builder.addFieldsMd().setNames(A).setTypes(STRINGS);
		IStructureLayoutRtMetadata md = builder.build();
		// The layout is stored at the path derived from its type, where the resolver looks.
		RtMetadataSnapshot snapshot = new RtMetadataSnapshot(
				Collections.singletonMap(IStructureLayoutRtMetadata.path(type), md));
		// The factory takes a supplier of the metadata resolver, and get() yields the layout
		// resolver.
		StructureLayoutResolver resolver = StructureLayoutResolverFactory.create(InMemoryRtMetadataResolver::new).get();

		// The built metadata is itself returned as the layout, as the same instance.
		assertSame(md, resolver.findLayout(type, snapshot));
		// A provider bound to the snapshot finds the same layout.
		assertSame(md, resolver.getLayoutProvider(snapshot).findLayout(type));
		// Type T has no layout: findLayout returns null, while getLayout throws.
		assertNull(resolver.findLayout(other, snapshot));
		assertThrows(LayoutNotFoundException.class, () -> resolver.getLayout(other, snapshot));
	}

	/** Made with the two annotations in one order and in the other: equal, so hashed alike. */
	public static void sameHash(BiFunction<G5Annotation, G5Annotation, Object> make) {
		G5Annotation x = new G5Annotation("X"), y = new G5Annotation("Y");
		// a is made with x then y, and b with y then x.
		Object a = make.apply(x, y), b = make.apply(y, x);
		// The lambdas return unbuilt builders, and equality and hash are checked on them as they
		// stand.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
	}

	@Test
	void annotationOrderDoesNotChangeHash() {
		StructType type = new StructType("S", "С");
		sameHash((x, y) -> StructureLayoutRtMetadataBuilder.create().setType(type).addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> StructureLayoutExRtMetadataBuilder.create().setType(type).addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> BslStructureLayoutRtMetadataBuilder.create().setType(type).addAnnotations(x).addAnnotations(y));
		// Field builders, including the BSL field builder nested in the BSL layout builder, must
		// ignore annotation order too.
		sameHash((x, y) -> BslStructureFieldRtMetadataBuilder.create().setNames(A).setTypes(STRINGS).addAnnotations(x)
				.addAnnotations(y));
		sameHash((x, y) -> FieldRtMetadataBuilder.create().setNames(A).setTypes(STRINGS).addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> FieldExRtMetadataBuilder.create().setNames(A).setTypes(STRINGS).addAnnotations(x).addAnnotations(y));
		// Constructors and their arguments must also ignore annotation order.
		sameHash((x, y) -> ConstructorRtMetadataBuilder.create().addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> ConstructorArgRtMetadataBuilder.create().addAnnotations(x).addAnnotations(y));
	}

	/** Builders copied from built metadata take adds to each of their collections. */
	@Test
	void copiesAreEditable() {
		StructType type = new StructType("S", "С");
		G5Annotation x = new G5Annotation("X");
		// One restriction facet, used in both the primary and the secondary facet lists.
		IValueFacetRtMetadata f = IRestrictValueFacetRtMetadata.ofScalar("x");
		// A constructor copied from an empty built one, with x and one argument that is itself
		// copied from an empty built argument and given x. All three layouts share this
		// constructor.
		IConstructorRtMetadata ctor = ConstructorRtMetadataBuilder.create(ConstructorRtMetadataBuilder.create().build())
				.addArgs(ConstructorArgRtMetadataBuilder.create(ConstructorArgRtMetadataBuilder.create().build())
						.addAnnotations(x).build())
				.addAnnotations(x).build();
		// Each layout is copied from a built layout holding only the type. It then gets a field
		// copied from a built field and given x and f, plus the shared constructor and x.
		List<IStructureLayoutRtMetadata> layouts = List.of(
				StructureLayoutRtMetadataBuilder.create(StructureLayoutRtMetadataBuilder.create().setType(type).build())
						.addFieldsMd(FieldRtMetadataBuilder.create(FieldRtMetadataBuilder.create().setNames(A).setTypes(STRINGS)
								.build()).addAnnotations(x).addPrimaryFacets(f).addSecondaryFacets(f).build())
						.addCtorsMd(ctor).addAnnotations(x).build(),
				StructureLayoutExRtMetadataBuilder.create(StructureLayoutExRtMetadataBuilder.create().setType(type).build())
						.addFieldsMd(FieldExRtMetadataBuilder.create(FieldExRtMetadataBuilder.create().setNames(A)
								.setTypes(STRINGS).build()).addAnnotations(x).addPrimaryFacets(f).addSecondaryFacets(f).build())
						.addCtorsMd(ctor).addAnnotations(x).build(),
				BslStructureLayoutRtMetadataBuilder.create(BslStructureLayoutRtMetadataBuilder.create().setType(type).build())
						.addFieldsMd(BslStructureFieldRtMetadataBuilder.create(BslStructureFieldRtMetadataBuilder.create()
								.setNames(A).setTypes(STRINGS).build()).addAnnotations(x).addPrimaryFacets(f)
								.addSecondaryFacets(f).build())
						.addCtorsMd(ctor).addAnnotations(x).build());
		// Each of the three layouts must show every add.
		checkAdded(layouts, x, f, ctor);
		// The shared constructor's argument still holds its one annotation.
		assertEquals(Set.of(x), ctor.args().get(0).annotations());
	}

	/** Each layout got ctor, annotation x and one field with x and facet f in both lists. */
	public static void checkAdded(List<IStructureLayoutRtMetadata> layouts, G5Annotation x, IValueFacetRtMetadata f,
			IConstructorRtMetadata ctor) {
		for (IStructureLayoutRtMetadata layout : layouts) {
			// The only field added to the layout.
			IFieldRtMetadata field = layout.fieldsMd().get(0);
			assertEquals(List.of(f), field.primaryFacets());
			assertEquals(List.of(f), field.secondaryFacets());
			assertEquals(Set.of(x), field.annotations());
			// The layout's constructor list holds just the shared constructor.
			assertEquals(List.of(ctor), layout.ctorsMd());
			// The layout's own annotations hold just x.
			assertEquals(Set.of(x), layout.annotations());
		}
	}
}
