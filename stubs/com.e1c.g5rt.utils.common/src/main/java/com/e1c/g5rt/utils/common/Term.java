// Stand-in for the outside module com.e1c.g5rt.utils.common: a word in English and Russian.
package com.e1c.g5rt.utils.common;

import java.util.Objects;

public final class Term {

	private final String en;
	private final String ru;

	private Term(String en, String ru) {
		this.en = Objects.requireNonNull(en, "en");
		this.ru = Objects.requireNonNull(ru, "ru");
	}

	public static Term term(String en, String ru) {
		return new Term(en, ru);
	}

	/** A single-language term: the same word in both languages. */
	public static Term term(String single) {
		return new Term(single, single);
	}

	public String en() {
		return en;
	}

	public String ru() {
		return ru;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Term && en.equals(((Term) obj).en) && ru.equals(((Term) obj).ru);
	}

	@Override
	public int hashCode() {
		return 31 * en.hashCode() + ru.hashCode();
	}

	@Override
	public String toString() {
		return en.equals(ru) ? en : en + "/" + ru;
	}
}
