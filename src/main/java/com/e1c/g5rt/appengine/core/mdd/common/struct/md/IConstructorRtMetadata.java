/*
 * Describes a structure layout constructor as metadata. Its arguments come as an ordered MdList of
 * IConstructorArgRtMetadata and its annotations as a general MdCollection, both exposed as
 * metadata properties.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.vals.G5Annotation;

@MetadataType(name = "StructureLayout.Constructor")
public interface IConstructorRtMetadata extends IRtMetadata {

    @MetadataProperty
    MdList<IConstructorArgRtMetadata> args();

    @MetadataProperty
    MdCollection<G5Annotation> annotations();

}
