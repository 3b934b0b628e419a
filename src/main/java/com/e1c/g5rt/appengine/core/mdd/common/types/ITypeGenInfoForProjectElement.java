/*
 * Extends type-generation info with a visibility scope, a uuid and a configuration object name,
 * and derives a metadata path and a qualified name from namespace plus object name.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.VisibilityScope;

@MetadataType(name = "ITypeGenInfo")
public interface ITypeGenInfoForProjectElement extends ITypeGenInfo
{
    @MetadataProperty
    VisibilityScope scope();

    @MetadataProperty
    String uuid();

    @MetadataProperty
    String cfgObjName();

    @Override
    default RtMetadataPath getPath()
    {
        // One segment under the root holds namespace and object name joined by NamespaceUtils, so
        // scope and uuid do not affect the path.
        return TYPE_METADATA_ROOT_PATH.createChildPath(NamespaceUtils.makeFullName(namespace(), cfgObjName()));
    }

    default QName getQName()
    {
        return QName.create(namespace(), cfgObjName());
    }

}
