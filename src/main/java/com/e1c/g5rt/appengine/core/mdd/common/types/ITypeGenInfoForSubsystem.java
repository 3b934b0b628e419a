/*
 * Type-generation info for a subsystem, whose path is one child of the shared root named by the
 * namespace string alone.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;

@MetadataType(name = "TypeGenInfoForSubsystem")
public interface ITypeGenInfoForSubsystem extends ITypeGenInfo
{
    @Override
    default RtMetadataPath getPath()
    {
        return TYPE_METADATA_ROOT_PATH.createChildPath(namespace().asString());
    }

}
