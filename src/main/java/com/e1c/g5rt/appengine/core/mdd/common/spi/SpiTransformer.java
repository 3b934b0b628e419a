package com.e1c.g5rt.appengine.core.mdd.common.spi;

/**
 * A transformer that a host contributes to the set declared by the serialization bindings.
 */
public interface SpiTransformer {
}
