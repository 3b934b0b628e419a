// Stand-in for the outside module com.e1c.g5rt.types: a namespace in English and Russian.
package com.e1c.g5rt.types.utils;

import java.util.Objects;

public final class NamespaceTerm {

	private final Namespace en;
	private final Namespace ru;

	private NamespaceTerm(Namespace en, Namespace ru) {
		this.en = Objects.requireNonNull(en, "en");
		this.ru = Objects.requireNonNull(ru, "ru");
	}

	/** The same namespace in both languages. */
	public static NamespaceTerm create(Namespace namespace) {
		return new NamespaceTerm(namespace, namespace);
	}

	public static NamespaceTerm create(Namespace en, Namespace ru) {
		return new NamespaceTerm(en, ru);
	}

	public Namespace en() {
		return en;
	}

	public Namespace ru() {
		return ru;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespaceTerm && en.equals(((NamespaceTerm) obj).en) && ru.equals(((NamespaceTerm) obj).ru);
	}

	@Override
	public int hashCode() {
		return 31 * en.hashCode() + ru.hashCode();
	}

	@Override
	public String toString() {
		return en.equals(ru) ? en.toString() : en + "/" + ru;
	}
}
