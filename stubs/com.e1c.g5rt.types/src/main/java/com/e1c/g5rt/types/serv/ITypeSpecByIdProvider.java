// Stand-in for the outside module com.e1c.g5rt.types: look-up of type specs by unique id.
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;

/**
 * Finds type specs by their unique id.
 */
public interface ITypeSpecByIdProvider {

	/** The spec with the given unique id; implementations throw when there is none. */
	G5TypeSpec getById(String id);

	/** The spec with the given unique id, or null when there is none. */
	G5TypeSpec findById(String id);
}
