// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.api: the host's resolver over
// in-memory snapshots.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.TypedMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An {@link IRtMetadataResolver} that reads the objects a {@link RtMetadataSnapshot} holds.
 */
public final class InMemoryRtMetadataResolver implements IRtMetadataResolver {

	@Override
	public <T extends IRtMetadata> T findRtMetadata(RtMetadataPath path, Class<T> type, RtMetadataSnapshot snapshot) {
		return type.cast(snapshot.get(path));
	}

	@Override
	public <T extends IRtMetadata> T findRtMetadata(TypedMetadataPath<T> typedPath, RtMetadataSnapshot snapshot) {
		return findRtMetadata(typedPath.getPath(), typedPath.getType(), snapshot);
	}

	@Override
	public <T extends IRtMetadata> Collection<RtMetadataObject<T>> getChildObjects(RtMetadataPath parent,
			Class<T> type, RtMetadataSnapshot snapshot) {
		List<RtMetadataObject<T>> children = new ArrayList<>();
		for (Map.Entry<RtMetadataPath, IRtMetadata> entry : snapshot.getObjects().entrySet()) {
			RtMetadataPath path = entry.getKey();
			if (path.isChildOf(parent) && path.getSegmentsCount() == parent.getSegmentsCount() + 1
					&& type.isInstance(entry.getValue())) {
				children.add(new RtMetadataObject<>(path, type.cast(entry.getValue())));
			}
		}
		return children;
	}
}
