/*
 * Marker type that isClient and EnvironmentKindMapper.toKind check to recognise client
 * environments.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

public interface ClientEnvironment extends IEnvironmentType {

}
