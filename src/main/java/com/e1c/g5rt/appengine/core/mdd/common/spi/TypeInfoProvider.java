/*
 * Declares a DI-qualified source of type information, which getTypeInfo returns as a
 * TypeSpecConsumer.
 */
package com.e1c.g5rt.appengine.core.mdd.common.spi;

import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeSpecConsumer;

@DiQualifier
public interface TypeInfoProvider {
    TypeSpecConsumer getTypeInfo();
}
