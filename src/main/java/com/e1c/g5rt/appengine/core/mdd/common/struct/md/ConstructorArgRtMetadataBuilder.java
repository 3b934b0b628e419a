/*
 * Builds a constructor argument's runtime metadata: a field index, a flag for using the field
 * initializer as the default value, and a set of annotations. The builder object itself serves as
 * the finished metadata. Every setter, every annotation add, remove and clear method, and setField
 * call checkNotLocked first. Once build has set the lock, they throw RtMetadataLockedException.
 * Annotations stay null until the first one is added. An empty collection given to setAnnotations
 * or setField is also stored as null, and toRtMetadata locks the builder through build.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

public final class ConstructorArgRtMetadataBuilder
    implements IConstructorArgRtMetadata, IMetadataBuilder, IMetadataNode {

    private int fieldIndex;

    private boolean useFieldInitAsDefaultValue;

    private MdCollection<G5Annotation> annotations;

    /**
     * Only build sets this flag and nothing resets it, so locking is one-way.
     */
    private boolean _locked = false;

    private ConstructorArgRtMetadataBuilder() {}

    public ConstructorArgRtMetadataBuilder setFieldIndex(final int v) {
        checkNotLocked();
        fieldIndex = v;
        return this;
    }

    @Override
    public int fieldIndex() {
        return fieldIndex;
    }

    public ConstructorArgRtMetadataBuilder setUseFieldInitAsDefaultValue(final boolean v) {
        checkNotLocked();
        useFieldInitAsDefaultValue = v;
        return this;
    }

    @Override
    public boolean useFieldInitAsDefaultValue() {
        return useFieldInitAsDefaultValue;
    }

    public ConstructorArgRtMetadataBuilder addAnnotations(final G5Annotation v) {
        checkNotLocked();
        // The set is created lazily, so a builder that never gets annotations keeps the null form;
        // since it is a set, adding the same annotation twice stores it once.
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }
        ((Set<G5Annotation>) annotations).add(v);
        return this;
    }

    public ConstructorArgRtMetadataBuilder addAllAnnotations(final Iterable<G5Annotation> v) {
        checkNotLocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }
        // Adds one element at a time. An argument whose static type is a Collection binds to the
        // overload below at compile time, and that overload uses addAll.
        for (G5Annotation elem : v) {
            ((Set<G5Annotation>) annotations).add(elem);
        }
        return this;
    }

    public ConstructorArgRtMetadataBuilder addAllAnnotations(final Collection<G5Annotation> v) {
        checkNotLocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }
        ((Set<G5Annotation>) annotations).addAll(v);
        return this;
    }

    /**
     * Clearing leaves an empty non-null set, whereas setAnnotations with an empty collection
     * stores null; annotations() reads both back as empty.
     */
    public ConstructorArgRtMetadataBuilder clearAnnotations() {
        checkNotLocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }
        ((Set<G5Annotation>) annotations).clear();
        return this;
    }

    public ConstructorArgRtMetadataBuilder removeAnnotations(final G5Annotation v) {
        checkNotLocked();
        // With no set yet there is nothing to remove, and no set is created.
        if (annotations == null) {
            return this;
        }
        ((Set<G5Annotation>) annotations).remove(v);
        return this;
    }

    public ConstructorArgRtMetadataBuilder setAnnotations(
        final MdCollection<G5Annotation> v) {
        checkNotLocked();
        // v must be non-null, because isEmpty is called on it directly.
        if (v.isEmpty()) {
            // allow only canonical (null) representation for empty collections
            annotations = null;
            return this;
        }
        // The caller's collection is kept by reference, not copied, until build passes it through
        // MdCollections.copyOf.
        annotations = v;
        return this;
    }

    @Override
    public MdCollection<G5Annotation> annotations() {
        // Callers never receive null: a missing set reads as MdCollection.empty().
        if (annotations == null) {
            return MdCollection.<G5Annotation>empty();
        }
        return annotations;
    }

    public static ConstructorArgRtMetadataBuilder create() {
        return new ConstructorArgRtMetadataBuilder();
    }

    public static ConstructorArgRtMetadataBuilder create(final IConstructorArgRtMetadata v) {
        final ConstructorArgRtMetadataBuilder builder =
            ConstructorArgRtMetadataBuilder.create();
        // Fields are copied directly, bypassing the setters, so the new builder starts unlocked
        // whatever the state of v.
        builder.fieldIndex = v.fieldIndex();
        builder.useFieldInitAsDefaultValue = v.useFieldInitAsDefaultValue();
        // The source's collection is copied into a fresh set of the builder's own by
        // rewrapCollections, and an empty source is stored as an empty set instead of null.
        builder.annotations = v.annotations();
        builder.rewrapCollections();
        return builder;
    }

    /**
     * Rewrap all owned collections into intermediate mutable collections.
     */
    public void rewrapCollections() {
        if (annotations == null) {
            return;
        }

        CompactLinkedHashSet<G5Annotation> unwrapped = new CompactLinkedHashSet<>();
        Iterables.addAll(unwrapped, annotations);
        annotations = MdCollections.wrap(unwrapped);
    }

    /**
     * The first call freezes annotations through MdCollections.copyOf before setting the lock.
     * Later calls return this unchanged, and the result is always this same object.
     */
    public IConstructorArgRtMetadata build() {
        if (_locked) {
            // we are already locked
            return this;
        }
        if (annotations != null) {
            annotations = MdCollections.copyOf(annotations);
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
        checkNotLocked();
        if (name.equals("fieldIndex")) {
            fieldIndex = ((Integer) value).intValue();
            return;
        }
        if (name.equals("useFieldInitAsDefaultValue")) {
            useFieldInitAsDefaultValue = ((Boolean) value).booleanValue();
            return;
        }
        if (name.equals("annotations")) {
            @SuppressWarnings("unchecked")
            MdCollection<G5Annotation> v = (MdCollection<G5Annotation>) value;
            if (v.isEmpty()) {
                // allow only canonical (null) representation for empty collections
                annotations = null;
                return;
            }
            annotations = v;
            return;
        }
        throw new IllegalArgumentException("Unknown field: " + name);
    }

    @Override
    public boolean equals(final Object other) {

        // equals, isEqualTo and hashCode all call build() first, so any of them locks the builder
        // and later setters throw.
        build();

        if (other == this) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof IConstructorArgRtMetadata)) {
            return false;
        }

        // Accepts any IConstructorArgRtMetadata, not only builders. Annotations are compared as
        // sets: equal size and every element of this side contained in the other, so {A, B} equals
        // {B, A}.
        final IConstructorArgRtMetadata that = (IConstructorArgRtMetadata) other;

        if (fieldIndex != that.fieldIndex()) {
            return false;
        }

        if (useFieldInitAsDefaultValue != that.useFieldInitAsDefaultValue()) {
            return false;
        }

        if (this.annotations() == null) {
            if (that.annotations() != null) {
                return false;
            }
        } else {
            if (that.annotations() == null) {
                return false;
            }
            if (this.annotations().size() != that.annotations().size()) {
                return false;
            }
            for (final G5Annotation n : this.annotations()) {
                if (!that.annotations().contains(n)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Runs the same comparison as equals and likewise locks this builder.
     */
    public boolean isEqualTo(final Object other) {

        build();

        if (other == this) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof IConstructorArgRtMetadata)) {
            return false;
        }

        final IConstructorArgRtMetadata that = (IConstructorArgRtMetadata) other;

        if (fieldIndex != that.fieldIndex()) {
            return false;
        }

        if (useFieldInitAsDefaultValue != that.useFieldInitAsDefaultValue()) {
            return false;
        }

        if (this.annotations() == null) {
            if (that.annotations() != null) {
                return false;
            }
        } else {
            if (that.annotations() == null) {
                return false;
            }
            if (this.annotations().size() != that.annotations().size()) {
                return false;
            }
            for (final G5Annotation n : this.annotations()) {
                if (!that.annotations().contains(n)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int hashCode() {

        build();
        // Starts from a seed of 58 and folds in fieldIndex and the flag with multiplier 31,
        // letting overflow wrap. For example, index 2 with flag true and no annotations gives
        // (58*31+2)*31+1 = 55801.
        int retVal = 58;

        retVal = retVal * 31 + fieldIndex;
        retVal = retVal * 31 + (useFieldInitAsDefaultValue ? 1 : 0);

        // Each annotation's hash is added, so their order does not matter, matching the set
        // comparison in equals. An empty set adds nothing, so it hashes the same as null, which
        // equals also treats as empty.
        if (this.annotations != null) {
            for (final G5Annotation elem : this.annotations()) {
                retVal += Objects.hashCode(elem);
            }
        }

        return retVal;
    }

    /**
     * Gives the same result as hashCode and also locks the builder.
     */
    public int computeHashCode() {

        build();
        int retVal = 58;

        retVal = retVal * 31 + fieldIndex;
        retVal = retVal * 31 + (useFieldInitAsDefaultValue ? 1 : 0);

        if (this.annotations != null) {
            for (final G5Annotation elem : this.annotations()) {
                retVal += Objects.hashCode(elem);
            }
        }

        return retVal;
    }

    @Override
    public IRtMetadata toRtMetadata() {
        return build();
    }

}
