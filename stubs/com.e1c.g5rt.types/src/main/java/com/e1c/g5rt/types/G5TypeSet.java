// Stand-in for the outside module com.e1c.g5rt.types: an immutable set of types.
package com.e1c.g5rt.types;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An immutable set of types, iterating in the order the types were given.
 */
public final class G5TypeSet extends AbstractSet<IG5Type> {

	private final Set<IG5Type> types;

	private G5TypeSet(Set<IG5Type> types) {
		this.types = types;
	}

	public static G5TypeSet typeSet(Collection<? extends IG5Type> types) {
		if (types instanceof G5TypeSet)
			return (G5TypeSet) types;
		for (IG5Type type : types)
			if (type == null)
				throw new NullPointerException("null type in " + types);
		return new G5TypeSet(Collections.unmodifiableSet(new LinkedHashSet<IG5Type>(types)));
	}

	@Override
	public Iterator<IG5Type> iterator() {
		return types.iterator();
	}

	@Override
	public int size() {
		return types.size();
	}

	@Override
	public boolean contains(Object o) {
		return types.contains(o);
	}
}
