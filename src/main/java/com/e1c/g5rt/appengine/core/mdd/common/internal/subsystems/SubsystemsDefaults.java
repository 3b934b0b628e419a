package com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Declares no members; it only carries the nonnull-parameters default annotation.
 */
@ParametersAreNonnullByDefault
interface SubsystemsDefaults {
}
