package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Carries the non-null-by-default parameter annotation; it declares no members.
 */
@ParametersAreNonnullByDefault
/* package-private */ interface SubsystemsMarker {
}
