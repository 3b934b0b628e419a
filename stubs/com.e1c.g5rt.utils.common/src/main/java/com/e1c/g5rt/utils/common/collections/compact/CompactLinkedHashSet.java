// Stand-in for the outside module com.e1c.g5rt.utils.common: a set iterating in insertion order.
package com.e1c.g5rt.utils.common.collections.compact;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class CompactLinkedHashSet<E> extends AbstractSet<E> {

	private final Set<E> elements = new LinkedHashSet<>();

	public CompactLinkedHashSet() {
	}

	@Override
	public boolean add(E e) {
		return elements.add(e);
	}

	@Override
	public boolean contains(Object o) {
		return elements.contains(o);
	}

	@Override
	public boolean remove(Object o) {
		return elements.remove(o);
	}

	@Override
	public void clear() {
		elements.clear();
	}

	@Override
	public Iterator<E> iterator() {
		return elements.iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}
}
