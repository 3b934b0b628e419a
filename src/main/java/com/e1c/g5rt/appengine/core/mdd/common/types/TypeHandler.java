/*
 * Callback that receives an item paired with an environment type class.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

@FunctionalInterface
public interface TypeHandler<T> {

    void handleType(Class<? extends IEnvironmentType> envType, T item);
}
