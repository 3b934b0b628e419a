/*
 * Converts structure values to and from a flat MdList. serialize writes a version number, the
 * structural type and then each field as its name followed by its value. deserialize checks the
 * version, restores the type and adds the fields back in stored order, so both methods must keep
 * the same layout.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import com.e1c.g5rt.appengine.core.mdd.common.value.StructureValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.DeserializationContext;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.SerializationContext;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.collect.ImmutableList;

import java.util.Map;

import javax.inject.Inject;

/**
 * Трансформер {@link StructureValue}
 */
public final class StructuralValueRtMetadataTransformer
    implements SerializationTransformerSpi<StructureValue, MdList>
{
    @Inject
    StructuralValueRtMetadataTransformer() {}

    @Override
    public String getName() {
        return "Value.Structural";
    }

    @Override
    public Class<StructureValue> getValueClass() {
        return StructureValue.class;
    }

    @Override
    public Class<MdList> getSerializedClass() {
        return MdList.class;
    }

    @Override
    public MdList serialize(StructureValue value, SerializationContext context) {
        ImmutableList.Builder<Object> builder = ImmutableList.builder();
        builder.add(Version.VER_0.ordinal());
        builder.add(value.type());
        // Fields are written in the iteration order of the map from getFields(); a structure with
        // fields a and b becomes [0, type, a, va, b, vb].
        for (Map.Entry<QNames, Value> entry: value.getFields().entrySet()) {
            QNames name = entry.getKey();
            Value fv = entry.getValue();
            builder.add(name);
            builder.add(fv);
        }
        return MdCollections.wrap(builder.build());
    }

    @Override
    public StructureValue deserialize(MdList serialized, DeserializationContext context) {
        // The integer indexes Version.values(), so the constant order is part of the stored
        // format; an out-of-range number throws ArrayIndexOutOfBoundsException.
        Version v = Version.values()[(int)serialized.get(0)];
        switch (v) {
            case VER_0:
                StructureValue.StructureValueBuilder builder = StructureValue.builder();
                // The type at index 1 must be an IG5StructuralType, otherwise this cast throws
                // ClassCastException.
                builder.setType((IG5StructuralType)serialized.get(1));
                // Name and value pairs start at index 2 and step by two, so the items after the
                // type must come in an even count; for six items the loop reads i = 2 and i = 4.
                for (int i = 2; i < serialized.size(); i += 2) {
                    builder.addField(
                        (QNames)serialized.get(i), (Value)serialized.get(i + 1));
                }
                return builder.build();
        }
        // Reached only by a Version constant that has no case above.
        throw new IllegalStateException("Unknown version " + v);
    }

    enum Version {
        VER_0,
    }
}
