/*
 * Supplies type descriptors in a Guava Multimap keyed by QNames, so one key can hold several
 * descriptors.
 */
package com.e1c.g5rt.appengine.core.mdd.common.spi;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.collect.Multimap;

public interface TypeMultimapProvider {
    Multimap<QNames, TypeDescriptor> getTypesByQName();
}
