/**
 * Marks every method parameter in this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appengine.core.mdd.common.module;

import com.e1c.annotations.ParametersAreNonnullByDefault;
