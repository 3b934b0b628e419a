package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Declares parameters non-null by default; the interface has no members.
 */
@ParametersAreNonnullByDefault
interface NonnullTypesMarker {

}
