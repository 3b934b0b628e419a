// Stand-in for the outside module com.e1c.g5rt.types: the bilingual terms of known namespaces.
package com.e1c.g5rt.types.utils;

public interface INamespaceRegistry {

	/** The term that names the namespace in either language. */
	NamespaceTerm getTerm(Namespace namespace);
}
