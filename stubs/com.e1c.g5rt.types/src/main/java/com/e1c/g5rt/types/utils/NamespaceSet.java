// Stand-in for the outside module com.e1c.g5rt.types: an ordered set of namespace terms.
package com.e1c.g5rt.types.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class NamespaceSet {

	private final Set<NamespaceTerm> terms;

	private NamespaceSet(Set<NamespaceTerm> terms) {
		this.terms = terms;
	}

	/** The terms in the order given; repeated terms are kept once. */
	public static NamespaceSet of(Collection<NamespaceTerm> terms) {
		return new NamespaceSet(Collections.unmodifiableSet(new LinkedHashSet<>(terms)));
	}

	/** Whether a term of the set names the namespace in either language. */
	public boolean contains(Namespace namespace) {
		for (NamespaceTerm term : terms)
			if (namespace.hasValue(term))
				return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespaceSet && terms.equals(((NamespaceSet) obj).terms);
	}

	@Override
	public int hashCode() {
		return terms.hashCode();
	}

	@Override
	public String toString() {
		return terms.toString();
	}
}
