package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Member-less marker type that only carries the non-null parameter default annotation.
 */
@ParametersAreNonnullByDefault
interface ProvidersNonNullMarker {
}
