/*
 * Maps type names to metadata paths under a fixed root and back: each reference sits at root, then
 * type name, then namespace, so all namespaces sharing one name group under a common node.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

@MetadataType(name = "ITypeRef")
public interface ITypeReference extends IRtMetadata
{

    RtMetadataPath TYPE_REFS_ROOT_PATH = new RtMetadataPath("TypeRefs");

    /**
     * Inverse of getPath(QName): accepts only a three-segment path below the root and reads
     * segment 1 as the name and segment 2 as the namespace; any other shape gives null.
     */
    public static @Nullable QName getTypeNameFromPath(RtMetadataPath path)
    {
        if (path.getSegmentsCount() == 3 && path.isChildOf(TYPE_REFS_ROOT_PATH))
        {
            return QName.create(
                    path.getSegment(2), // ns
                    path.getSegment(1)); // name
        }
        return null;
    }

    public static RtMetadataPath getPath(G5TypeSpec typeSpec, LangAlias langAlias)
    {
        // Picks the qualified name in the given language before building the path, so the path
        // follows the name spelled in that language.
        return getPath(typeSpec.getQNames().inLang(langAlias));
    }

    public static RtMetadataPath getPath(QName qname)
    {
        return TYPE_REFS_ROOT_PATH
                .createChildPath(qname.getName())
                .createChildPath(qname.getNamespace().asString());
    }

    public static RtMetadataPath getPathForTypeNameRoot(String name)
    {
        return TYPE_REFS_ROOT_PATH.createChildPath(name);
    }

    public static RtMetadataPath getPathForTypeNameRoot(QNames qnames, LangAlias langAlias)
    {
        return getPathForTypeNameRoot(qnames.getName(langAlias));
    }

}
