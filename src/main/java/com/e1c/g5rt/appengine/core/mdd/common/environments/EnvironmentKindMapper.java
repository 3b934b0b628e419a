/*
 * Converts in both directions between EnvironmentKind values and the environment marker types.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

public final class EnvironmentKindMapper {

	public static Class<? extends IEnvironmentType> toClass(EnvironmentKind kind) {
		// A null kind throws NullPointerException from the switch, and EVERYWHERE maps to the base
		// interface, not to EverywhereEnvironment.
		switch (kind) {
		case CLIENT:
			return ClientEnvironment.class;
		case SERVER:
			return ServerEnvironment.class;
		case EVERYWHERE:
			return IEnvironmentType.class;
		default:
			throw new IllegalStateException();
		}
	}

	public static EnvironmentKind toKind(Class<? extends IEnvironmentType> type) {
		// Server is tested first, so a type implementing both markers maps to SERVER. Types with
		// neither marker, including IEnvironmentType itself, map to EVERYWHERE.
		if (ServerEnvironment.class.isAssignableFrom(type)) {
			return EnvironmentKind.SERVER;
		}
		if (ClientEnvironment.class.isAssignableFrom(type)) {
			return EnvironmentKind.CLIENT;
		}
		return EnvironmentKind.EVERYWHERE;
	}

}
