package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;

/**
 * Returns environment where specified type can be used.
 */
public interface EnvironmentHolder {

    /**
     * The kind that EnvironmentalType.isAvailableFor tests against an environment.
     */
    EnvironmentKind getEnvironment();
}
