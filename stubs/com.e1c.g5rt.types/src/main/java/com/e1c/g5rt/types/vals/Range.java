// Stand-in for the outside module com.e1c.g5rt.types: a range of values of one type, a runtime value.
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.IG5Type;

import java.util.Objects;

/**
 * The values from one bound to the other; compared by type and bounds.
 */
public final class Range {

	private final IG5Type type;
	private final Object from;
	private final Object to;

	public Range(IG5Type type, Object from, Object to) {
		this.type = Objects.requireNonNull(type, "type");
		this.from = from;
		this.to = to;
	}

	/** The type of the range. */
	public IG5Type getG5Type() {
		return type;
	}

	public Object getFrom() {
		return from;
	}

	public Object getTo() {
		return to;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Range))
			return false;
		Range other = (Range) obj;
		return type.equals(other.type) && Objects.equals(from, other.from) && Objects.equals(to, other.to);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, from, to);
	}

	@Override
	public String toString() {
		return "[" + from + " .. " + to + "]";
	}
}
