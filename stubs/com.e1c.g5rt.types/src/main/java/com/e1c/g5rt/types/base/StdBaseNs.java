// Stand-in for the outside module com.e1c.g5rt.types: the standard namespace.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.utils.Namespace;

import java.util.Collections;

public final class StdBaseNs {

	/** The standard namespace, "Std". */
	public static final Namespace STD = Namespace.create(Collections.singletonList("Std"));

	private StdBaseNs() {
	}
}
