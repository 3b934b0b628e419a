/*
 * Contract for walking type specs and handing them to a TypeHandler.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.G5TypeSpec;

public interface TypeSpecConsumer {

    void forEachSpec(TypeHandler<G5TypeSpec> typeHandler);
}
