package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * The hash of the project's predefined elements.
 */
@MetadataType(name = "IPredefinedObjectsHash")
public interface IPredefinedElementsHashRtMetadata extends IRtMetadata {
}
