package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureFieldsHolder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureType;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataQuery;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

/**
 * Storable structure runtime metadata.
 */
@MetadataType(
		name = "StorableStructureLayout",
		implementation = IStorableStructureLayoutRtMetadata.LayoutView.class)
public interface IStorableStructureLayoutRtMetadata
		extends IStructureLayoutRtMetadata, StorableStructureFieldsHolder {

	@Override
	@MetadataProperty
	StorableStructureType type();

	/**
	 * The wildcard lets callers read storable fields but not add them to the list.
	 */
	@Override
	@MetadataProperty
	MdList<? extends IStorableStructureFieldRtMetadata> fieldsMd();

	@Override
	@MetadataQuery
	List<? extends StorableStructureFieldsHolder.StorableStructureFieldLayout> fields();

	@Override
	@MetadataQuery
	StorableStructureFieldsHolder.StorableStructureFieldLayout findField(QName name);

	final class LayoutView extends IStructureLayoutRtMetadata.StructureLayoutCache {

		public LayoutView(IStructureLayoutRtMetadata metadata) {
			super(metadata);
		}

		@Override
		public List<? extends StorableStructureFieldsHolder.StorableStructureFieldLayout> fields() {
			// Returns the cache's own list; only the declared element type is narrowed.
			return super.fields();
		}

		@Override
		public StorableStructureFieldsHolder.StorableStructureFieldLayout findField(QName name) {
			// The cast holds only if the cache builds StorableStructureFieldLayout entries. Any
			// other layout throws ClassCastException, and a null result passes through.
			return (StorableStructureFieldsHolder.StorableStructureFieldLayout) super.findField(name);
		}

	}

}
