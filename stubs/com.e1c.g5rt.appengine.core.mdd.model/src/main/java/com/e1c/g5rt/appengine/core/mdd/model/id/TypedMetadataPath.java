// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a path with the type expected there.
package com.e1c.g5rt.appengine.core.mdd.model.id;

import java.util.Objects;

public class TypedMetadataPath<T> {

	private final Class<T> type;
	private final RtMetadataPath path;

	public TypedMetadataPath(Class<T> type, RtMetadataPath path) {
		this.type = Objects.requireNonNull(type, "type");
		this.path = Objects.requireNonNull(path, "path");
	}

	public Class<T> getType() {
		return type;
	}

	public RtMetadataPath getPath() {
		return path;
	}
}
