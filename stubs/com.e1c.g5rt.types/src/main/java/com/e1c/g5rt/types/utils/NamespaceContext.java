// Stand-in for the outside module com.e1c.g5rt.types: the namespace context of a subsystem.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.base.StdBaseNs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NamespaceContext implements INamespaceContext {

	private final NamespaceSet usings;
	private final NamespaceSet imports;

	private NamespaceContext(NamespaceSet usings, NamespaceSet imports) {
		this.usings = usings;
		this.imports = imports;
	}

	/**
	 * In use: the own namespace, the standard one and the usings, in both languages. The imports are
	 * kept apart.
	 */
	public static NamespaceContext createWithStd(NamespaceTerm own, Collection<NamespaceTerm> usings,
			Collection<NamespaceTerm> imports) {
		List<NamespaceTerm> used = new ArrayList<>(usings.size() + 2);
		used.add(own);
		used.add(NamespaceTerm.create(StdBaseNs.STD));
		used.addAll(usings);
		return new NamespaceContext(NamespaceSet.of(used), NamespaceSet.of(imports));
	}

	@Override
	public boolean isNamespaceUsing(Namespace namespace) {
		return usings.contains(namespace);
	}

	@Override
	public boolean isNamespaceImported(Namespace namespace) {
		return imports.contains(namespace);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespaceContext && usings.equals(((NamespaceContext) obj).usings)
			&& imports.equals(((NamespaceContext) obj).imports);
	}

	@Override
	public int hashCode() {
		return 31 * usings.hashCode() + imports.hashCode();
	}

	@Override
	public String toString() {
		return "using " + usings + ", import " + imports;
	}
}
