package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * A predefined element of the project.
 */
@MetadataType(name = "IPredefinedObject")
public interface IPredefinedElementRtMetadata extends IRtMetadata {
}
