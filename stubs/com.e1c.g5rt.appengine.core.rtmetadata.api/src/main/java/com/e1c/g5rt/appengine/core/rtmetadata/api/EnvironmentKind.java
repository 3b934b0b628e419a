// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.api: where a type is available.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

/**
 * Where a type is available.
 */
public enum EnvironmentKind {
	/** Available on the client only. */
	CLIENT,
	/** Available on the server only. */
	SERVER,
	/** Available in every environment. */
	EVERYWHERE
}
