package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.annotations.ParametersAreNonnullByDefault;
import com.e1c.g5rt.appengine.core.mdd.model.markup.ComponentInfo;

/**
 * Package-private marker that carries this module's component name. Its parameters are non-null by
 * default.
 */
@ParametersAreNonnullByDefault
@ComponentInfo(
        name = "CoreMddCommon"
)
interface CoreMddCommonMetadata {
}
