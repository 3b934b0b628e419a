/*
 * Holds a map value as a type plus an ordered list of key/value entries, where each key and each
 * value is itself a Value. Instances come from the builder or from ofType, which gives an empty
 * map. The builder rejects a null key, value or type and copies its list on build. Equality and
 * hashing work on content: isValueEquals matches entries across the two maps through their key
 * hashes. valueHashCode sorts entry hashes by key hash, so reordering entries whose key hashes
 * differ does not change the result.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;

public final class MapValue implements Value
{

    private final IG5Type type;

    /**
     * Entry list handed over by the builder or by ofType; both pass read-only lists, so callers of
     * entries() cannot change it.
     */
    private final List<MapEntryValue> entries;

    private MapValue(IG5Type type, List<MapEntryValue> entries)
    {
        this.type = type;
        this.entries = entries;
    }

    public IG5Type type()
    {
        return type;
    }

    public List<MapEntryValue> entries()
    {
        return entries;
    }

    @Override
    public boolean isValueEquals(Value other) {
    	if (this == other)
    		return true;

    	if (other instanceof MapValue) {
    		MapValue ov = (MapValue)other;
    		if(entries.size() != ov.entries.size())
    			return false;

    		// Buckets the other map's entries by key hash, so each entry of this map is compared
    		// only with entries whose keys could be equal.
    		Map<Integer, List<MapEntryValue>> entriesMap = new HashMap<>(ov.entries.size());
    		for(MapEntryValue e : ov.entries) {
    			Integer key = e.getKey().valueHashCode();
    			Maps.computeIfAbsent(entriesMap, key, k -> new ArrayList<>()).add(e);
    		}

    		// Each entry of this map must find an entry in the other map with an equal key and an
    		// equal value; together with the size check above, this decides the result.
    		for(MapEntryValue thisEntry : entries) {
   				// Given that equal values share a value hash, a missing bucket means no key in the
   				// other map can equal this key.
   				List<MapEntryValue> typeSpecificEntries = entriesMap.get(thisEntry.getKey().valueHashCode());
   				if(typeSpecificEntries == null)
    				return false;

    			boolean contains = false;

    			for(MapEntryValue otherEntry : typeSpecificEntries) {
    				if(otherEntry.getKey().isValueEquals(thisEntry.getKey()) && otherEntry.getValue().isValueEquals(thisEntry.getValue())) {
    					contains = true;
    				}
    			}

    			if(!contains)
    				return false;
    		}

    		return true;
    	} else {
    		return false;
    	}
    }

	@Override
	public int valueHashCode() {
		List<Pair<Integer, Integer>> entryHashCodes = new ArrayList<>(entries.size());
		for (MapEntryValue e : entries) {
			int key = e.getKey().valueHashCode();
			int value = e.getValue().valueHashCode();
			entryHashCodes.add(new Pair<>(key, value));
		}
		// Sorting by key hash lets maps with the same entries in a different list order hash alike
		// when their key hashes differ; e.g. key/value hashes (5, 7) then (2, 9) become the array
		// {2, 9, 5, 7}.
		entryHashCodes.sort(Comparator.comparing(Pair::getFirst));
		int[] combined = new int[entryHashCodes.size() * 2];
		int offset = 0;
		for (Pair<Integer, Integer> pair : entryHashCodes) {
			combined[offset] = pair.getFirst();
			offset++;
			combined[offset] = pair.getSecond();
			offset++;
		}
		return Arrays.hashCode(combined);
	}

    @Override
    public Set<IG5Type> getValueType() {
        return type.asTypeSet();
    }

    public static MapValueBuilder builder()
    {
        return new MapValueBuilder();
    }

    /**
     * Returns an empty map of the given type directly, bypassing the builder and its null check.
     */
    public static MapValue ofType(IG5Type type)
    {
        return new MapValue(type, Collections.emptyList());
    }

    /**
     * One key/value pair; addEntry, its only creator, rejects null for both parts.
     */
    public static final class MapEntryValue
    {

        private final Value key;

        private final Value value;

        private MapEntryValue(Value key, Value value)
        {
            this.key = key;
            this.value = value;
        }

        public Value getKey()
        {
            return key;
        }

        public Value getValue()
        {
            return value;
        }
    }

    public static final class MapValueBuilder
    {

        private IG5Type type;

        private final List<MapEntryValue> entries = new ArrayList<>();

        public MapValueBuilder setType(IG5Type type)
        {
            this.type = type;
            return this;
        }

        /**
         * Appends without looking for an existing equal key, so the built map can hold several
         * entries with value-equal keys; entries keep the order of the calls.
         */
        public MapValueBuilder addEntry(Value key,
                                        Value f)
        {
            Preconditions.checkNotNull(key);
            Preconditions.checkNotNull(f);

            MapEntryValue entry = new MapEntryValue(key, f);
            entries.add(entry);

            return this;
        }

        public MapValue build()
        {
            // The type must be set before building; if it is missing, Guava's checkNotNull throws
            // NullPointerException.
            Preconditions.checkNotNull(type);

            // An empty map shares the immutable empty list. Otherwise the result is a read-only
            // copy of this builder's list, so entries added later do not appear in the built value.
            return new MapValue(type, entries.isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(entries)));
        }
    }


}
