package com.e1c.g5rt.appengine.core.mdd.common.module;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Empty and package-private; it exists only to carry the non-null-by-default annotation.
 */
@ParametersAreNonnullByDefault
interface ModuleMarker {

}
