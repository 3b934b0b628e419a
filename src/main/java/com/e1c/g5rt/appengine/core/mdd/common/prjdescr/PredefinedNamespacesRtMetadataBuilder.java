package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.NamespaceTerm;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * Mutable until build(), which locks it and returns this same object as the metadata. A null
 * namespaces field stands for an empty list.
 */
public final class PredefinedNamespacesRtMetadataBuilder
        implements IPredefinedNamespacesRtMetadata, IMetadataBuilder, IMetadataNode {

    private MdList<NamespaceTerm> namespaces;

    /**
     * Once true, every mutator throws RtMetadataLockedException.
     */
    private boolean _locked = false;

    /**
     * Instances come only from create().
     */
    private PredefinedNamespacesRtMetadataBuilder() {
    }

    @Override
    public MdList<NamespaceTerm> namespaces() {
        if (namespaces == null) {
            return MdList.empty();
        }
        return namespaces;
    }

    public static PredefinedNamespacesRtMetadataBuilder create() {
        return new PredefinedNamespacesRtMetadataBuilder();
    }

    /**
     * Intentionally empty; this builder has nothing to rewrap.
     */
    public void rewrapCollections() {
    }

    /**
     * Has no required fields; the list is frozen once, at lock time, and a null list stays null.
     */
    public IPredefinedNamespacesRtMetadata build() {
        if (_locked) {
            return this;
        }
        if (namespaces != null) {
            namespaces = MdCollections.copyOf((Collection<NamespaceTerm>) namespaces);
        }
        _locked = true;
        return this;
    }

    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    /**
     * Generic field setter; an empty list is stored as null, and unknown names are rejected with
     * IllegalArgumentException.
     */
    @Override
    public void setField(String name, Object value) {
        this.checkNotLocked();
        if (name.equals("namespaces")) {
            if (((MdList<NamespaceTerm>) value).isEmpty()) {
                namespaces = null;
            } else {
                namespaces = (MdList<NamespaceTerm>) value;
            }
        } else {
            throw new IllegalArgumentException("Unknown field: " + name);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing locks this builder first.
        build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof IPredefinedNamespacesRtMetadata)) {
            return false;
        }
        IPredefinedNamespacesRtMetadata that = (IPredefinedNamespacesRtMetadata) obj;
        // Namespaces must hold equal elements in the same order and have the same length.
        Iterator<NamespaceTerm> iterator = this.namespaces().iterator();
        Iterator<NamespaceTerm> iterator1 = that.namespaces().iterator();
        while (iterator.hasNext()) {
            if (!iterator1.hasNext()) {
                return false;
            }
            if (!Objects.equals(iterator.next(), iterator1.next())) {
                return false;
            }
        }
        return !iterator1.hasNext();
    }

    /**
     * Same rules as equals, including locking this builder first.
     */
    public boolean isEqualTo(Object obj) {
        build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof IPredefinedNamespacesRtMetadata)) {
            return false;
        }
        IPredefinedNamespacesRtMetadata that = (IPredefinedNamespacesRtMetadata) obj;
        Iterator<NamespaceTerm> iterator = this.namespaces().iterator();
        Iterator<NamespaceTerm> iterator1 = that.namespaces().iterator();
        while (iterator.hasNext()) {
            if (!iterator1.hasNext()) {
                return false;
            }
            if (!Objects.equals(iterator.next(), iterator1.next())) {
                return false;
            }
        }
        return !iterator1.hasNext();
    }

    /**
     * Seed 58, then 31 * result + the hash of each element in order; an empty list adds nothing.
     */
    @Override
    public int hashCode() {
        build();
        int result = 58;
        for (NamespaceTerm term : namespaces()) {
            result = result * 31 + Objects.hashCode(term);
        }
        return result;
    }

    /**
     * Same formula as hashCode; keep the two in step.
     */
    public int computeHashCode() {
        build();
        int result = 58;
        for (NamespaceTerm term : namespaces()) {
            result = result * 31 + Objects.hashCode(term);
        }
        return result;
    }

    public IRtMetadata toRtMetadata() {
        return build();
    }
}
