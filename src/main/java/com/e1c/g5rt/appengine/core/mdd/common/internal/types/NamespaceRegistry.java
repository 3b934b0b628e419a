/*
 * Registry of namespace terms that also keeps a flat set of every en and ru namespace of those
 * terms. contains can therefore answer for a single-language Namespace as well as for a whole
 * NamespaceTerm.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import java8.util.stream.StreamSupport;

public final class NamespaceRegistry implements INamespaceRegistry {

	private final Set<NamespaceTerm> terms;
	private final Set<Namespace> namespaces;

	public NamespaceRegistry(Set<NamespaceTerm> terms) {
		this.terms = terms;
		// ImmutableSet keeps one copy of a namespace repeated across terms and rejects null, so a
		// term with a null en or ru fails construction.
		ImmutableSet.Builder<Namespace> builder = new ImmutableSet.Builder<>();
		for (NamespaceTerm term : terms) {
			builder.add(term.en());
			builder.add(term.ru());
		}
		this.namespaces = builder.build();
	}

	public boolean contains(Namespace namespace) {
		return namespaces.contains(namespace);
	}

	public boolean contains(NamespaceTerm namespace) {
		return terms.contains(namespace);
	}

	public Set<NamespaceTerm> getNamespaces() {
		return terms;
	}

	@Override
	public NamespaceTerm getTerm(Namespace namespace) {
		// Scans linearly for the first term the namespace matches; with no match, a new term is
		// built from the namespace alone.
		return StreamSupport.stream(terms).filter(namespace::hasValue).findFirst()
				.orElse(NamespaceTerm.create(namespace));
	}
}
