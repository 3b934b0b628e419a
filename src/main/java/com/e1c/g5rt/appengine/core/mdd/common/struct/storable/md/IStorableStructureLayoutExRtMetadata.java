/*
 * Declares the extended storable layout, which narrows the type and field list of the extended
 * structure layout to storable forms; its runtime implementation is the generic structure layout
 * cache.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureType;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;

/**
 * Extended storable structure runtime metadata.
 */
@MetadataType(
		name = "StorableStructureLayoutEx",
		implementation = IStructureLayoutRtMetadata.StructureLayoutCache.class)
public interface IStorableStructureLayoutExRtMetadata extends IStructureLayoutExRtMetadata {

	@Override
	@MetadataProperty
	StorableStructureType type();

	/**
	 * Field entries here are the extended field type, each carrying its own id.
	 */
	@Override
	@MetadataProperty
	MdList<IStorableStructureFieldExRtMetadata> fieldsMd();

}
