/*
 * Declares runtime metadata that holds an ordered list of namespace terms, kept under one fixed
 * path.
 */
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.NamespaceTerm;

/**
 * The project's predefined namespace terms, one object per snapshot at PATH.
 */
@MetadataType(name = "IPredefinedNamespaces")
public interface IPredefinedNamespacesRtMetadata extends IRtMetadata {

    /**
     * Constant path, so code can find this object in a snapshot without knowing any type.
     */
    RtMetadataPath PATH = new RtMetadataPath("PredefinedNamespaces");

    /**
     * The builder returns an empty list, not null, when none was set.
     */
    @MetadataProperty
    MdList<NamespaceTerm> namespaces();
}
