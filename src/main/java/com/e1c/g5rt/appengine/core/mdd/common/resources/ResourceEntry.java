/*
 * Pairs a ResourceKey with a supplier of the resource's data stream and its length on top of
 * AbstractStreamEntry. The constructor hands all three to the superclass, then checks the key with
 * G5Preconditions.checkArgumentNotNull.
 */
package com.e1c.g5rt.appengine.core.mdd.common.resources;

import com.e1c.g5rt.runtime.core.common.espi.AbstractStreamEntry;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.io.InputStream;

import java8.util.function.Supplier;

/**
 * Сущность, содержащая ключ ресурса и поставщик его данных.
 */
public final class ResourceEntry extends AbstractStreamEntry<ResourceKey> {

    public ResourceEntry(ResourceKey key, Supplier<InputStream> inputSupplier, long length) {
        super(key, inputSupplier, length);
        G5Preconditions.checkArgumentNotNull(key);
    }
}
