// Stand-in for the outside module com.e1c.g5rt.types: look-up of type specs by qualified name.
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

/**
 * Finds type specs by their qualified name.
 */
public interface ITypeSpecByQNameProvider {

	/** The spec with the given qualified name, or null when there is none. */
	G5TypeSpec findByQName(QName name);
}
