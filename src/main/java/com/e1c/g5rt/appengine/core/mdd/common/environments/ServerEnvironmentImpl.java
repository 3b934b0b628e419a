/*
 * Shared non-mobile server environment with id "dSrv". The private constructor leaves INSTANCE as
 * its only object, and toString gives the en() part of its Term name.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.utils.common.Term;

public final class ServerEnvironmentImpl extends EverywhereEnvironment implements ServerEnvironment {

	public final static ServerEnvironmentImpl INSTANCE = new ServerEnvironmentImpl();

	private ServerEnvironmentImpl() {
		super();
	}

	@Override
	public String id() {
		return "dSrv";
	}

	private static final Term name = Term.term("Server", "Сервер");

	@Override
	public Term getName() {
		return name;
	}

}
