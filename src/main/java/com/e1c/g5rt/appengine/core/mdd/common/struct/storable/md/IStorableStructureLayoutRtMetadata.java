/*
 * Declares the plain storable layout and its runtime view. The metadata type names LayoutView as
 * its implementation. LayoutView extends the structure layout cache and overrides createField, so
 * each field the cache builds is wrapped as a storable field layout carrying an id. The fields and
 * findField overrides then only narrow the cache's results by cast, which holds because every
 * entry came through createField.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureFieldsHolder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureType;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataQuery;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.List;
import java.util.Set;
import java.util.UUID;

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
	 * Entries are storable field metadata, which the id lookup in createField casts to.
	 */
	@Override
	@MetadataProperty
	MdList<? extends IStorableStructureFieldRtMetadata> fieldsMd();

	/**
	 * Marked as queries, unlike type and fieldsMd, and answered by LayoutView rather than read as
	 * stored properties.
	 */
	@Override
	@MetadataQuery
	List<? extends StorableStructureFieldsHolder.StorableStructureFieldLayout> fields();

	@Override
	@MetadataQuery
	StorableStructureFieldsHolder.StorableStructureFieldLayout findField(QName name);

	final class LayoutView extends IStructureLayoutRtMetadata.StructureLayoutCache {

		/**
		 * Takes any structure layout metadata; the base cache builds fields from it through
		 * createField.
		 */
		public LayoutView(IStructureLayoutRtMetadata metadata) {
			super(metadata);
		}

		@Override
		@SuppressWarnings("unchecked")
		public List<? extends StorableStructureFieldsHolder.StorableStructureFieldLayout> fields() {
			// Returns the cache's own list, whose entries createField below makes storable.
			return (List<? extends StorableStructureFieldsHolder.StorableStructureFieldLayout>) super.fields();
		}

		@Override
		public StorableStructureFieldsHolder.StorableStructureFieldLayout findField(QName name) {
			// The cast holds, as the cache builds every field through createField below; a null
			// result passes through.
			return (StorableStructureFieldsHolder.StorableStructureFieldLayout) super.findField(name);
		}

		/**
		 * The cache's field with the id of its storable metadata, read on every call.
		 */
		@Override
		protected StorableStructureFieldsHolder.StorableStructureFieldLayout createField(int order, IFieldRtMetadata fieldMd) {
			// The base field supplies order, names, types, flags and annotations; the wrapper
			// below forwards each of these to it unchanged.
			IStructureLayout.Field field = super.createField(order, fieldMd);
			return new StorableStructureFieldsHolder.StorableStructureFieldLayout() {
				// The cast relies on fieldMd being storable field metadata, as this layout's
				// fieldsMd declares; any other field metadata makes it throw ClassCastException.
				@Override public UUID id() { return ((IStorableStructureFieldRtMetadata) fieldMd).id(); }
				@Override public int order() { return field.order(); }
				@Override public QNames names() { return field.names(); }
				@Override public G5TypeSet types() { return field.types(); }
				@Override public boolean isReadOnly() { return field.isReadOnly(); }
				@Override public boolean isOverride() { return field.isOverride(); }
				@Override public boolean hasInitialValue() { return field.hasInitialValue(); }
				@Override public Set<G5Annotation> getAnnotations() { return field.getAnnotations(); }
			};
		}

	}

}
