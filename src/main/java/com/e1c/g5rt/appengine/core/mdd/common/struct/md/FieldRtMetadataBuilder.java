/*
 * Builds the metadata of one structure layout field and, once built, serves as that metadata
 * itself. build() checks that names and types are set, replaces each held collection with what
 * MdCollections.copyOf returns, and locks the instance. After that, every setter, adder, clearer,
 * remover and setField throws RtMetadataLockedException. Collections stay null until first
 * touched: the getters hand back empty ones in their place, and setting an empty collection stores
 * null again. equals, hashCode and their twins isEqualTo and computeHashCode call build() first,
 * so comparing or hashing an instance also validates and locks it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class FieldRtMetadataBuilder implements IFieldRtMetadata, IMetadataBuilder, IMetadataNode {

    private QNames names;

    private G5TypeSet types;

    private boolean readOnly;

    private boolean override;

    private boolean hasInitialValue;

    /**
     * Null while unset. The adders create a CompactLinkedHashSet, so an annotation equal to one
     * already held is not added a second time.
     */
    private MdCollection<G5Annotation> annotations;

    /**
     * Null while unset. The adders back it with an ArrayList, so insertion order and duplicates
     * are kept, and equals and hashCode both depend on that order.
     */
    private MdList<IValueFacetRtMetadata> primaryFacets;

    /**
     * Follows the same rules as primaryFacets, but is kept separately and is compared and hashed
     * after it.
     */
    private MdList<IValueFacetRtMetadata> secondaryFacets;

    /**
     * Set only at the end of a successful build(). Once true, ensureUnlocked makes every mutator
     * throw and build() returns at once.
     */
    private boolean _locked = false;

    /**
     * Private, so instances come only from create() or create(copy).
     */
    private FieldRtMetadataBuilder () {}

    public FieldRtMetadataBuilder setNames(QNames val_) {
        ensureUnlocked();
        names = val_;
        return this;
    }

    @Override
    public QNames names() {
        return names;
    }

    public FieldRtMetadataBuilder setTypes(G5TypeSet val_) {
        ensureUnlocked();
        types = val_;
        return this;
    }

    @Override
    public G5TypeSet types() {
        return types;
    }

    public FieldRtMetadataBuilder setReadOnly(boolean val_) {
        ensureUnlocked();
        readOnly = val_;
        return this;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public FieldRtMetadataBuilder setOverride(boolean val_) {
        ensureUnlocked();
        override = val_;
        return this;
    }

    @Override
    public boolean isOverride() {
        return override;
    }

    public FieldRtMetadataBuilder setHasInitialValue(boolean val_) {
        ensureUnlocked();
        hasInitialValue = val_;
        return this;
    }

    @Override
    public boolean hasInitialValue() {
        return hasInitialValue;
    }

    /**
     * Creates the backing set on the first call. An annotation that is already present leaves the
     * set unchanged.
     */
    public FieldRtMetadataBuilder addAnnotations(G5Annotation val_) {
        ensureUnlocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
        }
        ((Set<G5Annotation>)annotations).add(val_);
        return this;
    }

    /**
     * For any Collection argument Java picks the more specific overload below, so this loop runs
     * only for other Iterables. Both overloads add every element into the same set.
     */
    public FieldRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> vals_) {
        ensureUnlocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
        }
        for (final G5Annotation v : vals_) {
            ((Set<G5Annotation>)annotations).add(v);
        }
        return this;
    }

    public FieldRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> vals_) {
        ensureUnlocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
        }
        ((Set<G5Annotation>)annotations).addAll(vals_);
        return this;
    }

    /**
     * Leaves an empty but non-null set. setAnnotations with an empty collection stores null
     * instead, and annotations() reads as empty either way.
     */
    public FieldRtMetadataBuilder clearAnnotations() {
        ensureUnlocked();
        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
        }
        ((Set<G5Annotation>)annotations).clear();
        return this;
    }

    /**
     * With nothing set there is nothing to remove, so it returns without creating the set.
     */
    public FieldRtMetadataBuilder removeAnnotations(G5Annotation val_) {
        ensureUnlocked();
        if (annotations == null) {
            return this;
        }
        ((Set<G5Annotation>)annotations).remove(val_);
        return this;
    }

    /**
     * Stores the given collection by reference unless it is empty, in which case the field goes
     * back to null. A null argument fails on isEmpty() with NullPointerException.
     */
    public FieldRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> mdcol) {
        ensureUnlocked();
        if (mdcol.isEmpty()) {
            annotations = null;
            return this;
        }
        annotations = mdcol;
        return this;
    }

    /**
     * An unset field yields MdCollection.empty() instead of null, so callers can iterate without a
     * null check.
     */
    @Override
    public MdCollection<G5Annotation> annotations() {
        if (annotations == null) {
            return (MdCollection<G5Annotation>) MdCollection.<G5Annotation>empty();
        }
        return annotations;
    }

    /**
     * Appends to the end of the list, creating the list on the first call.
     */
    public FieldRtMetadataBuilder addPrimaryFacets(IValueFacetRtMetadata val_) {
        ensureUnlocked();
        if (primaryFacets == null) {
            primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        ((List<IValueFacetRtMetadata>)primaryFacets).add(val_);
        return this;
    }

    public FieldRtMetadataBuilder addAllPrimaryFacets(Iterable<IValueFacetRtMetadata> vals_) {
        ensureUnlocked();
        if (primaryFacets == null) {
            primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        for (final IValueFacetRtMetadata v : vals_) {
            ((List<IValueFacetRtMetadata>)primaryFacets).add(v);
        }
        return this;
    }

    public FieldRtMetadataBuilder addAllPrimaryFacets(Collection<IValueFacetRtMetadata> vals_) {
        ensureUnlocked();
        if (primaryFacets == null) {
            primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        ((List<IValueFacetRtMetadata>)primaryFacets).addAll(vals_);
        return this;
    }

    /**
     * Like clearAnnotations, this leaves an empty non-null list rather than null.
     */
    public FieldRtMetadataBuilder clearPrimaryFacets() {
        ensureUnlocked();
        if (primaryFacets == null) {
            primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        ((List<IValueFacetRtMetadata>)primaryFacets).clear();
        return this;
    }

    /**
     * Empty input resets the field to null so the getter falls back to MdList.empty(); otherwise
     * the given list is stored by reference.
     */
    public FieldRtMetadataBuilder setPrimaryFacets(MdList<IValueFacetRtMetadata> mdcol) {
        ensureUnlocked();
        if (mdcol.isEmpty()) {
            primaryFacets = null;
            return this;
        }
        primaryFacets = mdcol;
        return this;
    }

    @Override
    public MdList<IValueFacetRtMetadata> primaryFacets() {
        if (primaryFacets == null) {
            return (MdList<IValueFacetRtMetadata>) MdList.<IValueFacetRtMetadata>empty();
        }
        return primaryFacets;
    }

    /**
     * Mirrors the primary facet methods one for one, but on the separate secondary list.
     */
    public FieldRtMetadataBuilder addSecondaryFacets(IValueFacetRtMetadata val_) {
        ensureUnlocked();
        if (secondaryFacets == null) {
            secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        ((List<IValueFacetRtMetadata>)secondaryFacets).add(val_);
        return this;
    }

    public FieldRtMetadataBuilder addAllSecondaryFacets(Iterable<IValueFacetRtMetadata> vals_) {
        ensureUnlocked();
        if (secondaryFacets == null) {
            secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        for (final IValueFacetRtMetadata v : vals_) {
            ((List<IValueFacetRtMetadata>)secondaryFacets).add(v);
        }
        return this;
    }

    public FieldRtMetadataBuilder addAllSecondaryFacets(Collection<IValueFacetRtMetadata> vals_) {
        ensureUnlocked();
        if (secondaryFacets == null) {
            secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        ((List<IValueFacetRtMetadata>)secondaryFacets).addAll(vals_);
        return this;
    }

    public FieldRtMetadataBuilder clearSecondaryFacets() {
        ensureUnlocked();
        if (secondaryFacets == null) {
            secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
        }
        ((List<IValueFacetRtMetadata>)secondaryFacets).clear();
        return this;
    }

    public FieldRtMetadataBuilder setSecondaryFacets(MdList<IValueFacetRtMetadata> mdcol) {
        ensureUnlocked();
        if (mdcol.isEmpty()) {
            secondaryFacets = null;
            return this;
        }
        secondaryFacets = mdcol;
        return this;
    }

    @Override
    public MdList<IValueFacetRtMetadata> secondaryFacets() {
        if (secondaryFacets == null) {
            return (MdList<IValueFacetRtMetadata>) MdList.<IValueFacetRtMetadata>empty();
        }
        return secondaryFacets;
    }

    /**
     * Returns an unlocked builder with names and types null, every flag false and every collection
     * null.
     */
    public static FieldRtMetadataBuilder create() {
        return new FieldRtMetadataBuilder();
    }

    /**
     * Copies each value into a fresh, unlocked builder. Collections are copied from what the
     * source's getters return into fresh ones of its own, so an unset one arrives empty, not null.
     */
    public static FieldRtMetadataBuilder create(final IFieldRtMetadata copy) {
        final FieldRtMetadataBuilder tmp = create();
        tmp.names = copy.names();
        tmp.types = copy.types();
        tmp.readOnly = copy.isReadOnly();
        tmp.override = copy.isOverride();
        tmp.hasInitialValue = copy.hasInitialValue();
        tmp.annotations = copy.annotations();
        tmp.primaryFacets = copy.primaryFacets();
        tmp.secondaryFacets = copy.secondaryFacets();
        // Without this step the new builder would hold the source's collection objects, and its
        // adders would then work on those instead of on its own.
        tmp.rewrapCollections();
        return tmp;
    }

    /**
     * Moves the annotations into a fresh set and the facet lists into fresh lists.
     */
    public void rewrapCollections() {
        // Facet lists are copied element by element in their order; a null field stays null.
        if (primaryFacets != null) {
            primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>(primaryFacets));
        }
        if (secondaryFacets != null) {
            secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>(secondaryFacets));
        }
        if (annotations == null) { return; }
        // Annotations go through Iterables.addAll into a new set, so equal entries in the source
        // collapse to one.
        final CompactLinkedHashSet<G5Annotation> tmp = new CompactLinkedHashSet<>();
        Iterables.addAll(tmp, annotations);
        annotations = (MdCollection<G5Annotation>)MdCollections.wrap(tmp);
    }

    /**
     * A locked instance returns itself without rechecking or recopying. names is checked before
     * types, so with both unset the exception names "names". A failed check throws before any
     * copying or locking, which leaves the builder editable.
     */
    public IFieldRtMetadata build() {
        if (_locked) { return this; }
        if (names == null) {
            throw new RtMetadataFieldNotInitializedException("names");
        }
        if (types == null) {
            throw new RtMetadataFieldNotInitializedException("types");
        }
        // Each non-null collection is replaced by what MdCollections.copyOf returns for it. Null
        // ones stay null and keep reading as empty through the getters.
        if (annotations != null) {
            annotations = (MdCollection<G5Annotation>)MdCollections.copyOf(annotations);
        }
        if (primaryFacets != null) {
            primaryFacets = (MdList<IValueFacetRtMetadata>)MdCollections.copyOf(primaryFacets);
        }
        if (secondaryFacets != null) {
            secondaryFacets = (MdList<IValueFacetRtMetadata>)MdCollections.copyOf(secondaryFacets);
        }
        _locked = true;
        return this;
    }

    /**
     * The single lock check that every mutator calls before touching state.
     */
    private void ensureUnlocked() {
        if (_locked) { throw new RtMetadataLockedException(); }
    }

    /**
     * Sets a property by its metadata name; the keys isReadOnly and isOverride follow the getter
     * names, not the field names. Flag values are unboxed, so a null Boolean throws
     * NullPointerException. A value of the wrong type throws ClassCastException, and an unknown
     * name throws IllegalArgumentException. Empty collections are stored as null, matching the
     * collection setters.
     */
    public void setField(String name, Object val) {
        ensureUnlocked();
        if (name.equals("names")) { this.names = (QNames)val; return; }
        if (name.equals("types")) { this.types = (G5TypeSet)val; return; }
        if (name.equals("isReadOnly")) { this.readOnly = (Boolean)val; return; }
        if (name.equals("isOverride")) { this.override = (Boolean)val; return; }
        if (name.equals("hasInitialValue")) { this.hasInitialValue = (Boolean)val; return; }
        if (name.equals("annotations")) { this.annotations = ((MdCollection<?>)val).isEmpty() ? null : (MdCollection<G5Annotation>)val; return; }
        if (name.equals("primaryFacets")) { this.primaryFacets = ((MdList<?>)val).isEmpty() ? null : (MdList<IValueFacetRtMetadata>)val; return; }
        if (name.equals("secondaryFacets")) { this.secondaryFacets = ((MdList<?>)val).isEmpty() ? null : (MdList<IValueFacetRtMetadata>)val; return; }
        throw new IllegalArgumentException("Unknown field: " + name);
    }

    /**
     * Accepts any IFieldRtMetadata, not only this class. Annotations compare as a set, by size and
     * containment, so {a, b} equals {b, a}. Facet lists compare pairwise in order, and a length
     * mismatch shows when one iterator runs out first, so [a] and [a, b] differ.
     */
    @Override
    public boolean equals(Object other) {
        // Locks this instance first. With names or types unset, this throws
        // RtMetadataFieldNotInitializedException instead of returning a result.
        build();
        if (other == this) { return true; }
        if (other == null) { return false; }
        if (!(other instanceof IFieldRtMetadata)) { return false; }
        final IFieldRtMetadata another = (IFieldRtMetadata)other;
        if (this.names() == null) {
            if (another.names() != null) { return false; }
        } else {
            if (!names.equals(another.names())) { return false; }
        }
        if (this.types() == null) {
            if (another.types() != null) { return false; }
        } else {
            if (!types.equals(another.types())) { return false; }
        }
        if (this.readOnly != another.isReadOnly()) { return false; }
        if (this.override != another.isOverride()) { return false; }
        if (this.hasInitialValue != another.hasInitialValue()) { return false; }
        if (this.annotations() == null) {
            if (another.annotations() != null) { return false; }
        } else {
            if (another.annotations() == null) { return false; }
            if (this.annotations().size() != another.annotations().size()) { return false; }
            for (G5Annotation element : this.annotations()) {
                if (!another.annotations().contains(element)) { return false; }
            }
        }
        if (this.primaryFacets() == null) {
            if (another.primaryFacets() != null) { return false; }
        } else {
            if (another.primaryFacets() == null) { return false; }
            final Iterator<IValueFacetRtMetadata> i0 = this.primaryFacets().iterator();
            final Iterator<IValueFacetRtMetadata> i1 = another.primaryFacets().iterator();
            while (i0.hasNext()) {
                if (!i1.hasNext()) { return false; }
                if (!Objects.equals(i0.next(), i1.next())) { return false; }
            }
            if (i1.hasNext()) { return false; }
        }
        if (this.secondaryFacets() == null) {
            if (another.secondaryFacets() != null) { return false; }
        } else {
            if (another.secondaryFacets() == null) { return false; }
            final Iterator<IValueFacetRtMetadata> i0 = this.secondaryFacets().iterator();
            final Iterator<IValueFacetRtMetadata> i1 = another.secondaryFacets().iterator();
            while (i0.hasNext()) {
                if (!i1.hasNext()) { return false; }
                if (!Objects.equals(i0.next(), i1.next())) { return false; }
            }
            if (i1.hasNext()) { return false; }
        }
        return true;
    }

    /**
     * Runs exactly the same checks as equals, including the build() call that locks this instance.
     */
    public boolean isEqualTo(Object other) {
        build();
        if (other == this) { return true; }
        if (other == null) { return false; }
        if (!(other instanceof IFieldRtMetadata)) { return false; }
        final IFieldRtMetadata another = (IFieldRtMetadata)other;
        if (this.names() == null) {
            if (another.names() != null) { return false; }
        } else {
            if (!names.equals(another.names())) { return false; }
        }
        if (this.types() == null) {
            if (another.types() != null) { return false; }
        } else {
            if (!types.equals(another.types())) { return false; }
        }
        if (this.readOnly != another.isReadOnly()) { return false; }
        if (this.override != another.isOverride()) { return false; }
        if (this.hasInitialValue != another.hasInitialValue()) { return false; }
        if (this.annotations() == null) {
            if (another.annotations() != null) { return false; }
        } else {
            if (another.annotations() == null) { return false; }
            if (this.annotations().size() != another.annotations().size()) { return false; }
            for (G5Annotation element : this.annotations()) {
                if (!another.annotations().contains(element)) { return false; }
            }
        }
        if (this.primaryFacets() == null) {
            if (another.primaryFacets() != null) { return false; }
        } else {
            if (another.primaryFacets() == null) { return false; }
            final Iterator<IValueFacetRtMetadata> i0 = this.primaryFacets().iterator();
            final Iterator<IValueFacetRtMetadata> i1 = another.primaryFacets().iterator();
            while (i0.hasNext()) {
                if (!i1.hasNext()) { return false; }
                if (!Objects.equals(i0.next(), i1.next())) { return false; }
            }
            if (i1.hasNext()) { return false; }
        }
        if (this.secondaryFacets() == null) {
            if (another.secondaryFacets() != null) { return false; }
        } else {
            if (another.secondaryFacets() == null) { return false; }
            final Iterator<IValueFacetRtMetadata> i0 = this.secondaryFacets().iterator();
            final Iterator<IValueFacetRtMetadata> i1 = another.secondaryFacets().iterator();
            while (i0.hasNext()) {
                if (!i1.hasNext()) { return false; }
                if (!Objects.equals(i0.next(), i1.next())) { return false; }
            }
            if (i1.hasNext()) { return false; }
        }
        return true;
    }

    @Override
    public int hashCode() {
        build();
        // Starts at 58, and each value folds in as 31 * result + h. A first h of 5 gives 31 * 58 +
        // 5 = 1803. Booleans contribute 1 or 0. Annotations are summed, so their order does not
        // count.
        int result = 58;
        result = 31 * result + (names == null ? 0 : names.hashCode());
        result = 31 * result + (types == null ? 0 : types.hashCode());
        result = 31 * result + (readOnly ? 1 : 0);
        result = 31 * result + (override ? 1 : 0);
        result = 31 * result + (hasInitialValue ? 1 : 0);
        // Summing keeps the hash in line with equals, which also ignores annotation order.
        if (this.annotations != null) {
            for (G5Annotation element : this.annotations()) {
                result += Objects.hashCode(element);
            }
        }
        // Facets fold in with the multiplier, so their order changes the result. From a running
        // value r, facet hashes 1 then 2 give 31 * (31r + 1) + 2 = 961r + 33, while 2 then 1 give
        // 961r + 63.
        if (this.primaryFacets() != null) {
            for (IValueFacetRtMetadata element : this.primaryFacets()) {
                result = 31 * result + Objects.hashCode(element);
            }
        }
        if (this.secondaryFacets() != null) {
            for (IValueFacetRtMetadata element : this.secondaryFacets()) {
                result = 31 * result + Objects.hashCode(element);
            }
        }
        return result;
    }

    /**
     * Repeats hashCode step for step, including the build() call, so both methods return the same
     * value for the same instance.
     */
    public int computeHashCode() {
        build();
        int result = 58;
        result = 31 * result + (names == null ? 0 : names.hashCode());
        result = 31 * result + (types == null ? 0 : types.hashCode());
        result = 31 * result + (readOnly ? 1 : 0);
        result = 31 * result + (override ? 1 : 0);
        result = 31 * result + (hasInitialValue ? 1 : 0);
        if (this.annotations != null) {
            for (G5Annotation element : this.annotations()) {
                result += Objects.hashCode(element);
            }
        }
        if (this.primaryFacets() != null) {
            for (IValueFacetRtMetadata element : this.primaryFacets()) {
                result = 31 * result + Objects.hashCode(element);
            }
        }
        if (this.secondaryFacets() != null) {
            for (IValueFacetRtMetadata element : this.secondaryFacets()) {
                result = 31 * result + Objects.hashCode(element);
            }
        }
        return result;
    }

    /**
     * Going through the IMetadataBuilder path applies the same validation and locking as a direct
     * build() call.
     */
    @Override
    public IRtMetadata toRtMetadata() {
        return build();
    }
}
