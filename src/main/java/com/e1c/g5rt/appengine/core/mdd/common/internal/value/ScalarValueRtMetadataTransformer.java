/*
 * Converts a scalar value to and from a two-item MdList that holds a version number and the raw
 * value. deserialize reads the version, checks that exactly two items are present and wraps the
 * second one back into a ScalarValue.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.DeserializationContext;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.SerializationContext;
import com.google.common.base.Preconditions;

import java8.util.Lists;

import javax.inject.Inject;

/**
 * Трансформер {@link ScalarValue}
 */
public final class ScalarValueRtMetadataTransformer
    implements SerializationTransformerSpi<ScalarValue, MdList>
{
    @Inject
    ScalarValueRtMetadataTransformer() {}

    @Override
    public String getName() {
        return "Value.Scalar";
    }

    @Override
    public Class<ScalarValue> getValueClass() {
        return ScalarValue.class;
    }

    @Override
    public Class<MdList> getSerializedClass() {
        return MdList.class;
    }

    @Override
    public MdList serialize(ScalarValue value, SerializationContext context) {
        // The list is always [0, raw value]; the value is stored as is, with no type written
        // beside it.
        return MdCollections.wrap(Lists.of(
            Version.VER_0.ordinal(), value.getValue()));
    }

    @Override
    public ScalarValue deserialize(MdList serialized, DeserializationContext context) {
        // The integer indexes Version.values(), so the constant order must stay stable; an
        // out-of-range number throws ArrayIndexOutOfBoundsException.
        Version v = Version.values()[(int)serialized.get(0)];
        switch (v) {
            case VER_0:
                // Any other length throws IllegalStateException, so extra or missing items are
                // rejected before the value is read.
                Preconditions.checkState(serialized.size() == 2);
                return ScalarValue.of(serialized.get(1));
        }
        // Reached only by a Version constant that has no case above.
        throw new IllegalStateException("Unknown version " + v);
    }

    enum Version {
        VER_0,
    }
}
