/*
 * Extends the plain field metadata, under its own type name, with one more property: an initial
 * value that may be null.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;

@MetadataType(name = "StructureLayoutEx.Field")
public interface IFieldExRtMetadata extends IFieldRtMetadata {

    @MetadataProperty
    @Nullable
    Value initValue();

}
