/*
 * Marker type that EnvironmentTypes.isMobile checks for; it declares no members of its own.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

public interface MobileEnvironment extends IEnvironmentType {

}
