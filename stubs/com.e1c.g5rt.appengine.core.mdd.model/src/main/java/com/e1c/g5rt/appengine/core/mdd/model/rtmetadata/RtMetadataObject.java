// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a metadata object with its path.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

public final class RtMetadataObject<T> {

	private final RtMetadataPath path;
	private final T object;

	public RtMetadataObject(RtMetadataPath path, T object) {
		this.path = path;
		this.object = object;
	}

	public RtMetadataPath getPath() {
		return path;
	}

	public T getObject() {
		return object;
	}
}
