/*
 * Converts dictionary values to and from a flat MdList. serialize writes a version number, the
 * dictionary's type and then each entry as a key followed by its value. deserialize checks the
 * version, sets the type and rebuilds the entries pair by pair in stored order.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import com.e1c.g5rt.appengine.core.mdd.common.value.MapValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.DeserializationContext;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.SerializationContext;
import com.e1c.g5rt.types.IG5Type;
import com.google.common.collect.ImmutableList;

import javax.inject.Inject;

/**
 * Трансформер {@link MapValue}
 */
public final class DictionaryValueRtMetadataTransformer
    implements SerializationTransformerSpi<MapValue, MdList>
{
    @Inject
    DictionaryValueRtMetadataTransformer() {}

    @Override
    public String getName() {
        return "Value.Dictionary";
    }

    @Override
    public Class<MapValue> getValueClass() {
        return MapValue.class;
    }

    @Override
    public Class<MdList> getSerializedClass() {
        return MdList.class;
    }

    @Override
    public MdList serialize(MapValue value, SerializationContext context) {
        ImmutableList.Builder<Object> builder = ImmutableList.builder();
        // A dictionary with two entries becomes [0, type, k1, v1, k2, v2], six items long.
        builder.add(Version.VER_0.ordinal());
        builder.add(value.type());
        for (MapValue.MapEntryValue entry : value.entries()) {
            builder.add(entry.getKey());
            builder.add(entry.getValue());
        }
        return MdCollections.wrap(builder.build());
    }

    @Override
    public MapValue deserialize(MdList serialized, DeserializationContext context) {
        // The integer indexes Version.values(), so keeping the constant order keeps stored lists
        // readable; an out-of-range number throws ArrayIndexOutOfBoundsException.
        Version v = Version.values()[(int)serialized.get(0)];
        switch (v) {
            case VER_0:
                MapValue.MapValueBuilder builder = MapValue.builder().setType(
                    (IG5Type)serialized.get(1));
                // Pairs start at index 2 and step by two, so the items after the type must come in
                // an even count; for six items the loop reads i = 2 and i = 4.
                for (int i = 2; i < serialized.size(); i += 2) {
                    builder.addEntry(
                        (Value)serialized.get(i), (Value)serialized.get(i + 1));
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
