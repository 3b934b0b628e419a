// Stand-in for the outside module com.e1c.g5rt.utils.common: collection helpers.
package com.e1c.g5rt.utils.common.collections;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class G5Collections {

	private G5Collections() {
	}

	/**
	 * A read-only list of the source elements that pass the filter. The filter runs on first access
	 * and its result is kept.
	 */
	public static <T> List<T> lazyResultFilter(Collection<? extends T> source, Predicate<? super T> filter) {
		return new AbstractList<T>() {
			private List<T> result;

			private List<T> result() {
				if (result == null) {
					List<T> passed = new ArrayList<>();
					for (T element : source)
						if (filter.test(element))
							passed.add(element);
					result = Collections.unmodifiableList(passed);
				}
				return result;
			}

			@Override
			public T get(int index) {
				return result().get(index);
			}

			@Override
			public int size() {
				return result().size();
			}
		};
	}
}
