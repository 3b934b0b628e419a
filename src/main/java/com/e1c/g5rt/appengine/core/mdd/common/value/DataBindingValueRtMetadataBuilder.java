/*
 * Builds data-binding value metadata by acting as that metadata itself. Setters and setField fill
 * in a getter name, an optional setter name and an expression type set, then build validates and
 * locks this same object and returns it. After locking, every mutator throws
 * RtMetadataLockedException, while the accessors keep working. equals and hashCode, like their
 * twins isEqualTo and computeHashCode, call build first, so they lock the builder and fail if a
 * required field is missing.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.G5TypeSet;

public final class DataBindingValueRtMetadataBuilder implements IDataBindingValueRtMetadata, //
    IMetadataBuilder, IMetadataNode {

    private String getter;
    private String setter;
    private G5TypeSet expressionType;
    /**
     * Set once by a successful build and never cleared.
     */
    private boolean _locked = false;

    private DataBindingValueRtMetadataBuilder() {
    }

    public DataBindingValueRtMetadataBuilder setGetter(String value) {
        checkNotLocked();
        getter = value;
        return this;
    }

    @Override
    public String getter() {
        return getter;
    }

    public DataBindingValueRtMetadataBuilder setSetter(@Nullable String value) {
        checkNotLocked();
        setter = value;
        return this;
    }

    @Override
    public String setter() {
        return setter;
    }

    public DataBindingValueRtMetadataBuilder setExpressionType(G5TypeSet value) {
        checkNotLocked();
        expressionType = value;
        return this;
    }

    @Override
    public G5TypeSet expressionType() {
        return expressionType;
    }

    public static DataBindingValueRtMetadataBuilder create() {
        return new DataBindingValueRtMetadataBuilder();
    }

    /**
     * Copies the three fields straight from the source without lock checks, so the copy starts
     * unlocked and editable whatever the source's state.
     */
    public static DataBindingValueRtMetadataBuilder create(IDataBindingValueRtMetadata value) {
        final DataBindingValueRtMetadataBuilder result = create();
        result.getter = value.getter();
        result.setter = value.setter();
        result.expressionType = value.expressionType();
        return result;
    }

    /**
     * Does nothing, since no field of this type holds a collection.
     */
    public void rewrapCollections() {
    }

    /**
     * A locked builder is returned as is, without checking again. getter and expressionType are
     * required and are reported by name if null, while setter may stay null.
     */
    public IDataBindingValueRtMetadata build() {
        if (_locked) {
            return this;
        }
        if (getter == null)
            throw new RtMetadataFieldNotInitializedException("getter");
        if (expressionType == null)
            throw new RtMetadataFieldNotInitializedException("expressionType");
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
     * Sets a field by its string name. The value is cast to the field's type, so a wrong type
     * throws ClassCastException and an unknown name throws IllegalArgumentException.
     */
    public void setField(String name, Object value) {
        checkNotLocked();
        if (name.equals("getter")) {
            getter = (String) value;
            return;
        }
        if (name.equals("setter")) {
            setter = (String) value;
            return;
        }
        if (name.equals("expressionType")) {
            expressionType = (G5TypeSet) value;
            return;
        }

        throw new IllegalArgumentException("Unknown field: " + name);
    }

    @Override
    public boolean equals(Object other) {
        // Locks this builder first, and throws if getter or expressionType is unset.
        build();
        if (other == this)
            return true;
        if (other == null)
            return false;
        // Any IDataBindingValueRtMetadata implementation can be equal, compared through its
        // accessors, whereas the interface's isValueEquals is identity only.
        if (!(other instanceof IDataBindingValueRtMetadata))
            return false;
        IDataBindingValueRtMetadata casted = (IDataBindingValueRtMetadata) other;
        if (getter() == null) {
            if (casted.getter() != null)
                return false;
        } else {
            if (!getter.equals(casted.getter())) {
                return false;
            }
        }
        if (setter() == null) {
            if (casted.setter() != null)
                return false;
        } else {
            if (!setter.equals(casted.setter())) {
                return false;
            }
        }
        if (expressionType() == null) {
            return casted.expressionType() == null;
        } else
            return expressionType.equals(casted.expressionType());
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
        if (!(other instanceof IDataBindingValueRtMetadata))
            return false;
        IDataBindingValueRtMetadata casted = (IDataBindingValueRtMetadata) other;
        if (getter() == null) {
            if (casted.getter() != null)
                return false;
        } else {
            if (!getter.equals(casted.getter())) {
                return false;
            }
        }
        if (setter() == null) {
            if (casted.setter() != null)
                return false;
        } else {
            if (!setter.equals(casted.setter())) {
                return false;
            }
        }
        if (expressionType() == null) {
            return casted.expressionType() == null;
        } else
            return expressionType.equals(casted.expressionType());
    }

    @Override
    public int hashCode() {
        build();
        // Starts at 58 and mixes in each non-null field with a multiplier of 31. A null setter is
        // skipped rather than hashed as zero, so getter hash g and type hash t give 31*(31*58+g)+t
        // = 31*(1798+g)+t.
        int result = 58;
        if (getter != null)
            result = 31 * result + getter.hashCode();
        if (setter != null)
            result = 31 * result + setter.hashCode();
        if (expressionType != null)
            result = 31 * result + expressionType.hashCode();
        return result;
    }

    /**
     * Gives the same value as hashCode and locks the builder the same way.
     */
    public int computeHashCode() {
        build();
        int result = 58;
        if (getter != null)
            result = 31 * result + getter.hashCode();
        if (setter != null)
            result = 31 * result + setter.hashCode();
        if (expressionType != null)
            result = 31 * result + expressionType.hashCode();
        return result;
    }

}
