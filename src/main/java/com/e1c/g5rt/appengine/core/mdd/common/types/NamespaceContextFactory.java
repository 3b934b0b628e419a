package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.commons.di.DiBinding;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.INamespaceContext;

/**
 * Предоставляет контексты пространств имен для снимка метаданных.
 */
@DiBinding
public interface NamespaceContextFactory {

    /**
     * Создает новый контекст пространства имен.
     */
    INamespaceContext getNamespaceContext(String ownerName, RtMetadataSnapshot snapshot);

}
