// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.types: one runtime type with
// its environment and index keys.
package com.e1c.g5rt.appengine.core.rtmetadata.types.spi;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5SimpleType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A runtime type, the environments it is available in (as an environment class;
 * {@code IEnvironmentType.class} means every environment) and its keys in named indexes.
 */
public final class RtTypeItem {

	private final G5SimpleType type;
	private final Class<? extends IEnvironmentType> environment;
	private final Map<String, Set<?>> indexes;

	/**
	 * A type in no index.
	 */
	public RtTypeItem(G5SimpleType type, Class<? extends IEnvironmentType> environment) {
		this(type, environment, Collections.emptyMap());
	}

	/**
	 * @param indexes the keys of the type by index name
	 */
	public RtTypeItem(G5SimpleType type, Class<? extends IEnvironmentType> environment,
			Map<String, ? extends Set<?>> indexes) {
		this.type = type;
		this.environment = environment;
		this.indexes = Collections.unmodifiableMap(new LinkedHashMap<>(indexes));
	}

	public G5SimpleType getType() {
		return type;
	}

	public Class<? extends IEnvironmentType> getEnvironment() {
		return environment;
	}

	/**
	 * @return the keys of the type by index name (unmodifiable)
	 */
	public Map<String, Set<?>> getIndexes() {
		return indexes;
	}
}
