/*
 * Defines the contract for runtime metadata values: each value reports its possible types and
 * supports value-based equality and hashing through isValueEquals and valueHashCode, kept apart
 * from Object.equals. wrap converts plain runtime objects into values, recursing into arrays,
 * sets, maps, ranges and structures, and falls back to ScalarValue for anything else. canAssignTo
 * and matchesAnyType build type checks on getValueType. ValueWrapper brings value equality into
 * Java collections, and DuplicateIndex uses it to find positions that hold equal values.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.vals.Range;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Runtime metadata values.
 */
public interface Value {

	public Set<IG5Type> getValueType();

	/**
	 * Mixin for values compared by reference: two instances are equal only when they are the same
	 * object.
	 */
	public static interface IdentityValue extends Value {

		@Override
		default boolean isValueEquals(Value other) {
			return this == other;
		}

		@Override
		default int valueHashCode() {
			return System.identityHashCode(this);
		}

	}

	@Nullable
	public static Value wrapNullable(@Nullable Object val) {
		if (val == null)
			return null;

		return wrap(val);
	}

	public static Value wrap(Object val) {

		// Checks run in this order and the first match wins, so an object that is already a Value
		// is returned as is. Anything matching none of the collection, range or structure types
		// becomes a ScalarValue, which throws on null.
		if (val instanceof Value) {
			return (Value)val;
		}

		if (val instanceof IG5ReadableArray) {
			IG5ReadableArray arr = (IG5ReadableArray)val;
			// Array elements are wrapped one by one, in order, into a collection with LIST
			// semantics.
			return CollectionValueRtMetadata.builder()
					.setType(arr.getG5Type())
					.setSemantic(CollectionValueRtMetadata.Semantic.LIST)
					.addValues(
							StreamSupport.stream(arr.asCollection())
									.map(Value::wrap)
									.collect(Collectors.toList())
							)
					.build();
		}
		if (val instanceof IG5ReadableSet) {
			IG5ReadableSet set = (IG5ReadableSet)val;
			return CollectionValueRtMetadata.builder()
					.setType(set.getG5Type())
					.setSemantic(CollectionValueRtMetadata.Semantic.SET)
					.addValues(
							StreamSupport.stream(set.asCollection())
									.map(Value::wrap)
									.collect(Collectors.toList())
							)
					.build();
		}

		if (val instanceof IG5ReadableMap) {
			IG5ReadableMap map = (IG5ReadableMap)val;
			MapValue.MapValueBuilder b = MapValue.builder()
					.setType(map.getG5Type());
			// Keys and values are wrapped recursively, with entries taken in the source map's
			// iteration order.
			for (Map.Entry<?, ?> e : map.asMap().entrySet()) {
				b.addEntry(wrap(e.getKey()), wrap(e.getValue()));
			}
			return b.build();
		}

		if (val instanceof Range) {
			Range r = (Range)val;
			// The returned range object is already locked by build.
			return RangeValueRtMetadataBuilder.create()
					.setType(r.getG5Type())
					.setFrom(wrap(r.getFrom()))
					.setTo(wrap(r.getTo()))
					.build();
		}

		if (val instanceof G5Structure) {
			G5Structure obj = (G5Structure)val;
			StructureValue.StructureValueBuilder b = StructureValue.builder()
					.setType(obj.getG5Type());
			for (IStructureLayoutEx.Field f : obj.getLayout().fields()) {
				Object fieldValue = obj.getFieldValue(f);
				b.addField(f.names(),
						wrap(fieldValue));
			}
			return b.build();
		}

		return ScalarValue.of(val);
	}

	public default boolean matchesAnyType(Set<IG5Type> types) {
		// An empty type set places no restriction, so any value matches.
		if (types.isEmpty())
			return true;

		for (IG5Type t : types) {
			if (canAssignTo(t)) {
				return true;
			}
		}

		return false;
	}

	public default boolean canAssignTo(IG5Type other) {
		Set<IG5Type> types = getValueType();
		// A value that reports no types cannot be assigned to any type.
		if(types.isEmpty())
			return false;

		for(IG5Type t: types){
			if(t.canBeAssignedTo(other)) {
				return true;
			}
		}
		return false;
	}

	public boolean isValueEquals(Value other);

	public int valueHashCode();

	/**
	 * Maps valueHashCode and isValueEquals onto hashCode and equals, so values can serve as
	 * HashMap keys.
	 */
	public static final class ValueWrapper {

		private final Value value;

		public ValueWrapper(Value value) {
			this.value = value;
		}

		@Override
		public int hashCode() {
			return value.valueHashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj instanceof ValueWrapper) {
				ValueWrapper vw = (ValueWrapper)obj;
				return value.isValueEquals(vw.value);
			} else {
				return false;
			}
		}

	}

	public static final class DuplicateIndex {

		/**
		 * Maps each distinct value, by value equality, to the indices it was added at, in call
		 * order.
		 */
		private final Map<ValueWrapper, List<Integer>> indexes = new HashMap<>();

		public void addIndex(Value value, int index) {
			ValueWrapper vw = new ValueWrapper(value);
			List<Integer> curIndex = indexes.get(vw);
			if (curIndex == null) {
				curIndex = new ArrayList<>();
				indexes.put(vw, curIndex);
			}
			curIndex.add(index);
		}

		/**
		 * Keeps only values seen at more than one index; the order of groups follows HashMap
		 * iteration and is unspecified.
		 */
		public List<DuplicateGroup> duplicateGroups() {
			List<DuplicateGroup> res = new ArrayList<>(indexes.size());
			for (List<Integer> curIndexes : indexes.values()) {
				if (curIndexes.size() > 1) {
					res.add(new DuplicateGroup(curIndexes));
				}
			}
			return res;
		}

		public static final class DuplicateGroup {

			private final List<Integer> indexes;

			public DuplicateGroup(List<Integer> indexes) {
				this.indexes = indexes;
			}

			public List<Integer> getIndexes() {
				return indexes;
			}

			/**
			 * Joins the indexes in insertion order, e.g. [2, 5] gives "2, 5".
			 */
			public String joinedIndexes() {
				return StreamSupport.stream(indexes)
						.map(Object::toString)
						.collect(Collectors.joining(", "));
			}

		}

	}

	public static int hashCodeOf(Value... values) {
		// The combination depends on order: hashes 2 then 3 give (1*31+2)*31+3 = 1026, while 3
		// then 2 give 1056.
		int h = 1;
		for (Value v : values) {
			h = h * 31 + v.valueHashCode();
		}
		return h;
	}

}
