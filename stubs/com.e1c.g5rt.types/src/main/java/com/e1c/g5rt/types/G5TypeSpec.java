// Stand-in for the outside module com.e1c.g5rt.types: the specification of a type.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.Collections;

/**
 * A type specification, named by bilingual qualified names and a unique id. Specs compare by
 * identity.
 */
public abstract class G5TypeSpec {

	protected G5TypeSpec() {
	}

	public abstract QNames getQNames();

	public abstract String getUniqueId();

	/** The specs this one directly derives from; none by default. */
	protected Collection<? extends G5TypeSpec> getBaseSpecs() {
		return Collections.emptyList();
	}

	/** Whether the spec is this one or one of its bases, at any depth. */
	public boolean hasBaseWithSpec(G5TypeSpec spec) {
		if (this == spec)
			return true;
		for (G5TypeSpec base : getBaseSpecs())
			if (base.hasBaseWithSpec(spec))
				return true;
		return false;
	}

	/**
	 * Rejects, with IllegalArgumentException, a null or empty id and one holding whitespace or
	 * control characters.
	 */
	public static void checkUniqueId(String uniqueId) {
		if (uniqueId == null || uniqueId.isEmpty())
			throw new IllegalArgumentException("Type unique id must not be null or empty");
		for (int i = 0; i < uniqueId.length(); i++) {
			char c = uniqueId.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c))
				throw new IllegalArgumentException("Bad character in type unique id '" + uniqueId + "'");
		}
	}

	@Override
	public String toString() {
		return getQNames().toString();
	}
}
