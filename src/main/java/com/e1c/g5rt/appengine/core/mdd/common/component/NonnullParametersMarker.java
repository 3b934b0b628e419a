package com.e1c.g5rt.appengine.core.mdd.common.component;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * An empty interface whose only content is the non-null parameter default.
 */
@ParametersAreNonnullByDefault
interface NonnullParametersMarker {


}
