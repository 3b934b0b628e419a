/*
 * Marker type that isServer and EnvironmentKindMapper.toKind check to recognise server
 * environments.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

public interface ServerEnvironment extends IEnvironmentType {

}
