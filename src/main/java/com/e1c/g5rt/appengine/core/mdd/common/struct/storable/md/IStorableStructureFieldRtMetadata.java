/*
 * Declares the field entry of the plain storable layout, adding a UUID id to the base field
 * metadata; the storable layout view reads this id when wrapping fields.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;

import java.util.UUID;

/**
 * Storable structure field runtime metadata.
 */
@MetadataType(name = "StorableStructureLayout.Field")
public interface IStorableStructureFieldRtMetadata extends IFieldRtMetadata {

	@MetadataProperty
	UUID id();

}
