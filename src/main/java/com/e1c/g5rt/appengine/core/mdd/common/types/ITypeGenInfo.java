/*
 * Declares the base metadata shape for type-generation info: a configuration object type and a
 * namespace, plus a shared root path under which concrete variants place their entries.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.Namespace;

@MetadataType(name = "ITypeGenInfoBase")
public interface ITypeGenInfo extends IRtMetadata
{

    RtMetadataPath TYPE_METADATA_ROOT_PATH = new RtMetadataPath("TypeGenerationInfo");

    @MetadataProperty
    String cfgObjectType();

    @MetadataProperty
    Namespace namespace();

    /**
     * TypeGenInfoBuilder inherits this default, so its getPath always throws.
     */
    default RtMetadataPath getPath()
    {
        throw new IllegalStateException("Use ITypeGenInfoForCfgObj or ITypeGenInfoForSubsystem as base interface");
    }

}
