/*
 * Describes one structure layout constructor argument as metadata. It exposes an int field index,
 * a useFieldInitAsDefaultValue flag and the argument's own annotations, each as a metadata
 * property.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.vals.G5Annotation;

@MetadataType(name = "StructureLayout.ConstructorArg")
public interface IConstructorArgRtMetadata extends IRtMetadata {

    @MetadataProperty
    int fieldIndex();

    @MetadataProperty
    boolean useFieldInitAsDefaultValue();

    @MetadataProperty
    MdCollection<G5Annotation> annotations();

}
