/*
 * Describes a data binding as runtime metadata: a getter name, an optional setter name and the
 * types the bound expression can have. As a Value it compares by identity with an identity hash,
 * and its value type is the expression type set.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;

import java.util.Set;

@MetadataType(name = "Value.DataBinding")
public interface IDataBindingValueRtMetadata extends Value, IRtMetadata {

    @MetadataProperty
    String getter();

    @MetadataProperty
    @Nullable
    String setter();

    @MetadataProperty
    G5TypeSet expressionType();

    @Override
    default boolean isValueEquals(Value value) {
        return this == value;
    }

    @Override
    default int valueHashCode() {
        return System.identityHashCode(this);
    }

    @Override
    default Set<IG5Type> getValueType() {
        return expressionType();
    }
}
