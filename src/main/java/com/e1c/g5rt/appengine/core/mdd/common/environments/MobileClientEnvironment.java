/*
 * Shared mobile client environment with id "mobCl". Because it implements both ClientEnvironment
 * and MobileEnvironment, isClient and isMobile both return true and toKind returns CLIENT.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.utils.common.Term;

public final class MobileClientEnvironment
		extends EverywhereEnvironment
		implements ClientEnvironment, MobileEnvironment {

	public final static MobileClientEnvironment INSTANCE = new MobileClientEnvironment();

	private MobileClientEnvironment() {
		super();
	}

	private static final Term name = Term.term("MobileClient", "МобильныйКлиент");

	@Override
	public String id() {
		return "mobCl";
	}

	@Override
	public Term getName() {
		return name;
	}

}
