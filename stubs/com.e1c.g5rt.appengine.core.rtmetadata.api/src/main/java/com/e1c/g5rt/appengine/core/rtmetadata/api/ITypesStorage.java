// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.api: the runtime types of a
// snapshot.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The runtime types generated from a snapshot's metadata. An environment filter of {@code null}
 * means every environment; otherwise a type passes if its environment class accepts the given
 * environment.
 */
public interface ITypesStorage {

	/**
	 * @return the type whose unique id is the given one, or {@code null}
	 */
	G5TypeSpec findTypeById(RtMetadataSnapshot snapshot, String typeId);

	/**
	 * @return the types whose English or Russian name is the name's local name (and, for a
	 *         qualified name, that have it as a qualified name), available in the environment
	 */
	List<G5TypeSpec> findTypesByName(RtMetadataSnapshot snapshot, Name name, IEnvironmentType environment);

	/**
	 * @return the types indexed under the key in the named index that are instances of the class
	 */
	<T> Set<T> findTypesByIndex(RtMetadataSnapshot snapshot, String indexName, Object indexKey,
			Class<? extends T> itemClass);

	/**
	 * @return every type available in the environment
	 */
	Collection<G5TypeSpec> getAllTypes(RtMetadataSnapshot snapshot, IEnvironmentType environment);
}
