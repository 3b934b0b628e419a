package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;

/**
 * Mutable until build(), which locks it and returns this same object as the metadata. The type
 * has no fields.
 */
public final class PredefinedElementsHashRtMetadataBuilder
        implements IPredefinedElementsHashRtMetadata, IMetadataBuilder, IMetadataNode {

    /**
     * Once true, every mutator throws RtMetadataLockedException.
     */
    private boolean _locked = false;

    /**
     * Instances come only from create().
     */
    private PredefinedElementsHashRtMetadataBuilder() {
    }

    public static PredefinedElementsHashRtMetadataBuilder create() {
        return new PredefinedElementsHashRtMetadataBuilder();
    }

    /**
     * Intentionally empty; this builder has nothing to rewrap.
     */
    public void rewrapCollections() {
    }

    /**
     * Has no required fields, so the first call simply locks the builder.
     */
    public IPredefinedElementsHashRtMetadata build() {
        if (_locked) {
            return this;
        }
        _locked = true;
        return this;
    }

    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    @Override
    public void setField(String name, Object value) {
        this.checkNotLocked();
        // The type has no fields, so every name is rejected.
        throw new IllegalArgumentException("Unknown field: " + name);
    }

    @Override
    public boolean equals(Object obj) {
        build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        }
        // With no fields, any IPredefinedElementsHashRtMetadata equals any other, which matches the
        // constant hash of 58.
        return obj instanceof IPredefinedElementsHashRtMetadata;
    }

    public boolean isEqualTo(Object obj) {
        build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        }
        return obj instanceof IPredefinedElementsHashRtMetadata;
    }

    @Override
    public int hashCode() {
        build();
        int result = 58;
        return result;
    }

    public int computeHashCode() {
        build();
        int result = 58;
        return result;
    }

    public IRtMetadata toRtMetadata() {
        return build();
    }
}
