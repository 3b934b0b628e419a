/*
 * Declares the BslStructureLayout metadata type: a structure layout whose fields are its nested
 * field type, each of which adds an initial value that may be null.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;

@MetadataType(name = "BslStructureLayout")
public interface IBslStructureLayoutRtMetadata extends IStructureLayoutRtMetadata {

    /**
     * Narrows the inherited field list so that callers get entries that expose initValue.
     */
    @Override
    @MetadataProperty
    MdList<? extends BslStructureFieldRtMetadata> fieldsMd();

    @MetadataType(name = "BslStructureLayout.Field")
    interface BslStructureFieldRtMetadata extends IFieldRtMetadata {

        @MetadataProperty
        @Nullable
        Value initValue();

    }

}
