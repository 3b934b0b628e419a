/*
 * Builds object value metadata by acting as that metadata itself. Setters and setField fill in the
 * fields, then build checks that objectType is set, passes the properties map through
 * MdCollections.copyOf and locks the object. After locking, every mutator throws
 * RtMetadataLockedException. An empty properties map is kept as null internally, and
 * propertiesMap() turns null into MdMap.empty(). equals, hashCode and their twins call build
 * first, so they lock the builder and throw if objectType is missing.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ObjectValueRtMetadataBuilder implements IObjectValueRtMetadata, //
    IMetadataBuilder, IMetadataNode {

    private IG5Type objectType;
    /**
     * Null stands for no properties: the field starts null, and both setPropertiesMap and setField
     * store null for an empty map.
     */
    private MdMap<QNames, Value> propertiesMap;
    /**
     * Set once by a successful build and never cleared.
     */
    private boolean _locked = false;

    private ObjectValueRtMetadataBuilder() {
    }

    public ObjectValueRtMetadataBuilder setObjectType(IG5Type value) {
        checkNotLocked();
        objectType = value;
        return this;
    }

    @Override
    public IG5Type objectType() {
        return objectType;
    }

    /**
     * Creates the backing HashMap on first use and overwrites any earlier value for the same key.
     * The cast needs the stored map to implement java.util.Map, else a ClassCastException is
     * thrown. A map given to setPropertiesMap is written into directly, so the caller's map
     * changes too.
     */
    @SuppressWarnings("unchecked")
    public ObjectValueRtMetadataBuilder addPropertiesMap(QNames key, Value value) {
        checkNotLocked();
        if (propertiesMap == null) {
            propertiesMap = MdCollections.wrap(new HashMap<>());
        }
        ((Map<QNames, Value>) propertiesMap).put(key, value);
        return this;
    }

    /**
     * Keeps the given map by reference until build or rewrapCollections replaces it; a null
     * argument throws a NullPointerException from isEmpty.
     */
    public ObjectValueRtMetadataBuilder setPropertiesMap(MdMap<QNames, Value> value) {
        checkNotLocked();
        if (value.isEmpty()) {
            propertiesMap = null;
        } else {
            propertiesMap = value;
        }
        return this;
    }

    @Override
    public MdMap<QNames, Value> propertiesMap() {
        return propertiesMap == null ? MdMap.empty() : propertiesMap;
    }

    public static ObjectValueRtMetadataBuilder create() {
        return new ObjectValueRtMetadataBuilder();
    }

    public static ObjectValueRtMetadataBuilder create(IObjectValueRtMetadata value) {
        final ObjectValueRtMetadataBuilder result = create();
        result.objectType = value.objectType();
        // Skips checkNotLocked, so the copy starts unlocked; rewrapCollections then gives it a map
        // of its own, even when the source's is empty.
        result.propertiesMap = value.propertiesMap();
        result.rewrapCollections();
        return result;
    }

    /**
     * Replaces a non-null map with a wrapped new HashMap holding the same entries, so later
     * addPropertiesMap calls write into a map this builder owns.
     */
    public void rewrapCollections() {
        if (propertiesMap != null)
            propertiesMap = MdCollections.wrap(new HashMap<>(propertiesMap));
    }

    /**
     * A locked builder is returned as is, without checking again; only objectType is required.
     */
    public IObjectValueRtMetadata build() {
        if (_locked) {
            return this;
        }
        if (objectType == null)
            throw new RtMetadataFieldNotInitializedException("objectType");
        // Swaps in the result of MdCollections.copyOf at lock time, while a null map stays null.
        if (propertiesMap != null)
            propertiesMap = MdCollections.copyOf(propertiesMap);
        _locked = true;
        return this;
    }

    public IRtMetadata toRtMetadata() {
        return this.build();
    }

    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    /**
     * Sets a field by its string name. A value of the wrong type throws ClassCastException and an
     * unknown name throws IllegalArgumentException. For propertiesMap, an empty map becomes null
     * and a null value throws a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public void setField(String name, Object value) {
        checkNotLocked();
        if (name.equals("objectType")) {
            objectType = (IG5Type) value;
            return;
        }
        if (name.equals("propertiesMap")) {
            MdMap<QNames, Value> casted = (MdMap<QNames, Value>) value;
            if (casted.isEmpty()) {
                propertiesMap = null;
            } else {
                propertiesMap = casted;
            }
            return;
        }

        throw new IllegalArgumentException("Unknown field: " + name);
    }

    @Override
    public boolean equals(Object other) {
        build();
        if (other == this)
            return true;
        if (other == null)
            return false;
        // Any IObjectValueRtMetadata implementation can be equal: objectType is compared with
        // equals, and properties are compared entry by entry.
        if (!(other instanceof IObjectValueRtMetadata))
            return false;
        IObjectValueRtMetadata casted = (IObjectValueRtMetadata) other;
        if (this.objectType() == null) {
            if (casted.objectType() != null)
                return false;
        } else {
            if (!objectType.equals(casted.objectType()))
                return false;
        }
        if (this.propertiesMap() == null) {
            if (casted.propertiesMap() != null)
                return false;
        } else {
            if (casted.propertiesMap() == null)
                return false;
            if (casted.propertiesMap().size() != this.propertiesMap().size())
                return false;
            // With equal sizes, every key here must map to an equal value in the other map. A key
            // missing there reads as null and matches only a null value here. Values are compared
            // with Objects.equals, not isValueEquals.
            for (Pair<QNames, Value> entry : this.propertiesMap()) {
                Value otherEntryValue = casted.propertiesMap().get(entry.getFirst());
                if (!Objects.equals(entry.getSecond(), otherEntryValue))
                    return false;
            }
        }
        return true;
    }

    /**
     * Same comparison as equals, including the locking build call.
     */
    public boolean isEqualTo(Object other) {
        build();
        if (other == this)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof IObjectValueRtMetadata))
            return false;
        IObjectValueRtMetadata casted = (IObjectValueRtMetadata) other;
        if (this.objectType() == null) {
            if (casted.objectType() != null)
                return false;
        } else {
            if (!objectType.equals(casted.objectType()))
                return false;
        }
        if (this.propertiesMap() == null) {
            if (casted.propertiesMap() != null)
                return false;
        } else {
            if (casted.propertiesMap() == null)
                return false;
            if (casted.propertiesMap().size() != this.propertiesMap().size())
                return false;
            for (Pair<QNames, Value> entry : this.propertiesMap()) {
                Value otherEntryValue = casted.propertiesMap().get(entry.getFirst());
                if (!Objects.equals(entry.getSecond(), otherEntryValue))
                    return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        build();
        // Example: object type hash t and no properties give 31*58+t = 1798+t, because
        // propertiesMap() returns an empty map and its loop adds nothing.
        int result = 58;
        if (objectType != null)
            result = 31 * result + objectType.hashCode();
        if (this.propertiesMap() != null) {
            // Adds up the hash of each entry, key and value together, so the result does not
            // depend on the map's iteration order, as equals does not.
            for (Pair<QNames, Value> entry : this.propertiesMap()) {
                result += entry.getFirst().hashCode() ^ Objects.hashCode(entry.getSecond());
            }
        }
        return result;
    }

    /**
     * Gives the same value as hashCode and locks the builder the same way.
     */
    public int computeHashCode() {
        build();
        int result = 58;
        if (objectType != null)
            result = 31 * result + objectType.hashCode();
        if (this.propertiesMap() != null) {
            for (Pair<QNames, Value> entry : this.propertiesMap()) {
                result += entry.getFirst().hashCode() ^ Objects.hashCode(entry.getSecond());
            }
        }
        return result;
    }

}
