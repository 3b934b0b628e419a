/*
 * Names and locates the extended layout metadata of a structural type, whose field entries are the
 * extended kind. Paths sit under their own root, separate from the plain layout root, and are
 * keyed by the full name of the type's English QName. path and getTypeQName therefore undo each
 * other. The declared implementation is the same cache class the plain layout uses.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.TypedMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

/**
 * Метаданные расширенного описания типа структуры.
 */
@MetadataType(name = "StructureLayoutEx", implementation = IStructureLayoutRtMetadata.StructureLayoutCache.class)
public interface IStructureLayoutExRtMetadata extends IStructureLayoutRtMetadata {

    RtMetadataPath ROOT = new RtMetadataPath("StructureLayoutsEx");

    static TypedMetadataPath<IStructureLayoutExRtMetadata> typedPath(IG5StructuralType type) {
        return typedPath(type.getSpec().getQNames().en());
    }

    static TypedMetadataPath<IStructureLayoutExRtMetadata> typedPath(QName typeName) {
        return new TypedMetadataPath<>(IStructureLayoutExRtMetadata.class, path(typeName));
    }

    static RtMetadataPath path(IG5StructuralType type) {
        return path(type.getSpec().getQNames().en());
    }

    static RtMetadataPath path(QNames typeNames) {
        return path(typeNames.en());
    }

    static RtMetadataPath path(QName typeName) {
        return ROOT.createChildPath(typeName.getFullName());
    }

    /**
     * True only for a direct child of ROOT: the root segment plus one type-name segment, which is
     * the shape path produces. Deeper paths under ROOT are rejected.
     */
    static boolean isStructureLayoutExRtMetadata(RtMetadataPath path) {
        return path.isChildOf(ROOT) && path.getSegmentsCount() == 2;
    }

    static QName getTypeQName(RtMetadataPath path) {
        return (QName) NamespaceUtils.parseFullName(path.getLastSegment());
    }

    /**
     * Список расширенных полей.
     *
     * @return список расширенных полей.
     */
    @Override
    @MetadataProperty
    MdList<? extends IFieldExRtMetadata> fieldsMd();

}
