/**
 * Applies ParametersAreNonnullByDefault to the whole subsystems package.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

import com.e1c.annotations.ParametersAreNonnullByDefault;
