/*
 * Defines the metadata properties of one structure layout field: its names, its type set, three
 * flags and three collections. FieldRtMetadataBuilder implements this interface. In equality and
 * hashing it treats annotations as unordered, while the two facet lists are compared in order.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

@MetadataType(name = "StructureLayout.Field")
public interface IFieldRtMetadata extends IRtMetadata {

    @MetadataProperty
    QNames names();

    @MetadataProperty
    G5TypeSet types();

    @MetadataProperty
    boolean isReadOnly();

    @MetadataProperty
    boolean isOverride();

    @MetadataProperty
    boolean hasInitialValue();

    /**
     * Typed as a general collection rather than a list; the builder keeps it in a set, so equal
     * annotations are held once.
     */
    @MetadataProperty
    MdCollection<G5Annotation> annotations();

    @MetadataProperty
    MdList<IValueFacetRtMetadata> primaryFacets();

    @MetadataProperty
    MdList<IValueFacetRtMetadata> secondaryFacets();

}
