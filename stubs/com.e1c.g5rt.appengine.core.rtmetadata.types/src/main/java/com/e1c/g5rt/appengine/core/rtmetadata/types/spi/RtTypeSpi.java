// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.types: makes runtime types
// from metadata.
package com.e1c.g5rt.appengine.core.rtmetadata.types.spi;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;

import java8.util.function.Function;

/**
 * A contribution that makes the runtime types of the metadata objects below one root path. The
 * host calls it for each such object of a snapshot and stores the items in that snapshot's
 * types storage.
 */
public interface RtTypeSpi {

	/**
	 * @return the path below which this contribution's metadata objects lie
	 */
	RtMetadataPath getMetadataRootPath();

	/**
	 * @param metadataRootPath the root path
	 * @param rtMdData one metadata object below the root path
	 * @param typeResolverById resolves a dependency type by its id
	 * @param typeResolverByQName resolves a dependency type by its qualified name
	 * @return the types made from the object
	 */
	Collection<RtTypeItem> createTypes(RtMetadataPath metadataRootPath, IRtMetadata rtMdData,
			Function<String, G5TypeSpec> typeResolverById, Function<QName, G5TypeSpec> typeResolverByQName);
}
