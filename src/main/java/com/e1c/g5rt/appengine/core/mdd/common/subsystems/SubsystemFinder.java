/*
 * Looks up subsystem metadata by root namespace, returning null when none matches.
 */
package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.utils.Namespace;

public interface SubsystemFinder {

    @Nullable
    public ISubsystemInfo findSubsystem(Namespace root);
}
