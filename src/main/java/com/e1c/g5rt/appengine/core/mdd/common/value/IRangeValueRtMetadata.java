/*
 * Describes a range value with a type and two endpoint Values. Two ranges are value-equal when
 * both pairs of endpoints are value-equal, and type is not compared. The value hash is built from
 * the same two endpoints, and the value type is the single-type set of type.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.IG5Type;

import java.util.Set;

@MetadataType(name = "Value.Range")
public interface IRangeValueRtMetadata extends Value, IRtMetadata {

    @MetadataProperty
    IG5Type type();

    @MetadataProperty
    Value from();

    @MetadataProperty
    Value to();

    @Override
    default Set<IG5Type> getValueType() {
        return type().asTypeSet();
    }

    @Override
    default boolean isValueEquals(Value value) {
        if (this == value)
            return true;
        if (value instanceof IRangeValueRtMetadata) {
            IRangeValueRtMetadata rangeMetadata = (IRangeValueRtMetadata) value;
            return from().isValueEquals(rangeMetadata.from()) && to().isValueEquals(rangeMetadata.to());
        }
        return false;
    }

    @Override
    default int valueHashCode() {
        return Value.hashCodeOf(from(), to());
    }
}
