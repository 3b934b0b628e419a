/*
 * Supplies the runtime-metadata serialization SPI with the metadata interfaces of this module that
 * may be serialized, covering type generation info, type references, subsystems, predefined
 * elements, project info and module imports.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.common.module.IModuleImportsRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedElementRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedElementsHashRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedNamespacesRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IProjectInfoRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.inject.Inject;

public final class SerializationClasses implements RtMetadataSerializationSpi {

    /**
     * Package-private, so instances come from injection or from the factory in this package.
     */
    @Inject
    SerializationClasses() {}

    /**
     * Guava's Sets.newHashSet builds a new mutable set on every call, so a caller that changes the
     * result does not affect later calls. A new serializable metadata interface has to be listed
     * here.
     */
    @Override
    public Set<Class<?>> getSerializableClasses() {
        //noinspection Guava
        return Sets.newHashSet(
                ITypeGenInfo.class,
                ITypeReference.class,
                ISubsystemInfo.class,
                IPredefinedElementRtMetadata.class,
                IPredefinedElementsHashRtMetadata.class,
                IPredefinedNamespacesRtMetadata.class,
                IProjectInfoRtMetadata.class,
                ITypeGenInfoForProjectElement.class,
                ITypeGenInfoForSubsystem.class,
                IModuleImportsRtMetadata.class
                );
    }
}
