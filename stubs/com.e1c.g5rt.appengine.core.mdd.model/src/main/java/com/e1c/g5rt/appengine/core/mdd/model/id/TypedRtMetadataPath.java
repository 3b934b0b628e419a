// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a typed path of runtime metadata.
package com.e1c.g5rt.appengine.core.mdd.model.id;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

public class TypedRtMetadataPath<T extends IRtMetadata> extends TypedMetadataPath<T> {

	public TypedRtMetadataPath(Class<T> type, RtMetadataPath path) {
		super(type, path);
	}
}
