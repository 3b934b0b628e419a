// Stand-in for the outside module com.e1c.g5rt.types: a namespace, a list of name elements.
package com.e1c.g5rt.types.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of elements; its string form joins them with ".", and the empty namespace is "".
 */
public final class Namespace implements Comparable<Namespace> {

	static final String SEPARATOR = ".";

	private final List<String> elements;

	private Namespace(List<String> elements) {
		this.elements = elements;
	}

	public static Namespace create(List<String> elements) {
		for (String element : elements)
			if (element == null || element.isEmpty() || element.contains(SEPARATOR))
				throw new IllegalArgumentException("Bad namespace element '" + element + "' in " + elements);
		return new Namespace(Collections.unmodifiableList(new ArrayList<>(elements)));
	}

	/** The namespace whose string form is the given one. */
	static Namespace parse(String namespace) {
		return namespace.isEmpty() ? create(Collections.emptyList())
			: create(Arrays.asList(namespace.split("\\.", -1)));
	}

	/**
	 * The root or subsystem namespace that the given one belongs to: its first element.
	 */
	public static Namespace getSubsystemNamespace(Namespace namespace) {
		return namespace.elements.size() <= 1 ? namespace : new Namespace(Collections.singletonList(namespace.elements.get(0)));
	}

	public List<String> asStrings() {
		return elements;
	}

	public String asString() {
		return String.join(SEPARATOR, elements);
	}

	/** Whether the term names this namespace in either language. */
	public boolean hasValue(NamespaceTerm term) {
		return equals(term.en()) || equals(term.ru());
	}

	@Override
	public int compareTo(Namespace other) {
		for (int i = 0; i < elements.size() && i < other.elements.size(); i++) {
			int c = elements.get(i).compareTo(other.elements.get(i));
			if (c != 0)
				return c;
		}
		return Integer.compare(elements.size(), other.elements.size());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Namespace && elements.equals(((Namespace) obj).elements);
	}

	@Override
	public int hashCode() {
		return elements.hashCode();
	}

	@Override
	public String toString() {
		return asString();
	}
}
