/*
 * Shared mobile server environment with id "mobServ". As both MobileEnvironment and
 * ServerEnvironment, it passes isServer and isMobile and maps to SERVER in toKind.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.utils.common.Term;

public final class MobileServerEnvironment 
		extends EverywhereEnvironment implements MobileEnvironment, ServerEnvironment {

	public final static MobileServerEnvironment INSTANCE = new MobileServerEnvironment();

	private MobileServerEnvironment() {
		super();
	}

	private static final Term name = Term.term("MobileServer", "МобильныйСервер");

	@Override
	public String id() {
		return "mobServ";
	}

	@Override
	public Term getName() {
		return name;
	}

}
