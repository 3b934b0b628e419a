/*
 * Declares the metadata for one subsystem: a namespace id and three namespace lists, usings,
 * imports and packages, each marked as a metadata property. Its metadata path is the id's string
 * form taken as a child of the fixed root path SubsystemsInfo, so subsystems with equal id strings
 * share one path.
 */
package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.Namespace;

@MetadataType(name = "ISubsystemInfo")
public interface ISubsystemInfo extends IRtMetadata {

    RtMetadataPath SUBSYSTEMS_METADATA_ROOT_PATH = new RtMetadataPath("SubsystemsInfo");

    @MetadataProperty
    public Namespace id();

    @MetadataProperty
    public MdList<Namespace> usings();

    @MetadataProperty
    public MdList<Namespace> imports();

    @MetadataProperty
    public MdList<Namespace> packages();

    public default RtMetadataPath metadataPath() {
        return getMetadataPath(id());
    }

    /**
     * Static so that a path can be computed from a namespace without an instance; a null id throws
     * NullPointerException at toString.
     */
    public static RtMetadataPath getMetadataPath(Namespace id) {
        return SUBSYSTEMS_METADATA_ROOT_PATH.createChildPath(id.toString());
    }

}
