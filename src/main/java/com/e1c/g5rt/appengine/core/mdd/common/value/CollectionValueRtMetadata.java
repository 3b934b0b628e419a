/*
 * Holds an immutable runtime metadata value that is a collection of Value elements, tagged with a
 * G5 type and a LIST or SET semantic. Instances come from the nested Builder or from the of and
 * empty factories, which take the semantic from the type through semanticOf. isValueEquals and
 * valueHashCode agree for each semantic: LIST compares and hashes elements in order, while SET
 * treats the elements as a multiset, matched by value hash and value equality in any order.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.utils.common.ISerializableEnum;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import java8.util.Maps;

public final class CollectionValueRtMetadata implements Value
{
    public enum Semantic implements ISerializableEnum
    {
        LIST("LIST"),

        SET("SET"),

        ;

        private final String serializationName;

        private Semantic(String serializationName)
        {
            this.serializationName = serializationName;
        }

        public String getSerializationName()
        {
            return serializationName;
        }
    }

    /**
     * Chooses how isValueEquals and valueHashCode treat element order, and is never null after
     * construction.
     */
    private final Semantic semantic;

    /**
     * Returned as a one-element type set by getValueType; neither isValueEquals nor valueHashCode
     * reads it.
     */
    private final IG5Type type;

    /**
     * When built through Builder this is either the shared empty list or an unmodifiable copy of
     * the builder's list.
     */
    private final List<Value> values;

    /**
     * Builder and the static factories reach this private constructor; each of the three arguments
     * must be non-null or a NullPointerException is thrown.
     */
    private CollectionValueRtMetadata(Semantic semantic, IG5Type type, List<Value> values)
    {
        Preconditions.checkNotNull(semantic);
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(values);

        this.semantic = semantic;
        this.type = type;
        this.values = values;
    }

    public Semantic getSemantic()
    {
        return semantic;
    }

    public IG5Type type()
    {
        return type;
    }

    public List<Value> getValues()
    {
        return values;
    }

    @Override
    public boolean isValueEquals(Value value)
    {
        if (this == value)
        {
            return true;
        }

        if (!(value instanceof CollectionValueRtMetadata))
        {
            return false;
        }

        CollectionValueRtMetadata that = (CollectionValueRtMetadata)value;

        // Only the semantic and the elements are compared, so a LIST and a SET with the same
        // elements are unequal, and type is not looked at.
        if (semantic != that.semantic)
        {
            return false;
        }

        // Unequal sizes fail early; with equal sizes, the SET branch consumes one match per
        // element, so every element on both sides gets paired.
        if (values.size() != that.values.size())
        {
            return false;
        }

        switch (semantic)
        {
        case LIST:
            for (int i = 0; i < values.size(); ++i)
            {
                Value thisValue = values.get(i);
                Value thatValue = that.values.get(i);
                if (!thisValue.isValueEquals(thatValue))
                {
                    return false;
                }
            }

            return true;
        case SET:
            {
                // Buckets the other side's elements by valueHashCode into fresh lists, so removing
                // matches below leaves that.values untouched.
                Map<Integer, List<Value>> rhsValuesByValueHashCodes = new HashMap<>(that.values.size());
                for (Value item : that.values)
                {
                    Maps.computeIfAbsent(rhsValuesByValueHashCodes, item.valueHashCode(), any -> new ArrayList<>())//
                        .add(item);
                }

                // Each element on this side must find and consume one unused value-equal element
                // on the other side. For example, this {a, a} against that {a, b}: the first a
                // removes the only a from its bucket, the second a then finds an empty bucket, and
                // the method returns false.
                for (Value item : values)
                {
                    // Boxing matches the Integer keys put in by computeIfAbsent; a null bucket
                    // means no element on the other side has this hash.
                    List<Value> itemWithSameHashCode =
                        rhsValuesByValueHashCodes.get(Integer.valueOf(item.valueHashCode()));
                    if (itemWithSameHashCode == null)
                    {
                        return false;
                    }

                    boolean haveEquals = false;
                    for (Value tmp : itemWithSameHashCode)
                    {
                        if (tmp.isValueEquals(item))
                        {
                            haveEquals = true;
                            // Removing the match stops a duplicate on this side from pairing twice
                            // with the same element.
                            itemWithSameHashCode.remove(tmp);
                            break;
                        }
                    }

                    if (!haveEquals)
                    {
                        return false;
                    }
                }

                return true;
            }
        default:
            // Reached only if a Semantic constant has no case above.
            throw new IllegalArgumentException(Objects.toString(semantic));
        }
    }

    @Override
    public int valueHashCode()
    {
        int result;
        // Worked example with element hashes 3 then 2. LIST gives 1 -> 31*1+3=34 -> 31*34+2=1056.
        // SET sorts them to 2, 3 and gives 1 -> 33 -> 31*33+3=1026 in either order. An empty
        // collection hashes to 1 under both.
        switch (semantic)
        {
        case LIST:
            result = 1;
            for (Value item : values)
            {
                result = 31 * result + item.valueHashCode();
            }
            break;
        case SET:
            int[] valueHashCodes = new int[values.size()];
            for (int i = 0; i < values.size(); ++i)
            {
                valueHashCodes[i] = values.get(i).valueHashCode();
            }

            // sorted so that the order of set elements does not affect the hash
            Arrays.sort(valueHashCodes);

            result = 1;
            for (int hashCode : valueHashCodes)
            {
                result = 31 * result + hashCode;
            }
            break;
        default:
            throw new IllegalArgumentException(Objects.toString(semantic));
        }

        return result;
    }

    @Override
    public Set<IG5Type> getValueType()
    {
        return this.type.asTypeSet();
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * The semantic is derived from valueType, and a null element fails in addValue with a
     * NullPointerException.
     */
    public static CollectionValueRtMetadata of(IG5Type valueType, Value... values)
    {
        return of(valueType, Arrays.asList(values));
    }

    public static CollectionValueRtMetadata of(IG5Type valueType, Collection<Value> values)
    {
        Builder result = builder()//
            .setType(valueType)//
            .setSemantic(semanticOf(valueType));

        for (Value value : values)
        {
            result.addValue(value);
        }

        return result.build();
    }

    public static CollectionValueRtMetadata empty(IG5Type valueType)
    {
        return builder()//
            .setType(valueType)//
            .setSemantic(semanticOf(valueType))//
            .build();
    }

    public static final class Builder
    {
        private Semantic semantic;

        private IG5Type type;

        private final List<Value> values;

        private Builder()
        {
            this.values = new ArrayList<>();
        }

        public Builder setSemantic(Semantic semantic)
        {
            this.semantic = semantic;
            return this;
        }

        public Builder setType(IG5Type type)
        {
            this.type = type;
            return this;
        }

        public Builder addValue(Value value)
        {
            Preconditions.checkNotNull(value);

            this.values.add(value);
            return this;
        }

        /**
         * Each element goes through addValue, so a null element throws after the earlier ones have
         * already been added.
         */
        public Builder addValues(Collection<? extends Value> collection)
        {
            for (Value value : collection)
            {
                addValue(value);
            }

            return this;
        }

        public CollectionValueRtMetadata build()
        {
            // Both semantic and type must be set or a NullPointerException is thrown; an empty
            // values list is allowed.
            Preconditions.checkNotNull(semantic);
            Preconditions.checkNotNull(type);

            // The unmodifiable wrapper is over a copy of this builder's list, so values added after
            // build do not show in the built value.
            return new CollectionValueRtMetadata(semantic, type, //
                values.isEmpty() ? Collections.<Value> emptyList() : Collections.unmodifiableList(new ArrayList<>(values)));
        }
    }

    public static Semantic semanticOf(IG5Type type)
    {
        // LIST when the type's spec has ReadableArrayG5Type among its bases, and SET for every
        // other type.
        return type.getSpec().hasBaseWithSpec(ReadableArrayG5Type.INSTANCE) ? Semantic.LIST : Semantic.SET;
    }
}
