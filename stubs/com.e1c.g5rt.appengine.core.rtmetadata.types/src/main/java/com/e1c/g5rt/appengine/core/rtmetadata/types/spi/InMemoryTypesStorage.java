// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.types: the host's types
// storage, held in memory per snapshot.
package com.e1c.g5rt.appengine.core.rtmetadata.types.spi;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An {@link ITypesStorage} that keeps, per snapshot, the {@link RtTypeItem}s the host added for it
 * (as made by the {@link RtTypeSpi}s from that snapshot's metadata).
 */
public final class InMemoryTypesStorage implements ITypesStorage {

	private final Map<RtMetadataSnapshot, List<RtTypeItem>> itemsBySnapshot = new ConcurrentHashMap<>();

	/**
	 * Adds types of the snapshot.
	 */
	public void addTypes(RtMetadataSnapshot snapshot, Collection<RtTypeItem> items) {
		itemsBySnapshot.computeIfAbsent(snapshot, s -> new CopyOnWriteArrayList<>()).addAll(items);
	}

	@Override
	public G5TypeSpec findTypeById(RtMetadataSnapshot snapshot, String typeId) {
		for (RtTypeItem item : items(snapshot)) {
			if (item.getType().getUniqueId().equals(typeId)) {
				return item.getType();
			}
		}
		return null;
	}

	@Override
	public List<G5TypeSpec> findTypesByName(RtMetadataSnapshot snapshot, Name name, IEnvironmentType environment) {
		List<G5TypeSpec> result = new ArrayList<>();
		for (RtTypeItem item : items(snapshot)) {
			G5SimpleType type = item.getType();
			boolean named = name instanceof QName ? type.getQNames().hasQName((QName) name)
					: type.getQNames().enName().equals(name.getName())
							|| type.getQNames().ruName().equals(name.getName());
			if (named && isAvailable(item, environment)) {
				result.add(type);
			}
		}
		return result;
	}

	@Override
	public <T> Set<T> findTypesByIndex(RtMetadataSnapshot snapshot, String indexName, Object indexKey,
			Class<? extends T> itemClass) {
		Set<T> result = new LinkedHashSet<>();
		for (RtTypeItem item : items(snapshot)) {
			Set<?> keys = item.getIndexes().get(indexName);
			if (keys != null && keys.contains(indexKey) && itemClass.isInstance(item.getType())) {
				result.add(itemClass.cast(item.getType()));
			}
		}
		return result;
	}

	@Override
	public Collection<G5TypeSpec> getAllTypes(RtMetadataSnapshot snapshot, IEnvironmentType environment) {
		List<G5TypeSpec> result = new ArrayList<>();
		for (RtTypeItem item : items(snapshot)) {
			if (isAvailable(item, environment)) {
				result.add(item.getType());
			}
		}
		return result;
	}

	private List<RtTypeItem> items(RtMetadataSnapshot snapshot) {
		List<RtTypeItem> items = itemsBySnapshot.get(snapshot);
		return items == null ? Collections.emptyList() : items;
	}

	private static boolean isAvailable(RtTypeItem item, IEnvironmentType environment) {
		return environment == null || item.getEnvironment().isInstance(environment);
	}
}
