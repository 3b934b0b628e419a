/*
 * Tests storable structures at two levels: the runtime layout made by `StorableStructure.builder`,
 * and the runtime metadata made by the layout and field metadata builders. The layout builder
 * takes fields with bilingual names, optional initial values and constructors whose arguments
 * refer to fields by name, and checks those names when each constructor is added. A type's layout
 * is reached through `LayoutProvider`, which reads the layout the type carries itself. The
 * metadata tests cover field lookup, required fields, equality and hashing, and that builders
 * copied from built metadata still accept additions. Two static helpers shared with
 * `StructureLayoutResolverImplTest` do the hash and copy checks.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import static com.e1c.g5rt.appengine.core.mdd.common.internal.struct.StructureLayoutResolverImplTest.checkAdded;
import static com.e1c.g5rt.appengine.core.mdd.common.internal.struct.StructureLayoutResolverImplTest.sameHash;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureFieldsHolder.StorableStructureFieldLayout;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureLayoutBase.ConstructorArgument;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureLayoutBase.LayoutConstructor;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureFieldExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureFieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureLayoutExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.struct.exceptions.FieldNotFoundException;
import com.e1c.g5rt.types.struct.exceptions.LayoutNotFoundException;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import java8.util.function.Supplier;

import org.junit.jupiter.api.Test;

class StorableStructureTest {

	/**
	 * Fixed ids let assertions compare a looked-up field with the one it was added under.
	 */
	private static final UUID NAME_ID = UUID.fromString("00000000-0000-0000-0000-000000000001");
	private static final UUID AGE_ID = UUID.fromString("00000000-0000-0000-0000-000000000002");
	/**
	 * Each field name has an English and a Russian form, so lookups can be tried with either one.
	 */
	private static final QNames NAME = QNames.inStd("Name", "Имя");
	private static final QNames AGE = QNames.inStd("Age", "Возраст");
	private static final Set<IG5Type> STRING = Collections.singleton(StringG5Type.INSTANCE);
	private static final Set<IG5Type> NUMBER = Collections.singleton(NumberG5Type.INSTANCE);
	/**
	 * The initial value in wrapped form, for the extended field metadata that stores initial
	 * values as `Value`.
	 */
	private static final Value TEN = Value.wrap(BigDecimal.TEN);

	/** A storable type that carries its own layout. */
	private static final class PersonType implements StorableStructureType, StorableStructureType.StorableSelfLayout {
		/**
		 * A minimal type spec giving only names and an id, enough for the builders to accept the
		 * type.
		 */
		private final G5TypeSpec spec = new G5TypeSpec() {
			@Override public QNames getQNames() { return QNames.inStd("Person", "Персона"); }
			@Override public String getUniqueId() { return "Person"; }
		};
		/**
		 * Null until the first test assigns it, so `FROM_SELF_LAYOUT` can be seen both failing and
		 * succeeding on the same type.
		 */
		private StorableStructureLayoutBase layout;

		@Override public G5TypeSpec getSpec() { return spec; }
		@Override public StorableTypeSpec getTypeSpec() { throw new UnsupportedOperationException(); }
		@Override public StorableStructureLayoutBase getLayoutBase() { return layout; }
	}

	@Test
	void storableStructureFindsFieldsByEitherNameAndSelfLayoutProvidesIt() {
		PersonType type = new PersonType();
		// The four-argument `addField` gives a field with no initial value, and the long form ends
		// with `BigDecimal.TEN` as the age field's initial value. The first constructor takes age
		// by its Russian name, and its `true` flag makes the field's initial value the argument
		// default. `addAllFieldsConstructor` adds a second constructor over every field.
		StorableStructure.StorableStructureBuilder<?> builder = StorableStructure.builder(type)
				.addField(NAME_ID, NAME, STRING, false)
				.addField(AGE_ID, AGE, NUMBER, true, false, Collections.emptySet(), List.of(), List.of(), BigDecimal.TEN)
				.addConstructor(f -> List.of(f.create(AGE.ru(), true)))
				.addAllFieldsConstructor();
		assertThrows(FieldNotFoundException.class,
				() -> builder.addConstructor(f -> List.of(f.create(QNames.inStd("Missing", "Нет"), false))));
		StorableStructure layout = builder.build();

		assertEquals(NAME_ID, layout.fieldByName(NAME.ru()).id());
		assertEquals(AGE_ID, layout.fieldByName(AGE.en()).id());
		// A lookup by a pair of names succeeds if either form matches. Here the English `Missing`
		// fails but the Russian `Возраст` finds age.
		assertEquals(AGE_ID, layout.fieldByNames(QNames.inStd("Missing", "Возраст")).id());
		// When neither form matches, `fieldByNames` returns null instead of throwing.
		assertNull(layout.fieldByNames(QNames.inStd("Missing", "Нет")));
		assertFalse(layout.fieldByName(NAME.en()).hasInitialValue());
		// The initial value comes back as the same `BigDecimal` passed to the builder, not
		// wrapped.
		assertEquals(BigDecimal.TEN, layout.fieldByName(AGE.en()).computeInitValue());

		// Constructors keep the order they were added in: the by-name one at index 0 and the
		// all-fields one at index 1.
		List<? extends LayoutConstructor> ctors = List.copyOf(layout.constructors());
		assertEquals(2, ctors.size());
		ConstructorArgument byName = ctors.get(0).args().get(0);
		assertEquals(AGE_ID, byName.layoutField().id());
		assertTrue(byName.useFieldInitAsDefaultValue());
		// The all-fields constructor lists its arguments in the order the fields were added: name,
		// then age.
		assertEquals(List.of(NAME_ID, AGE_ID), List.of(ctors.get(1).args().get(0).layoutField().id(),
				ctors.get(1).args().get(1).layoutField().id()));

		// Before `layout` is set, `getLayoutBase()` returns null, and the provider reports that as
		// `LayoutNotFoundException`.
		assertThrows(LayoutNotFoundException.class, () -> LayoutProvider.FROM_SELF_LAYOUT.getLayout(type));
		type.layout = layout;
		assertSame(layout, LayoutProvider.FROM_SELF_LAYOUT.getLayout(type));
		// The `UNSUPPORTED` provider throws even for a type that now carries a layout.
		assertThrows(UnsupportedOperationException.class, () -> LayoutProvider.UNSUPPORTED.getLayout(type));
	}

	@Test
	void storableLayoutMetadataGivesFieldIds() {
		StorableStructureLayoutRtMetadataBuilder b = StorableStructureLayoutRtMetadataBuilder.create().setType(new PersonType());
		// `addFieldsMd()` registers a new field builder with the layout and returns it, so the
		// setters fill that field in place.
		b.addFieldsMd().setId(NAME_ID).setNames(NAME).setTypes(G5TypeSet.typeSet(STRING));
		b.addFieldsMd().setId(AGE_ID).setNames(AGE).setTypes(G5TypeSet.typeSet(NUMBER));
		// The constructor argument refers to a field by zero-based position, so index 1 is age,
		// the second field added.
		b.addCtorsMd().addArgs().setFieldIndex(1);
		IStorableStructureLayoutRtMetadata md = b.build();

		assertEquals(AGE_ID, md.findField(AGE.ru()).id());
		assertEquals(NAME_ID, md.fields().get(0).id());
		// The argument's field resolves to the layout entry for age, which is cast to read its id.
		assertEquals(AGE_ID, ((StorableStructureFieldLayout) md.constructors().iterator().next().args().get(0).field()).id());
		// `fieldOrThrow` is the throwing form of `findField` for an unknown name.
		assertThrows(FieldNotFoundException.class, () -> md.fieldOrThrow(QNames.inStd("Missing", "Нет")));

		// The extended builder also stores an initial value and a flag saying the field has one.
		StorableStructureLayoutExRtMetadataBuilder ex = StorableStructureLayoutExRtMetadataBuilder.create().setType(new PersonType());
		ex.addFieldsMd().setId(AGE_ID).setInitValue(TEN).setHasInitialValue(true).setNames(AGE).setTypes(G5TypeSet.typeSet(NUMBER));
		IStorableStructureFieldExRtMetadata field = ex.build().fieldsMd().get(0);
		assertEquals(AGE_ID, field.id());
		assertEquals(TEN, field.initValue());
		// `findField` works on the builder itself. The field's order is its position among the
		// added fields, here 0.
		assertEquals(0, ex.findField(AGE.ru()).order());
	}

	@Test
	void storableExFieldNeedsIdAndComparesIdAndInitValue() {
		StorableStructureFieldExRtMetadataBuilder bySetters = StorableStructureFieldExRtMetadataBuilder.create()
				.setId(AGE_ID).setInitValue(TEN).setNames(AGE).setTypes(G5TypeSet.typeSet(NUMBER));
		// Fields are set by their string names instead of the typed setters, to show both routes
		// give equal metadata.
		StorableStructureFieldExRtMetadataBuilder byName = StorableStructureFieldExRtMetadataBuilder.create();
		byName.setField("names", AGE);
		byName.setField("types", G5TypeSet.typeSet(NUMBER));
		// Names and types are set but `id` is not, and `build()` names the first missing required
		// field in its message.
		assertEquals("Field is not initialized: id",
				assertThrows(RtMetadataFieldNotInitializedException.class, byName::build).getMessage());
		byName.setField("id", AGE_ID);
		byName.setField("initValue", TEN);

		// Metadata set through string names equals metadata set through setters, and hashes the
		// same.
		assertTrue(byName.isEqualTo(bySetters));
		assertEquals(bySetters.computeHashCode(), byName.computeHashCode());
		// `create(bySetters)` starts a new builder from `bySetters`. Changing its id leaves
		// `bySetters` unchanged, and the two compare unequal, so the id takes part in equality.
		assertFalse(bySetters.isEqualTo(StorableStructureFieldExRtMetadataBuilder.create(bySetters).setId(NAME_ID)));
		// The initial value also takes part in equality: `ONE` against `TEN` makes the builders
		// unequal.
		assertFalse(bySetters.isEqualTo(
				StorableStructureFieldExRtMetadataBuilder.create(bySetters).setInitValue(Value.wrap(BigDecimal.ONE))));
	}

	@Test
	void supplierFieldHashIsStable() {
		// The initial value is a supplier that makes a new object on each call.
		StorableStructure.StorableStructureBuilder<?> builder = StorableStructure.builder(new PersonType()).addField(
				NAME_ID, NAME, STRING, false, false, Set.of(), List.of(), List.of(), (Supplier<Object>) Object::new);
		// Two layouts built from one builder share the one supplier instance.
		StorableStructure a = builder.build(), b = builder.build();
		// Equality and hash hold even though each call of the supplier would give a different
		// object.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
	}

	@Test
	void annotationOrderDoesNotChangeHash() {
		PersonType type = new PersonType();
		// Each lambda adds the two annotations it is given in argument order. Four builder kinds
		// are passed to the shared `sameHash` helper: layout, extended layout, field and extended
		// field.
		sameHash((x, y) -> StorableStructureLayoutRtMetadataBuilder.create().setType(type).addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> StorableStructureLayoutExRtMetadataBuilder.create().setType(type).addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> StorableStructureFieldRtMetadataBuilder.create().setId(AGE_ID).setNames(AGE)
				.setTypes(G5TypeSet.typeSet(NUMBER)).addAnnotations(x).addAnnotations(y));
		sameHash((x, y) -> StorableStructureFieldExRtMetadataBuilder.create().setId(AGE_ID).setNames(AGE)
				.setTypes(G5TypeSet.typeSet(NUMBER)).addAnnotations(x).addAnnotations(y));
	}

	/** Builders copied from built metadata take adds to each of their collections. */
	@Test
	void copiesAreEditable() {
		G5Annotation x = new G5Annotation("X");
		IValueFacetRtMetadata f = IRestrictValueFacetRtMetadata.ofScalar("x");
		IConstructorRtMetadata ctor = ConstructorRtMetadataBuilder.create().build();
		// Each layout is a builder made from an already built layout, then given a field, a
		// constructor and an annotation. The field is itself a builder made from a built field,
		// then given an annotation and primary and secondary facets.
		List<IStructureLayoutRtMetadata> layouts = List.of(
				StorableStructureLayoutRtMetadataBuilder.create(StorableStructureLayoutRtMetadataBuilder.create()
						.setType(new PersonType()).build())
						.addFieldsMd(StorableStructureFieldRtMetadataBuilder.create(StorableStructureFieldRtMetadataBuilder.create()
								.setId(AGE_ID).setNames(AGE).setTypes(G5TypeSet.typeSet(NUMBER)).build())
								.addAnnotations(x).addPrimaryFacets(f).addSecondaryFacets(f).build())
						.addCtorsMd(ctor).addAnnotations(x).build(),
				StorableStructureLayoutExRtMetadataBuilder.create(StorableStructureLayoutExRtMetadataBuilder.create()
						.setType(new PersonType()).build())
						.addFieldsMd(StorableStructureFieldExRtMetadataBuilder.create(StorableStructureFieldExRtMetadataBuilder
								.create().setId(AGE_ID).setNames(AGE).setTypes(G5TypeSet.typeSet(NUMBER)).build())
								.addAnnotations(x).addPrimaryFacets(f).addSecondaryFacets(f).build())
						.addCtorsMd(ctor).addAnnotations(x).build());
		checkAdded(layouts, x, f, ctor);
	}
}
