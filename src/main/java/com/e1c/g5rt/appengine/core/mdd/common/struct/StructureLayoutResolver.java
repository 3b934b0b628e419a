/*
 * Finds the layout of a structural type in a runtime metadata snapshot. findLayout may return null
 * for an unknown type, and the default getLayout turns that null into a LayoutNotFoundException.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.exceptions.LayoutNotFoundException;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;

public interface StructureLayoutResolver {

    @Nullable IStructureLayout findLayout(IG5StructuralType type, RtMetadataSnapshot snapshot);

    /**
     * Use getLayout where a missing layout is an error, and findLayout where a missing layout is
     * expected.
     */
    default IStructureLayout getLayout(IG5StructuralType type, RtMetadataSnapshot snapshot) {
        final IStructureLayout layout = findLayout(type, snapshot);
        if (layout == null) {
            throw new LayoutNotFoundException(type);
        }
        return layout;
    }

    IStructureLayoutProvider getLayoutProvider(RtMetadataSnapshot snapshot);
}
