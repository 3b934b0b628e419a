// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: the path of a metadata object.
package com.e1c.g5rt.appengine.core.mdd.model.id;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An immutable list of string segments, the root first. Segments are kept whole (they may hold
 * dots and colons); the string form joins them with '/'.
 */
public final class RtMetadataPath {

	private final List<String> segments;

	public RtMetadataPath(String rootSegment) {
		this(Collections.singletonList(Objects.requireNonNull(rootSegment, "rootSegment")));
	}

	private RtMetadataPath(List<String> segments) {
		this.segments = segments;
	}

	/**
	 * A new path with {@code segment} appended; this path is unchanged.
	 */
	public RtMetadataPath createChildPath(String segment) {
		List<String> child = new ArrayList<>(segments.size() + 1);
		child.addAll(segments);
		child.add(Objects.requireNonNull(segment, "segment"));
		return new RtMetadataPath(Collections.unmodifiableList(child));
	}

	/**
	 * The number of segments; a root path has one.
	 */
	public int getSegmentsCount() {
		return segments.size();
	}

	/**
	 * The segment at {@code index}, the root being 0.
	 */
	public String getSegment(int index) {
		return segments.get(index);
	}

	public String getLastSegment() {
		return segments.get(segments.size() - 1);
	}

	/**
	 * Whether this path lies below {@code ancestor} at any depth; a path is not a child of itself.
	 */
	public boolean isChildOf(RtMetadataPath ancestor) {
		return ancestor.segments.size() < segments.size()
				&& segments.subList(0, ancestor.segments.size()).equals(ancestor.segments);
	}

	public String serializeToString() {
		return String.join("/", segments);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RtMetadataPath && segments.equals(((RtMetadataPath) obj).segments);
	}

	@Override
	public int hashCode() {
		return segments.hashCode();
	}

	@Override
	public String toString() {
		return serializeToString();
	}
}
