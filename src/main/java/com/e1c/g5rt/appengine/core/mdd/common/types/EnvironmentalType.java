/*
 * Describes a named, scoped G5 type tied to an environment kind, and decides from that kind
 * whether the type may be used in a given runtime environment.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.IQNamed;

public interface EnvironmentalType extends EnvironmentHolder, IG5Type, IHaveVisibilityScope, IQNamed {

    EnvironmentKind getEnvironmentKind();

    /**
     * Returns true for EVERYWHERE; otherwise SERVER needs an environment that EnvironmentTypes
     * reports as server, and CLIENT one it reports as client. The kind is read through
     * getEnvironment.
     */
    default boolean isAvailableFor(IEnvironmentType environment) {
        EnvironmentKind environmentKind = getEnvironment();
        return environmentKind == EnvironmentKind.EVERYWHERE ||
               (EnvironmentTypes.isServer(environment) && environmentKind == EnvironmentKind.SERVER) ||
               (EnvironmentTypes.isClient(environment) && environmentKind == EnvironmentKind.CLIENT);
    }

    String getUniqueId();
}
