/*
 * Holds the five shared environment instances, an id-to-instance lookup, and instanceof tests for
 * server, client and mobile. No environment class overrides equals, so callers compare the
 * returned singletons by identity.
 */
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

import java.util.List;
import java.util.Map;

import java8.util.Lists;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class EnvironmentTypes {

	public static final IEnvironmentType ANY = EverywhereEnvironment.INSTANCE;

	public static final ServerEnvironment SERVER = ServerEnvironmentImpl.INSTANCE;

	public static final ServerEnvironment MOBILE_SERVER = MobileServerEnvironment.INSTANCE;

	public static final ClientEnvironment MOBILE_CLIENT = MobileClientEnvironment.INSTANCE;

	public static final ClientEnvironment CLIENT = ClientEnvironmentImpl.INSTANCE;

	private static final List<IEnvironmentType> ALL;
	static {
		// ALL feeds BY_ID, so this block must run first, which its place earlier in the class
		// guarantees.
		ALL = Lists.of(ANY, SERVER, MOBILE_SERVER, MOBILE_CLIENT, CLIENT);
	}

	private static final Map<String, IEnvironmentType> BY_ID;
	static {
		// toMap rejects duplicate keys, so two environments with the same id would make class
		// initialisation fail. The five ids here are distinct.
		BY_ID = StreamSupport.stream(ALL).collect(Collectors.toMap(IEnvironmentType::id, type -> type));
	}

	public static boolean isServer(IEnvironmentType type) {
		return type instanceof ServerEnvironment;
	}

	public static boolean isClient(IEnvironmentType type) {
		return type instanceof ClientEnvironment;
	}

	public static boolean isMobile(IEnvironmentType type) {
		return type instanceof MobileEnvironment;
	}

	/**
	 * An unknown id throws IllegalStateException instead of returning null; for example, "mobCl"
	 * returns MOBILE_CLIENT.
	 */
	public static IEnvironmentType fromId(String id) {
		IEnvironmentType type = BY_ID.get(id);
		if (type == null) {
			throw new IllegalStateException();
		}
		return type;
	}

	private EnvironmentTypes() {
		// utility class
	}

}
