/*
 * Mutable builder that turns itself into immutable extended layout metadata by locking. Setters
 * and adders fill nullable fields, where null stands for an absent collection and the getters
 * substitute empty ones. Every mutator throws once the builder is locked. build() freezes the
 * collections, requires a type, creates the StructureLayoutCache from this instance and sets the
 * lock, after which the derived field and constructor views work. equals, isEqualTo, hashCode,
 * computeHashCode and toRtMetadata all call build() first, so comparing the builder or using it as
 * a map key locks it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataUtils;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class StructureLayoutExRtMetadataBuilder implements IStructureLayoutExRtMetadata, IMetadataBuilder, IMetadataNode {

    /**
     * Assigned only in build(). fields(), findField and constructors() dereference it, so they
     * need build() to have run.
     */
    private IStructureLayoutRtMetadata.StructureLayoutCache layoutCache;

    private MdList<? extends IFieldExRtMetadata> fieldsMd;
    private IG5StructuralType type;
    private MdList<IConstructorRtMetadata> ctorsMd;
    private MdCollection<G5Annotation> annotations;
    /**
     * Set by a successful build() and never cleared. checkNotLocked reads it in every mutator.
     */
    private boolean _locked = false;

    /**
     * Private, so instances come only from the create methods.
     */
    private StructureLayoutExRtMetadataBuilder() {
    }

    /**
     * Appends a fresh child builder and returns it rather than this, so the caller fills the new
     * field entry in place. The list is created lazily on the first add. The add goes into
     * whatever list fieldsMd holds, including one passed to setFieldsMd.
     */
    public FieldExRtMetadataBuilder addFieldsMd() {
        checkNotLocked();

        if (fieldsMd == null) {
            fieldsMd = MdCollections.wrap(new ArrayList<>());
        }

        FieldExRtMetadataBuilder b = FieldExRtMetadataBuilder.create();

        ((List<IFieldExRtMetadata>) fieldsMd).add(b);

        return b;
    }

    /**
     * Appends an existing entry and returns this for chaining. Unlike the no-argument form, it
     * gives no child builder back.
     */
    public StructureLayoutExRtMetadataBuilder addFieldsMd(IFieldExRtMetadata item) {
        checkNotLocked();

        if (fieldsMd == null) {
            fieldsMd = MdCollections.wrap(new ArrayList<>());
        }

        ((List<IFieldExRtMetadata>) fieldsMd).add(item);

        return this;
    }

    /**
     * An empty value is stored as null, the same state as never set, so fieldsMd() then returns
     * MdList.empty(). A non-empty value is kept by reference, and later adds go into it. A null
     * value throws NullPointerException from isEmpty.
     */
    public StructureLayoutExRtMetadataBuilder setFieldsMd(MdList<? extends IFieldExRtMetadata> value) {
        checkNotLocked();

        if (value.isEmpty()) {
            fieldsMd = null;
        } else {
            fieldsMd = value;
        }

        return this;
    }

    /**
     * Never returns null: an unset list reads as MdList.empty().
     */
    @Override
    public MdList<? extends IFieldExRtMetadata> fieldsMd() {
        if (fieldsMd == null) {
            return MdList.empty();
        }

        return fieldsMd;
    }

    /**
     * Accepts null without complaint; the need for a type is checked only by build().
     */
    public StructureLayoutExRtMetadataBuilder setType(IG5StructuralType value) {
        checkNotLocked();

        this.type = value;

        return this;
    }

    @Override
    public IG5StructuralType type() {
        return type;
    }

    /**
     * Same pattern as addFieldsMd(): returns the new constructor child builder for the caller to
     * fill.
     */
    public ConstructorRtMetadataBuilder addCtorsMd() {
        checkNotLocked();

        if (ctorsMd == null) {
            ctorsMd = MdCollections.wrap(new ArrayList<>());
        }

        ConstructorRtMetadataBuilder b = ConstructorRtMetadataBuilder.create();

        ((List<IConstructorRtMetadata>) ctorsMd).add(b);

        return b;
    }

    public StructureLayoutExRtMetadataBuilder addCtorsMd(IConstructorRtMetadata item) {
        checkNotLocked();

        if (ctorsMd == null) {
            ctorsMd = MdCollections.wrap(new ArrayList<>());
        }

        ((List<IConstructorRtMetadata>) ctorsMd).add(item);

        return this;
    }

    public StructureLayoutExRtMetadataBuilder setCtorsMd(MdList<IConstructorRtMetadata> value) {
        checkNotLocked();

        if (value.isEmpty()) {
            ctorsMd = null;
        } else {
            ctorsMd = value;
        }

        return this;
    }

    @Override
    public MdList<IConstructorRtMetadata> ctorsMd() {
        if (ctorsMd == null) {
            return MdList.empty();
        }

        return ctorsMd;
    }


    @Override
    public List<? extends Field> fields() {
        return layoutCache.fields();
    }


    @Override
    public Field findField(QName name) {
        return layoutCache.findField(name);
    }


    @Override
    public Collection<? extends Constructor> constructors() {
        return layoutCache.constructors();
    }


    public StructureLayoutExRtMetadataBuilder addAnnotations(G5Annotation item) {
        checkNotLocked();

        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }

        ((Set<G5Annotation>) annotations).add(item);

        return this;
    }

    /**
     * A Set ignores items it already holds, so adding an annotation twice keeps one copy. This
     * Iterable overload adds items one by one; a Collection argument picks the addAll overload
     * below at compile time.
     */
    public StructureLayoutExRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> value) {
        checkNotLocked();

        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }

        for (G5Annotation e : value) {
            ((Set<G5Annotation>) annotations).add(e);
        }

        return this;
    }

    public StructureLayoutExRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> value) {
        checkNotLocked();

        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }

        ((Set<G5Annotation>) annotations).addAll(value);

        return this;
    }

    /**
     * Unlike setAnnotations with an empty collection, this leaves an empty set in place rather
     * than null, so annotations() returns that set instead of MdCollection.empty(). equals and
     * hashCode treat both states alike, since they only count and iterate.
     */
    public StructureLayoutExRtMetadataBuilder clearAnnotations() {
        checkNotLocked();

        if (annotations == null) {
            annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
        }

        ((Set<G5Annotation>) annotations).clear();

        return this;
    }

    /**
     * Removing from an unset collection does nothing and does not create one.
     */
    public StructureLayoutExRtMetadataBuilder removeAnnotations(G5Annotation item) {
        checkNotLocked();

        if (annotations == null) {
            return this;
        }

        ((Set<G5Annotation>) annotations).remove(item);

        return this;
    }

    /**
     * Empty values become null, as with the other setters. A non-empty collection is kept by
     * reference, so later addAnnotations calls modify it.
     */
    public StructureLayoutExRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> value) {
        checkNotLocked();

        if (value.isEmpty()) {
            annotations = null;
        } else {
            annotations = value;
        }

        return this;
    }

    @Override
    public MdCollection<G5Annotation> annotations() {
        if (annotations == null) {
            return MdCollection.empty();
        }

        return annotations;
    }

    /**
     * The only way to obtain an empty builder. Nothing is set, so build() fails until setType is
     * called.
     */
    public static StructureLayoutExRtMetadataBuilder create() {
        return new StructureLayoutExRtMetadataBuilder();
    }

    /**
     * Copies the collections of source into fresh ones of its own, without the empty-to-null step
     * the setters use. They are passed through MdCollections.copyOf only when build() is called.
     */
    public static StructureLayoutExRtMetadataBuilder create(IStructureLayoutExRtMetadata source) {
        StructureLayoutExRtMetadataBuilder b = create();
        b.fieldsMd = source.fieldsMd();
        b.type = source.type();
        b.ctorsMd = source.ctorsMd();
        b.annotations = source.annotations();
        b.rewrapCollections();
        return b;
    }

    /**
     * Re-adds the annotations into a new CompactLinkedHashSet and wraps it again, and copies
     * fields and constructors into new lists. Unset collections stay unset.
     */
    public void rewrapCollections() {
        if (fieldsMd != null) {
            fieldsMd = MdCollections.wrap(new ArrayList<IFieldExRtMetadata>(fieldsMd));
        }
        if (ctorsMd != null) {
            ctorsMd = MdCollections.wrap(new ArrayList<>(ctorsMd));
        }
        if (annotations != null) {
            CompactLinkedHashSet<G5Annotation> set = new CompactLinkedHashSet<>();
            Iterables.addAll(set, annotations);
            annotations = MdCollections.wrap(set);
        }
    }


    /**
     * Idempotent: once locked, it returns this unchanged. The collections go through
     * MdCollections.copyOf before the cache is created, so the cache reads the final lists through
     * fieldsMd() and ctorsMd(). A missing type throws RtMetadataFieldNotInitializedException
     * before the lock is set, so setType followed by another build() can still succeed.
     */
    public IStructureLayoutExRtMetadata build() {
        if (_locked) {
            return this;
        }

        // fieldsMd
        if (fieldsMd != null) {
            fieldsMd = MdCollections.copyOf(fieldsMd);
        }

        // type
        if (type == null) {
            throw new RtMetadataFieldNotInitializedException("type");
        }

        // ctorsMd
        if (ctorsMd != null) {
            ctorsMd = MdCollections.copyOf(ctorsMd);
        }

        // annotations
        if (annotations != null) {
            annotations = MdCollections.copyOf(annotations);
        }

        // structural cache
        layoutCache = new IStructureLayoutRtMetadata.StructureLayoutCache(this);

        // The lock is set only after the cache exists, since fields() and the related calls need
        // it as soon as the builder counts as built.
        _locked = true;

        return this;
    }


    /**
     * Guards every mutator, including setField. Read methods stay usable after locking.
     */
    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }


    /**
     * Sets a property named by a string, with the same empty-to-null rule as the typed setters.
     * Unknown names throw IllegalArgumentException, and a value of the wrong kind throws
     * ClassCastException. A null collection value throws NullPointerException from isEmpty, while
     * type accepts null, which build() later rejects.
     */
    public void setField(String fieldName, Object value) {
        checkNotLocked();

        if (fieldName.equals("fieldsMd")) {

            // fieldsMd
            if (((MdList<? extends IFieldExRtMetadata>) value).isEmpty()) {
                fieldsMd = null;
            } else {
                fieldsMd = (MdList<? extends IFieldExRtMetadata>) value;
            }
        } else if (fieldName.equals("type")) {

            // type
            type = (IG5StructuralType) value;
        } else if (fieldName.equals("ctorsMd")) {

            // ctorsMd
            if (((MdList<IConstructorRtMetadata>) value).isEmpty()) {
                ctorsMd = null;
            } else {
                ctorsMd = (MdList<IConstructorRtMetadata>) value;
            }
        } else if (fieldName.equals("annotations")) {

            // annotations
            if (((MdCollection<G5Annotation>) value).isEmpty()) {
                annotations = null;
            } else {
                annotations = (MdCollection<G5Annotation>) value;
            }
        } else {
            throw new IllegalArgumentException("Unknown field: " + fieldName);
        }

    }


    /**
     * Compares against any implementation of the interface through its getters, so the other
     * object need not be a builder; type is compared with this builder's type.equals. Each of this
     * builder's own field and constructor entries is cast to IMetadataNode for nodeEquals, so
     * entries of another kind throw ClassCastException. Because build() runs first, a builder
     * without a type throws here.
     */
    @Override
    public boolean equals(Object o) {
        build();

        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        // An object implementing only the plain layout interface is never equal to this one.
        if (!(o instanceof IStructureLayoutExRtMetadata)) {
            return false;
        }

        IStructureLayoutExRtMetadata other = (IStructureLayoutExRtMetadata) o;

        // Fields and constructors are compared pairwise in order with nodeEquals, so the same
        // items in a different order are unequal. Annotations are compared as a set, by size and
        // containment.
        if (fieldsMd() == null) {
            if (other.fieldsMd() != null) {
                return false;
            }
        } else if (other.fieldsMd() == null) {
            return false;
        } else {
            Iterator<? extends IFieldExRtMetadata> it = fieldsMd().iterator();
            Iterator<? extends IFieldExRtMetadata> otherIt = other.fieldsMd().iterator();

            // Walks both lists in step and returns false if the other list runs out first; the
            // check after the loop catches a longer other list. Example: [a, b] against [a, b, c]
            // passes both pairs, then fails because otherIt still holds c.
            while (it.hasNext()) {
                if (!otherIt.hasNext()) {
                    return false;
                }

                if (!RtMetadataUtils.nodeEquals((IMetadataNode) it.next(), otherIt.next())) {
                    return false;
                }
            }

            if (otherIt.hasNext()) {
                return false;
            }

        }

        if (type() == null) {
            if (other.type() != null) {
                return false;
            }
        } else if (!type.equals(other.type())) {
            return false;
        }

        if (ctorsMd() == null) {
            if (other.ctorsMd() != null) {
                return false;
            }
        } else if (other.ctorsMd() == null) {
            return false;
        } else {
            Iterator<IConstructorRtMetadata> it = ctorsMd().iterator();
            Iterator<IConstructorRtMetadata> otherIt = other.ctorsMd().iterator();

            while (it.hasNext()) {
                if (!otherIt.hasNext()) {
                    return false;
                }

                if (!RtMetadataUtils.nodeEquals((IMetadataNode) it.next(), otherIt.next())) {
                    return false;
                }
            }

            if (otherIt.hasNext()) {
                return false;
            }

        }

        if (annotations() == null) {
            if (other.annotations() != null) {
                return false;
            }
        } else if (other.annotations() == null) {
            return false;
        } else {
            // Example: {x, y} against {y, x} matches, while {x, y} against {x, z} has the same
            // size but fails when y is not found.
            if (annotations().size() != other.annotations().size()) {
                return false;
            }

            Iterator<G5Annotation> it = annotations().iterator();
            while (it.hasNext()) {
                if (!other.annotations().contains(it.next())) {
                    return false;
                }
            }

        }

        return true;

    }

    /**
     * Performs the same comparison as equals, including the build() call and the lock it sets.
     */
    public boolean isEqualTo(Object o) {
        build();

        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (!(o instanceof IStructureLayoutExRtMetadata)) {
            return false;
        }

        IStructureLayoutExRtMetadata other = (IStructureLayoutExRtMetadata) o;

        if (fieldsMd() == null) {
            if (other.fieldsMd() != null) {
                return false;
            }
        } else if (other.fieldsMd() == null) {
            return false;
        } else {
            Iterator<? extends IFieldExRtMetadata> it = fieldsMd().iterator();
            Iterator<? extends IFieldExRtMetadata> otherIt = other.fieldsMd().iterator();

            while (it.hasNext()) {
                if (!otherIt.hasNext()) {
                    return false;
                }

                if (!RtMetadataUtils.nodeEquals((IMetadataNode) it.next(), otherIt.next())) {
                    return false;
                }
            }

            if (otherIt.hasNext()) {
                return false;
            }

        }

        if (type() == null) {
            if (other.type() != null) {
                return false;
            }
        } else if (!type.equals(other.type())) {
            return false;
        }

        if (ctorsMd() == null) {
            if (other.ctorsMd() != null) {
                return false;
            }
        } else if (other.ctorsMd() == null) {
            return false;
        } else {
            Iterator<IConstructorRtMetadata> it = ctorsMd().iterator();
            Iterator<IConstructorRtMetadata> otherIt = other.ctorsMd().iterator();

            while (it.hasNext()) {
                if (!otherIt.hasNext()) {
                    return false;
                }

                if (!RtMetadataUtils.nodeEquals((IMetadataNode) it.next(), otherIt.next())) {
                    return false;
                }
            }

            if (otherIt.hasNext()) {
                return false;
            }

        }

        if (annotations() == null) {
            if (other.annotations() != null) {
                return false;
            }
        } else if (other.annotations() == null) {
            return false;
        } else {
            if (annotations().size() != other.annotations().size()) {
                return false;
            }

            Iterator<G5Annotation> it = annotations().iterator();
            while (it.hasNext()) {
                if (!other.annotations().contains(it.next())) {
                    return false;
                }
            }

        }

        return true;

    }

    @Override
    public int hashCode() {
        // Building first makes the hash reflect the frozen collections and locks this builder,
        // matching what equals does.
        build();

        // The seed is 58. With no fields, constructors or annotations and a type hash h,
        // the result is 31*58 + h = 1798 + h. Each field and constructor folds in as
        // result*31 + hash, so their order changes the value; annotations are summed, so theirs
        // does not. int overflow wraps silently.
        int result = 58;

        if (fieldsMd() != null) {
            Iterator<? extends IFieldExRtMetadata> it = fieldsMd().iterator();
            while (it.hasNext()) {
                result = result * 31 + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
            }
        }

        if (type != null) {
            result = 31 * result + type.hashCode();
        }

        if (ctorsMd() != null) {
            Iterator<IConstructorRtMetadata> it = ctorsMd().iterator();
            while (it.hasNext()) {
                result = result * 31 + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
            }
        }

        // Summing keeps the hash consistent with equals, which treats annotations as a set.
        if (annotations != null) {
            Iterator<G5Annotation> it = annotations().iterator();
            while (it.hasNext()) {
                result += Objects.hashCode(it.next());
            }
        }

        return result;
    }

    /**
     * Same formula as hashCode. Worked example: one field with node hash f, type hash h and
     * nothing else gives (58*31 + f)*31 + h = 55738 + 31f + h.
     */
    @Override
    public int computeHashCode() {
        build();

        int result = 58;

        if (fieldsMd() != null) {
            Iterator<? extends IFieldExRtMetadata> it = fieldsMd().iterator();
            while (it.hasNext()) {
                result = result * 31 + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
            }
        }

        if (type != null) {
            result = 31 * result + type.hashCode();
        }

        if (ctorsMd() != null) {
            Iterator<IConstructorRtMetadata> it = ctorsMd().iterator();
            while (it.hasNext()) {
                result = result * 31 + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
            }
        }

        if (annotations != null) {
            Iterator<G5Annotation> it = annotations().iterator();
            while (it.hasNext()) {
                result += Objects.hashCode(it.next());
            }
        }

        return result;
    }

    /**
     * Builds and locks this instance and returns it, so repeated calls give the same object rather
     * than a copy.
     */
    @Override
    public IRtMetadata toRtMetadata() {
        return build();
    }
}
