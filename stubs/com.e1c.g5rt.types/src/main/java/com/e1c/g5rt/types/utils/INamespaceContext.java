// Stand-in for the outside module com.e1c.g5rt.types: which namespaces a piece of code sees.
package com.e1c.g5rt.types.utils;

/**
 * The namespaces in use (whose types are seen by simple name) and the imported ones (whose types
 * are seen by qualified name).
 */
public interface INamespaceContext {

	boolean isNamespaceUsing(Namespace namespace);

	boolean isNamespaceImported(Namespace namespace);

	/** A context in which every namespace is in use and imported. */
	static INamespaceContext allImportedVisibleSamePriority() {
		return new INamespaceContext() {
			@Override
			public boolean isNamespaceUsing(Namespace namespace) {
				return true;
			}

			@Override
			public boolean isNamespaceImported(Namespace namespace) {
				return true;
			}
		};
	}
}
