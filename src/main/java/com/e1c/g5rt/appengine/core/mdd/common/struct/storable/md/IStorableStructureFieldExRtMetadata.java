/*
 * Declares the field entry of the extended storable layout: the extended field metadata plus a
 * UUID id, exposed as a metadata property.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;

import java.util.UUID;

/**
 * Extended storable structure field runtime metadata.
 */
@MetadataType(name = "StorableStructureLayoutEx.Field")
public interface IStorableStructureFieldExRtMetadata extends IFieldExRtMetadata {

	@MetadataProperty
	UUID id();

}
