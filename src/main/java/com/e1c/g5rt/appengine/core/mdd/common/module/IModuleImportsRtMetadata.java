/*
 * Metadata contract for a module's imports: the module's own namespace plus an ordered list of the
 * namespaces it imports. Entries sit under the ModuleImports root path, one child per module name,
 * and typedPath builds that child path typed to this interface.
 */
package com.e1c.g5rt.appengine.core.mdd.common.module;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.TypedRtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.Namespace;

@MetadataType(name = "IMdlImps")
public interface IModuleImportsRtMetadata extends IRtMetadata {

    RtMetadataPath ROOT = new RtMetadataPath("ModuleImports");

    static TypedRtMetadataPath<IModuleImportsRtMetadata> typedPath(String moduleName) {
        return new TypedRtMetadataPath(IModuleImportsRtMetadata.class, ROOT.createChildPath(moduleName));
    }

    @MetadataProperty
    Namespace namespace();

    @MetadataProperty
    MdList<Namespace> imports();
}
