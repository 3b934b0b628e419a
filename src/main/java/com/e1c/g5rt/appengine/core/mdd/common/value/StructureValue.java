/*
 * Represents a structure value as its structural type plus a map from qualified field names to
 * field values. The builder collects fields in insertion order, and a field added twice under the
 * same name is replaced. build freezes the fields into an immutable copy. Equality compares field
 * sets by name and value. Hashing combines per-field hashes sorted by name hash, so field order
 * does not matter when name hashes differ. fromLayout fills a structure from a self-describing
 * layout's initial field values.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StructureValue implements Value
{

private final IG5StructuralType type;

private final Map<QNames, Value> fields;

private StructureValue(IG5StructuralType type,
		Map<QNames, Value> fields)
{
	this.type = type;
	this.fields = fields;
}

public IG5StructuralType type()
{
	return type;
}

public Map<QNames, Value> getFields() {
	return fields;
}

@Override
public boolean isValueEquals(Value other) {
	if (this == other)
		return true;

	if (other instanceof StructureValue) {
		StructureValue o = (StructureValue)other;

		// Equal sizes, plus each name of this structure mapping to a value-equal field in the
		// other, make the two field sets match.
		if(fields.size() != o.fields.size()) {
			return false;
		}

		for (Map.Entry<QNames, Value> e : fields.entrySet()) {
			QNames key = e.getKey();
			Value curV = e.getValue();
			Value otherV = o.fields.get(key);
			// A null here means the name is absent, since addField rejects null field values.
			if (otherV == null)
				return false;
			
			if (!curV.isValueEquals(otherV))
				return false;
		}

		return true;
	} else {
		return false;
	}
}

@Override
public int valueHashCode() {
	List<Pair<Integer, Integer>> data = new ArrayList<>(fields.size());
	for (Map.Entry<QNames, Value> e : fields.entrySet()) {
		QNames key = e.getKey();
		Value curV = e.getValue();
		// Keys are hashed through their en() string, not through QNames.hashCode.
		int curKey = key.en().hashCode();
		int curValue = curV.valueHashCode();
		data.add(new Pair<>(curKey, curValue));
	}
	// Sorting by name hash removes dependence on field order; e.g. pairs (9, 1) and (4, 2) become
	// the array {4, 2, 9, 1}.
	data.sort(Comparator.comparing(Pair::getFirst));
	int[] dataArray = new int[data.size() * 2];
	int i = 0;
	for (Pair<Integer, Integer> p : data) {
		dataArray[i] = p.getFirst();
		i++;
		dataArray[i] = p.getSecond();
		i++;
	}
	return Arrays.hashCode(dataArray);
}

@Override
public Set<IG5Type> getValueType() {
	return type.asTypeSet();
}

public static StructureValueBuilder builder()
{
	return new StructureValueBuilder();
}

public static final class StructureValueBuilder
{

private IG5StructuralType type;

private final Map<QNames, Value> fields = new LinkedHashMap<>();

public StructureValueBuilder setType(IG5StructuralType type)
{
	this.type = type;
	return this;
}

public StructureValueBuilder addField(QNames qname,
									  Value f)
{
	Preconditions.checkNotNull(qname);
	Preconditions.checkNotNull(f);
	// A repeated name overwrites the earlier value but keeps its first position in the
	// LinkedHashMap.
	fields.put(qname, f);
	return this;
}

public StructureValue build()
{
	Preconditions.checkNotNull(type);
	// ImmutableMap.copyOf keeps the builder's order and detaches the result from later addField
	// calls.
	return new StructureValue(type, ImmutableMap.copyOf(fields));
}
}

static StructureValue fromLayout(IG5StructuralType.SelfLayout l) {
	StructureValue.StructureValueBuilder b = StructureValue.builder()
					.setType(l);
	for (IStructureLayoutEx.Field f : l.getLayout().fields()) {
		// Each field's initial value is computed from the layout and wrapped; a null initial value
		// fails with NullPointerException in wrap.
		b.addField(f.names(), Value.wrap(f.computeInitValue()));
	}
	return b.build();
}

}
