/**
 * Аннотация Nonnull для пакета.
 * Необходима для того, чтобы не нужно было бы явно указывать @Nonnull
 * для всех параметров методов пакета.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import com.e1c.annotations.ParametersAreNonnullByDefault;
