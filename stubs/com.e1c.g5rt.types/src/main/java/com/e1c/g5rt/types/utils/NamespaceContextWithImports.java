// Stand-in for the outside module com.e1c.g5rt.types: a namespace context with extra imports.
package com.e1c.g5rt.types.utils;

public final class NamespaceContextWithImports implements INamespaceContext {

	private final INamespaceContext base;
	private final NamespaceSet imports;

	private NamespaceContextWithImports(INamespaceContext base, NamespaceSet imports) {
		this.base = base;
		this.imports = imports;
	}

	/** The base context, with the given namespaces imported as well. */
	public static NamespaceContextWithImports of(INamespaceContext base, NamespaceSet imports) {
		return new NamespaceContextWithImports(base, imports);
	}

	@Override
	public boolean isNamespaceUsing(Namespace namespace) {
		return base.isNamespaceUsing(namespace);
	}

	@Override
	public boolean isNamespaceImported(Namespace namespace) {
		return imports.contains(namespace) || base.isNamespaceImported(namespace);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespaceContextWithImports && base.equals(((NamespaceContextWithImports) obj).base)
			&& imports.equals(((NamespaceContextWithImports) obj).imports);
	}

	@Override
	public int hashCode() {
		return 31 * base.hashCode() + imports.hashCode();
	}

	@Override
	public String toString() {
		return base + ", import " + imports;
	}
}
