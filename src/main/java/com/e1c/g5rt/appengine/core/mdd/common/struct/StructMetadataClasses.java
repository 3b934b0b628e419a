/*
 * Lists the runtime-metadata interfaces that take part in runtime-metadata serialization through
 * RtMetadataSerializationSpi. They cover structure layouts, fields, constructors and their
 * arguments, plus the BSL, extended and storable variants. The DI container builds the object, and
 * getSerializableClasses returns a fixed set of twelve classes.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IBslStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorArgRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;

import java.util.Set;

import java8.util.Sets;

import javax.inject.Inject;

public final class StructMetadataClasses implements RtMetadataSerializationSpi {

    @Inject
    StructMetadataClasses() {}

    @Override
    public Set<Class<?>> getSerializableClasses() {
        // Sets.of builds an unmodifiable set and rejects duplicate or null elements, so listing a
        // class twice fails when this method runs. A new metadata interface that must be
        // serialized has to be added to this list.
        return Sets.of(
            IStructureLayoutRtMetadata.class,
            IFieldRtMetadata.class,
            IConstructorRtMetadata.class,
            IConstructorArgRtMetadata.class,
            IBslStructureLayoutRtMetadata.class,
            IBslStructureLayoutRtMetadata.BslStructureFieldRtMetadata.class,
            IStructureLayoutExRtMetadata.class,
            IFieldExRtMetadata.class,
            IStorableStructureLayoutRtMetadata.class,
            IStorableStructureFieldRtMetadata.class,
            IStorableStructureLayoutExRtMetadata.class,
            IStorableStructureFieldExRtMetadata.class);
    }
}
