// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.api: an execution environment.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

/**
 * An environment code runs in (server, client, ...). The interface itself, as a class token, stands
 * for "every environment"; its sub-interfaces narrow it, and availability is tested with
 * {@code Class.isInstance}.
 */
public interface IEnvironmentType {

	/**
	 * @return the environment's stable identifier
	 */
	String id();
}
