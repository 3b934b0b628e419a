// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.api: access to the runtime
// metadata of a snapshot.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.TypedMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataObject;

import java.util.Collection;

/**
 * Reads runtime metadata objects from a snapshot.
 */
public interface IRtMetadataResolver {

	/**
	 * @return the object stored exactly at the path in the snapshot, or {@code null} if there is none
	 * @throws ClassCastException if the object there is not of the given type
	 */
	<T extends IRtMetadata> T findRtMetadata(RtMetadataPath path, Class<T> type, RtMetadataSnapshot snapshot);

	/**
	 * @return the object stored exactly at the typed path's path, of its type, or {@code null}
	 * @throws ClassCastException if the object there is not of the path's type
	 */
	<T extends IRtMetadata> T findRtMetadata(TypedMetadataPath<T> typedPath, RtMetadataSnapshot snapshot);

	/**
	 * @return the objects directly below the parent path that are of the given type, each with its
	 *         path, in the snapshot's order
	 */
	<T extends IRtMetadata> Collection<RtMetadataObject<T>> getChildObjects(RtMetadataPath parent, Class<T> type,
			RtMetadataSnapshot snapshot);
}
