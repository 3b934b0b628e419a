// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: making metadata collections.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Two operations, each overloaded by the static type of its argument:
 * <ul>
 * <li>{@code wrap}: a live view of the given list, set or map, with no copy. Changes made through
 * the view reach the wrapped collection and the other way round, so a builder wraps a collection
 * of its own and fills it through the view.</li>
 * <li>{@code copyOf}: a frozen copy, made when a builder is built. It keeps the elements in their
 * iteration order (nulls included) and every mutator throws UnsupportedOperationException.</li>
 * </ul>
 */
public final class MdCollections {

	static final MdCollection<Object> EMPTY_COLLECTION = new SetView<>(Collections.emptySet());
	static final MdList<Object> EMPTY_LIST = new ListView<>(Collections.emptyList());
	static final MdMap<Object, Object> EMPTY_MAP = new MapView<>(Collections.emptyMap());

	private MdCollections() {
	}

	public static <E> MdList<E> wrap(List<E> list) {
		return new ListView<>(list);
	}

	public static <E> MdCollection<E> wrap(Set<E> set) {
		return new SetView<>(set);
	}

	public static <K, V> MdMap<K, V> wrap(Map<K, V> map) {
		return new MapView<>(map);
	}

	public static <E> MdList<E> copyOf(Collection<? extends E> elements) {
		return new ListView<>(Collections.unmodifiableList(new ArrayList<E>(elements)));
	}

	public static <E> MdCollection<E> copyOf(Set<? extends E> elements) {
		return new SetView<>(Collections.unmodifiableSet(new LinkedHashSet<E>(elements)));
	}

	public static <K, V> MdMap<K, V> copyOf(Map<? extends K, ? extends V> map) {
		return new MapView<>(Collections.unmodifiableMap(new LinkedHashMap<K, V>(map)));
	}

	private static final class ListView<E> extends AbstractList<E> implements MdList<E>, RandomAccess {

		private final List<E> list;

		ListView(List<E> list) {
			this.list = list;
		}

		@Override
		public E get(int index) {
			return list.get(index);
		}

		@Override
		public int size() {
			return list.size();
		}

		@Override
		public E set(int index, E element) {
			return list.set(index, element);
		}

		@Override
		public void add(int index, E element) {
			list.add(index, element);
		}

		@Override
		public E remove(int index) {
			return list.remove(index);
		}

		@Override
		public void clear() {
			list.clear();
		}
	}

	private static final class SetView<E> extends AbstractSet<E> implements MdCollection<E> {

		private final Set<E> set;

		SetView(Set<E> set) {
			this.set = set;
		}

		@Override
		public Iterator<E> iterator() {
			return set.iterator();
		}

		@Override
		public int size() {
			return set.size();
		}

		@Override
		public boolean contains(Object o) {
			return set.contains(o);
		}

		@Override
		public boolean add(E e) {
			return set.add(e);
		}

		@Override
		public boolean remove(Object o) {
			return set.remove(o);
		}

		@Override
		public void clear() {
			set.clear();
		}
	}

	private static final class MapView<K, V> extends AbstractMap<K, V> implements MdMap<K, V> {

		private final Map<K, V> map;

		MapView(Map<K, V> map) {
			this.map = map;
		}

		@Override
		public Set<Map.Entry<K, V>> entrySet() {
			return map.entrySet();
		}

		@Override
		public int size() {
			return map.size();
		}

		@Override
		public boolean containsKey(Object key) {
			return map.containsKey(key);
		}

		@Override
		public V get(Object key) {
			return map.get(key);
		}

		@Override
		public V put(K key, V value) {
			return map.put(key, value);
		}

		@Override
		public V remove(Object key) {
			return map.remove(key);
		}

		@Override
		public void clear() {
			map.clear();
		}

		@Override
		public Iterator<Pair<K, V>> iterator() {
			final Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
			return new Iterator<Pair<K, V>>() {
				@Override
				public boolean hasNext() {
					return entries.hasNext();
				}

				@Override
				public Pair<K, V> next() {
					Map.Entry<K, V> entry = entries.next();
					return new Pair<>(entry.getKey(), entry.getValue());
				}
			};
		}
	}
}
