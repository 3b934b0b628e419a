/*
 * Tests how `Value.wrap` turns runtime objects into metadata values, and how those values compare
 * under `isValueEquals` and `valueHashCode`. Scalars, arrays, sets, maps, ranges and structures
 * are each covered. Small factories below build the readable arrays, sets, maps, types and
 * structure layouts the wraps take as input. The last test covers the range, object and
 * data-binding builders: required fields, locking after `build()`, and how their metadata equality
 * differs from value equality.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.IValueFactory.ValueMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.common.value.CollectionValueRtMetadata.Semantic;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.types.vals.Range;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ValueTest {

	private static final IG5Type ARRAY_T = ReadableArrayG5Type.of(NumberG5Type.INSTANCE.asTypeSet());
	private static final IG5Type SET_T = type("ReadableSet");
	private static final IG5Type MAP_T = type("ReadableMap");
	private static final IG5Type RANGE_T = type("Range");

	@Test
	void wrapTurnsRuntimeObjectsIntoValues() {
		ScalarValue x = (ScalarValue)Value.wrap("x");
		assertEquals("x", x.getValue());
		// Wrapping `Boolean.TRUE` returns the shared constant instead of a new scalar.
		assertSame(ScalarValue.TRUE_VALUE, Value.wrap(Boolean.TRUE));
		// A value that is already a `Value` is returned unchanged.
		assertSame(x, Value.wrap(x));
		assertNull(Value.wrapNullable(null));
		// The factory unwraps a scalar back to its raw object, but it rejects a map value with
		// `IllegalArgumentException`.
		assertEquals("x", ValueMetadataFactory.INSTANCE.createValue(x));
		assertThrows(IllegalArgumentException.class,
			() -> ValueMetadataFactory.INSTANCE.createValue(MapValue.ofType(MAP_T)));

		CollectionValueRtMetadata arr = (CollectionValueRtMetadata)Value.wrap(array(2, 5));
		assertEquals(Semantic.LIST, arr.getSemantic());
		assertSame(ARRAY_T, arr.type());
		// 1028 matches the list hash formula over 2 and 5: 31*(31*1+2)+5 = 31*33+5 = 1028.
		assertEquals(1028, arr.valueHashCode());
		assertTrue(arr.isValueEquals(CollectionValueRtMetadata.of(ARRAY_T, ScalarValue.of(2), ScalarValue.of(5))));

		MapValue map = (MapValue)Value.wrap(map(5, 7, 2, 9));
		assertSame(MAP_T, map.type());
		// The map was filled as 5→7 then 2→9, yet the expected hash lists the pairs as 2,9 then
		// 5,7. So the hash does not follow insertion order.
		assertEquals(Arrays.hashCode(new int[] { 2, 9, 5, 7 }), map.valueHashCode());
		// A map built with its entries in the other order is value-equal to the wrapped map.
		assertTrue(map.isValueEquals(MapValue.builder().setType(MAP_T).addEntry(ScalarValue.of(2), ScalarValue.of(9))
			.addEntry(ScalarValue.of(5), ScalarValue.of(7)).build()));
		assertFalse(map.isValueEquals(Value.wrap(map(5, 7, 2, 8))));

		// The type of a range takes no part in value equality, only the bounds do.
		IRangeValueRtMetadata range = (IRangeValueRtMetadata)Value.wrap(new Range(RANGE_T, 1, 2));
		assertSame(RANGE_T, range.type());
		// 994 = 31*(31*1+1)+2, the list hash of the bounds 1 and 2.
		assertEquals(994, range.valueHashCode());
		assertTrue(range.isValueEquals(Value.wrap(new Range(NumberG5Type.INSTANCE, 1, 2))));
		assertFalse(range.isValueEquals(Value.wrap(new Range(RANGE_T, 1, 3))));
	}

	@Test
	void wrapOfSetIgnoresOrderAndWrapOfArrayKeepsIt() {
		Value set52 = Value.wrap(set(5, 2));
		// A readable set wraps as a collection with set semantics instead of a separate set class.
		assertEquals(Semantic.SET, ((CollectionValueRtMetadata)set52).getSemantic());
		assertTrue(set52.isValueEquals(Value.wrap(set(2, 5))));
		// Sets hash the same whatever order their items were given in.
		assertEquals(Value.wrap(set(2, 5)).valueHashCode(), set52.valueHashCode());
		// The wrapped set equals the same set made through CollectionValueRtMetadata.
		CollectionValueRtMetadata made = CollectionValueRtMetadata.of(SET_T, ScalarValue.of(2), ScalarValue.of(5));
		assertTrue(set52.isValueEquals(made));
		assertTrue(made.isValueEquals(set52));
		assertFalse(set52.isValueEquals(Value.wrap(set(2, 6))));

		// Arrays compare item by item in order, so [2,5] differs from [5,2].
		assertFalse(Value.wrap(array(2, 5)).isValueEquals(Value.wrap(array(5, 2))));
		// An array and a set holding the same items are not value-equal.
		assertFalse(Value.wrap(array(2, 5)).isValueEquals(Value.wrap(set(2, 5))));
	}

	@Test
	void wrapOfStructureWrapsEachFieldByName() {
		QNames nx = QNames.inStd("X", "Икс");
		QNames ny = QNames.inStd("Y", "Игрек");
		G5SimpleType spec = type("Point");
		IG5StructuralType point = () -> spec;
		// The layout gives field X the initial value 1 and field Y the array [2,5].
		IStructureLayoutEx layout = layout(point, new InitField(0, nx, 1), new InitField(1, ny, array(2, 5)));

		// The wrapped structure holds each field's value under its names, with the array wrapped
		// as a collection value.
		StructureValue s = (StructureValue)Value.wrap(new G5Structure(point, layout));
		assertSame(point, s.type());
		// Field keys keep the layout's field order.
		assertEquals(Arrays.asList(nx, ny), List.copyOf(s.getFields().keySet()));
		assertInstanceOf(CollectionValueRtMetadata.class, s.getFields().get(ny));
		StructureValue sameInOtherOrder = StructureValue.builder().setType(point)
			.addField(ny, CollectionValueRtMetadata.of(ARRAY_T, ScalarValue.of(2), ScalarValue.of(5)))
			.addField(nx, ScalarValue.of(1)).build();
		// Structures compare field by name, so a structure built in Y, X order is equal and hashes
		// the same.
		assertTrue(s.isValueEquals(sameInOtherOrder));
		assertEquals(sameInOtherOrder.valueHashCode(), s.valueHashCode());
		// Y holding the scalar 1 instead of [2,5] makes the structures unequal.
		assertFalse(s.isValueEquals(StructureValue.builder().setType(point).addField(nx, ScalarValue.of(1))
			.addField(ny, ScalarValue.of(1)).build()));
	}

	@Test
	void rangeObjectAndDataBindingBuilders() {
		RangeValueRtMetadataBuilder r = RangeValueRtMetadataBuilder.create().setType(RANGE_T).setFrom(ScalarValue.of(1));
		assertEquals("Field is not initialized: to",
			assertThrows(RtMetadataFieldNotInitializedException.class, r::build).getMessage());
		// A missing field can also be set by its string name.
		r.setField("to", ScalarValue.of(2));
		// `build()` returns the builder itself and locks it, so the setter call that follows
		// fails.
		assertSame(r, r.build());
		assertThrows(RtMetadataLockedException.class, () -> r.setTo(ScalarValue.of(3)));
		assertTrue(r.isValueEquals(Value.wrap(new Range(RANGE_T, 1, 2))));
		// Bounds made apart, yet value-equal, give equal metadata with equal hashes.
		RangeValueRtMetadataBuilder r2 = (RangeValueRtMetadataBuilder)Value.wrap(new Range(RANGE_T, 1, 2));
		assertEquals(r, r2);
		assertTrue(r.isEqualTo(r2));
		assertEquals(r.hashCode(), r2.hashCode());
		assertEquals(r.computeHashCode(), r2.computeHashCode());

		QNames p = QNames.inStd("P", "П");
		// An object value needs its object type before it can build.
		assertThrows(RtMetadataFieldNotInitializedException.class, () -> ObjectValueRtMetadataBuilder.create().build());
		ObjectValueRtMetadataBuilder o = ObjectValueRtMetadataBuilder.create().setObjectType(MAP_T)
			.addPropertiesMap(p, ScalarValue.TRUE_VALUE);
		o.build();
		assertSame(ScalarValue.TRUE_VALUE, o.propertiesMap().get(p));
		// After `build()` the properties map is read-only, and adding through the builder fails
		// because it is locked.
		assertThrows(UnsupportedOperationException.class, () -> o.propertiesMap().put(p, ScalarValue.FALSE_VALUE));
		assertThrows(RtMetadataLockedException.class, () -> o.addPropertiesMap(p, ScalarValue.FALSE_VALUE));
		// Equal metadata, yet as values objects are equal only to themselves.
		ObjectValueRtMetadataBuilder o2 = ObjectValueRtMetadataBuilder.create().setObjectType(MAP_T)
			.addPropertiesMap(p, ScalarValue.TRUE_VALUE);
		assertEquals(o, o2);
		// Two objects with equal metadata are still not value-equal, and an object is value-equal
		// to itself.
		assertFalse(o.isValueEquals(o2));
		assertTrue(o.isValueEquals(o));
		// The same properties in another order: equal, with equal hashes.
		QNames q = QNames.inStd("Q", "К");
		// The two maps hold the same entries in opposite insertion order.
		Map<QNames, Value> pq = new LinkedHashMap<>(Map.of(p, ScalarValue.TRUE_VALUE));
		pq.put(q, ScalarValue.FALSE_VALUE);
		Map<QNames, Value> qp = new LinkedHashMap<>(Map.of(q, ScalarValue.FALSE_VALUE));
		qp.put(p, ScalarValue.TRUE_VALUE);
		ObjectValueRtMetadataBuilder opq = ObjectValueRtMetadataBuilder.create().setObjectType(MAP_T)
			.setPropertiesMap(MdCollections.wrap(pq));
		ObjectValueRtMetadataBuilder oqp = ObjectValueRtMetadataBuilder.create().setObjectType(MAP_T)
			.setPropertiesMap(MdCollections.wrap(qp));
		assertEquals(opq, oqp);
		assertEquals(opq.hashCode(), oqp.hashCode());
		assertEquals(opq.computeHashCode(), oqp.computeHashCode());
		// A copy of a built object, or of one with no properties, takes properties of its own.
		assertEquals(2, ObjectValueRtMetadataBuilder.create(o).addPropertiesMap(q, ScalarValue.FALSE_VALUE)
			.propertiesMap().size());
		assertEquals(1, o.propertiesMap().size());
		// Copying an object with no properties also gives a builder that takes new ones.
		assertEquals(1, ObjectValueRtMetadataBuilder.create(ObjectValueRtMetadataBuilder.create().setObjectType(MAP_T)
			.build()).addPropertiesMap(q, ScalarValue.FALSE_VALUE).propertiesMap().size());

		G5TypeSet strings = StringG5Type.INSTANCE.asTypeSet();
		// A getter alone is not enough to build: the expression type is required.
		assertEquals("Field is not initialized: expressionType", assertThrows(RtMetadataFieldNotInitializedException.class,
			() -> DataBindingValueRtMetadataBuilder.create().setGetter("get").build()).getMessage());
		DataBindingValueRtMetadataBuilder b = DataBindingValueRtMetadataBuilder.create().setGetter("get")
			.setExpressionType(strings);
		b.build();
		// The setter is optional and stays null when unset.
		assertNull(b.setter());
		// The value type reported is the expression type set on the builder.
		assertSame(strings, b.getValueType());
		assertThrows(RtMetadataLockedException.class, () -> b.setSetter("set"));
		// Two data bindings built alike are still not value-equal.
		assertFalse(b.isValueEquals(DataBindingValueRtMetadataBuilder.create().setGetter("get")
			.setExpressionType(strings).build()));
	}

	/**
	 * Builds a simple type whose English and Russian names and unique id are all the given string.
	 */
	private static G5SimpleType type(String name) {
		return new G5SimpleType() {

			@Override
			public QNames getQNames() {
				return QNames.inStd(name, name);
			}

			@Override
			public String getUniqueId() {
				return name;
			}
		};
	}

	/**
	 * Every array from this factory reports `ARRAY_T`, whatever its items are.
	 */
	private static IG5ReadableArray array(Object... items) {
		return new IG5ReadableArray() {

			@Override
			public IG5Type getG5Type() {
				return ARRAY_T;
			}

			@Override
			public Collection<?> asCollection() {
				return Arrays.asList(items);
			}
		};
	}

	/**
	 * A `LinkedHashSet` drops duplicate items and keeps first-seen order, so `set(5, 2)` iterates
	 * 5 then 2.
	 */
	private static IG5ReadableSet set(Object... items) {
		return new IG5ReadableSet() {

			@Override
			public IG5Type getG5Type() {
				return SET_T;
			}

			@Override
			public Collection<?> asCollection() {
				return new LinkedHashSet<>(Arrays.asList(items));
			}
		};
	}

	/** A map of the given keys and values, alternating, kept in that order. */
	private static IG5ReadableMap map(Object... keysAndValues) {
		// Needs an even argument count. With an odd count, `keysAndValues[i + 1]` goes past the
		// end of the array and throws `ArrayIndexOutOfBoundsException`.
		Map<Object, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return new IG5ReadableMap() {

			@Override
			public IG5Type getG5Type() {
				return MAP_T;
			}

			@Override
			public Map<?, ?> asMap() {
				return map;
			}
		};
	}

	/**
	 * The record's components supply the field's order, names and computed initial value. The
	 * other field properties are fixed: no types, writable, not an override, no annotations, and
	 * always an initial value.
	 */
	private record InitField(int order, QNames names, Object computeInitValue) implements IStructureLayoutEx.Field {

		@Override
		public G5TypeSet types() {
			return G5TypeSet.typeSet(List.of());
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}

		@Override
		public boolean isOverride() {
			return false;
		}

		@Override
		public boolean hasInitialValue() {
			return true;
		}

		@Override
		public Set<G5Annotation> getAnnotations() {
			return Set.of();
		}
	}

	/**
	 * Only the type and fields carry data: `findField` returns null for every name, and there are
	 * no constructors or annotations.
	 */
	private static IStructureLayoutEx layout(IG5StructuralType type, InitField... fields) {
		return new IStructureLayoutEx() {

			@Override
			public IG5StructuralType type() {
				return type;
			}

			@Override
			public List<? extends Field> fields() {
				return List.of(fields);
			}

			@Override
			public Field findField(QName name) {
				return null;
			}

			@Override
			public Collection<? extends Constructor> constructors() {
				return List.of();
			}

			@Override
			public Set<G5Annotation> getAnnotations() {
				return Set.of();
			}
		};
	}
}
