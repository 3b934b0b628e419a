/*
 * Base environment with id "any" that every other concrete environment extends. The
 * package-private constructor keeps subclasses and extra instances within this package. toString
 * prints getName().en() of the runtime class, so each subclass shows its own overridden name.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.utils.common.Term;

public class EverywhereEnvironment implements IEnvironmentType {

	public final static EverywhereEnvironment INSTANCE = new EverywhereEnvironment();

	EverywhereEnvironment() {
	}

	@Override
	public String id() {
		return "any";
	}

	private static final Term name = Term.term("Everywhere", "Везде");

	public Term getName() {
		return name;
	}

	@Override
	public String toString() {
		return getName().en();
	}

}
