/*
 * Converts collection value metadata to and from a flat MdList and back. serialize writes a
 * version number, the semantic's ordinal, the element type and then each element in order.
 * deserialize reads the version first and rebuilds the metadata through its builder from the same
 * positions, so both methods must change together if the layout changes.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import com.e1c.g5rt.appengine.core.mdd.common.value.CollectionValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.DeserializationContext;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi.SerializationContext;
import com.e1c.g5rt.types.IG5Type;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.inject.Inject;

/**
 * Трансформер {@link CollectionValueRtMetadata}
 */
public final class CollectionValueRtMetadataTransformer
    implements SerializationTransformerSpi<CollectionValueRtMetadata, MdList>
{
    @Inject
    CollectionValueRtMetadataTransformer() {}

    @Override
    public String getName() {
        return "Value.Collection";
    }

    @Override
    public Class<CollectionValueRtMetadata> getValueClass() {
        return CollectionValueRtMetadata.class;
    }

    @Override
    public Class<MdList> getSerializedClass() {
        return MdList.class;
    }

    @Override
    public MdList serialize(CollectionValueRtMetadata value, SerializationContext context) {
        // For a collection of two values the list becomes [0, semantic ordinal, type, v1, v2],
        // five items long; the elements are added as the Value objects themselves.
        ImmutableList.Builder<Object> builder = ImmutableList.builder();
        builder.add(Version.VER_0.ordinal());
        builder.add(value.getSemantic().ordinal());
        builder.add(value.type());
        for (Value v : value.getValues()) {
            builder.add(v);
        }
        return MdCollections.wrap(builder.build());
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public CollectionValueRtMetadata deserialize(MdList serialized, DeserializationContext context) {
        // The stored integer indexes Version.values(), so the constant order is part of the stored
        // format; a number outside the range throws ArrayIndexOutOfBoundsException here.
        Version v = Version.values()[(int)serialized.get(0)];
        switch (v) {
            case VER_0:
                CollectionValueRtMetadata.Builder builder = CollectionValueRtMetadata.builder();
                // Semantic is restored by ordinal as well, so reordering its constants would
                // change what stored lists mean.
                builder.setSemantic(CollectionValueRtMetadata.Semantic.values()[(int)serialized.get(1)]);
                builder.setType((IG5Type)serialized.get(2));
                // Every item from index 3 to the end is taken as an element; the unchecked cast
                // means a non-Value item fails with ClassCastException only when the loop reaches
                // it.
                for (Value value : (List<Value>)(List)serialized.subList(3, serialized.size())) {
                    builder.addValue(value);
                }
                return builder.build();
        }
        // Java needs a statement after a switch with no default; it reports any Version constant
        // that has no case above.
        throw new IllegalStateException("Unknown version " + v);
    }

    enum Version {
        VER_0,
    }
}
