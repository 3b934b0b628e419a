/*
 * Looks up namespace contexts and the namespace registry for a runtime metadata snapshot; the
 * interface is bound through the DI annotation.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiBinding;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;

/**
 * Предоставляет контексты и реестр пространств имен для снимка метаданных.
 */
@DiBinding
public interface NamespaceProvider {

    /**
     * May return null when the snapshot has no context for the namespace.
     */
    @Nullable
    INamespaceContext findNamespaceContext(Namespace namespace, RtMetadataSnapshot snapshot);

    INamespaceRegistry getNamespaceRegistry(RtMetadataSnapshot snapshot);

}
