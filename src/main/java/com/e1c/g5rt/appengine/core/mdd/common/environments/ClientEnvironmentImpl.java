/*
 * Shared client environment with id "wCl" and its own Term name; the private constructor leaves
 * INSTANCE as its only object.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.utils.common.Term;

public final class ClientEnvironmentImpl extends EverywhereEnvironment implements ClientEnvironment {

	public final static ClientEnvironmentImpl INSTANCE = new ClientEnvironmentImpl();

	private ClientEnvironmentImpl() {
		super();
	}

	@Override
	public String id() {
		return "wCl";
	}

	/**
	 * This field is assigned after INSTANCE is built, which is harmless because getName reads it
	 * only when called.
	 */
	private static final Term name = Term.term("Client", "Клиент");

	@Override
	public Term getName() {
		return name;
	}

}
