// Stand-in for the outside module com.e1c.g5rt.utils.common: list helpers.
package com.e1c.g5rt.utils.common.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class G5Lists {

	private G5Lists() {
	}

	/** An immutable copy of exactly the list's size, in the same order. */
	public static <T> List<T> compact(List<? extends T> list) {
		switch (list.size()) {
		case 0:
			return Collections.emptyList();
		case 1:
			return Collections.singletonList(list.get(0));
		default:
			return Collections.unmodifiableList(new ArrayList<T>(list));
		}
	}

	/** An immutable list of the first list's elements followed by the second's. */
	public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
		if (second.isEmpty())
			return compact(first);
		if (first.isEmpty())
			return compact(second);
		List<T> result = new ArrayList<>(first.size() + second.size());
		result.addAll(first);
		result.addAll(second);
		return Collections.unmodifiableList(result);
	}
}
