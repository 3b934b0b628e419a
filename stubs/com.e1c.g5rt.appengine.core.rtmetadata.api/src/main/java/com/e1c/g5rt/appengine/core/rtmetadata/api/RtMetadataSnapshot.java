// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.api: one version of the
// runtime metadata, held in memory by path.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An immutable view of the application's runtime metadata: metadata objects by path. Every look-up
 * and every per-snapshot cache answer is for one snapshot; a changed metadata set is a new snapshot.
 * Snapshots compare by identity.
 */
public final class RtMetadataSnapshot {

	private final Map<RtMetadataPath, IRtMetadata> objects;

	/**
	 * @param objects the metadata objects by path; copied, in the map's iteration order
	 */
	public RtMetadataSnapshot(Map<RtMetadataPath, ? extends IRtMetadata> objects) {
		this.objects = Collections.unmodifiableMap(new LinkedHashMap<>(objects));
	}

	/**
	 * @return the object stored exactly at the path, or {@code null}
	 */
	public IRtMetadata get(RtMetadataPath path) {
		return objects.get(path);
	}

	/**
	 * @return every object of the snapshot by path (unmodifiable, in the order given)
	 */
	public Map<RtMetadataPath, IRtMetadata> getObjects() {
		return objects;
	}
}
