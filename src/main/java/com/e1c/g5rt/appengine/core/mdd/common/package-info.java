/**
 * Carries this module's component name. Its parameters are non-null by default.
 */
@ParametersAreNonnullByDefault
@ComponentInfo(
        name = "CoreMddCommon"
)
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.annotations.ParametersAreNonnullByDefault;
import com.e1c.g5rt.appengine.core.mdd.model.markup.ComponentInfo;
