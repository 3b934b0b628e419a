/*
 * Collects the runtime metadata of a storable structure layout (its type, field metadata,
 * constructor metadata and annotations) through chained mutators, and after build serves as the
 * finished read-only object. Mutators create each collection lazily and keep null to mean "none",
 * while the getters turn null into an empty collection. build requires a type, swaps each
 * collection for a copy made by MdCollections.copyOf, creates the LayoutView that fields,
 * findField and constructors delegate to, and then sets the lock. After that, every mutator except
 * rewrapCollections throws RtMetadataLockedException. equals, isEqualTo, hashCode and
 * computeHashCode call build first, so comparing or hashing an instance also finishes and locks
 * it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureType;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureFieldsHolder.StorableStructureFieldLayout;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataUtils;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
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

@SuppressWarnings({"java:S6539"})
public final class StorableStructureLayoutRtMetadataBuilder
        implements IStorableStructureLayoutRtMetadata,
            IMetadataBuilder,
            IMetadataNode {
    // Required: build throws RtMetadataFieldNotInitializedException("type") while this is null.
    private StorableStructureType type;
    // Null stands for an empty list. Both add methods create it on first use, and setFieldsMd
    // stores null when given an empty list.
    private MdList<? extends IStorableStructureFieldRtMetadata> fieldsMd;
    private MdList<IConstructorRtMetadata> ctorsMd;
    private MdCollection<G5Annotation> annotations;

    // Stays null until build assigns it, so fields, findField and constructors are usable only
    // after build.
    private IStorableStructureLayoutRtMetadata.LayoutView layoutView;

    // Set only by build and never cleared, so once locked an instance stays locked; create(src)
    // always returns a new, unlocked builder.
    private boolean _locked = false;

    // Instances come only from the two create factories.
    private StorableStructureLayoutRtMetadataBuilder() {
    }

    /*ATTRIBUTE(IStorableStructureLayoutRtMetadata.type)*/
    public StorableStructureLayoutRtMetadataBuilder setType(StorableStructureType type) {
        checkNotLocked();
        this.type = type;
        return this;
    }

    @Override
    public StorableStructureType type() {
        return this.type;
    }

    /*END_ATTRIBUTE(IStorableStructureLayoutRtMetadata.type)*/

    /*ATTRIBUTE(IStorableStructureLayoutRtMetadata.fieldsMd)*/
    public StorableStructureFieldRtMetadataBuilder addFieldsMd() {
        checkNotLocked();
        if (this.fieldsMd == null) {
            // Created on the first add only, so a builder that never receives a field keeps null
            // here and fieldsMd() reports MdList.empty().
            this.fieldsMd = MdCollections.wrap(new ArrayList());
        }
        // Returns the new child builder rather than this, so a chained call goes on to configure
        // that field; the child is stored in the list before it is filled in.
        StorableStructureFieldRtMetadataBuilder b = StorableStructureFieldRtMetadataBuilder.create();
        ((List) fieldsMd).add(b);
        return b;
    }

    public StorableStructureLayoutRtMetadataBuilder addFieldsMd(IStorableStructureFieldRtMetadata fieldsMd_) {
        checkNotLocked();
        if (this.fieldsMd == null) {
            this.fieldsMd = MdCollections.wrap(new ArrayList());
        }
        ((List) fieldsMd).add(fieldsMd_);
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder setFieldsMd(
            MdList<? extends IStorableStructureFieldRtMetadata> fieldsMd) {
        checkNotLocked();
        // An empty argument is stored as null, the same state as never adding anything, so
        // fieldsMd() returns MdList.empty() either way.
        if (fieldsMd.isEmpty()) {
            this.fieldsMd = null;
            return this;
        }
        this.fieldsMd = fieldsMd;
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MdList<? extends IStorableStructureFieldRtMetadata> fieldsMd() {
        if (this.fieldsMd == null) {
            // The raw cast lets the shared empty list stand in for the wildcard-typed result.
            return (MdList) MdList.empty();
        }
        return this.fieldsMd;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<? extends StorableStructureFieldLayout> fields() {
        // Depends on layoutView, which exists only after build has run on this instance.
        return this.layoutView.fields();
    }

    @Override
    public StorableStructureFieldLayout findField(QName name) {
        // Lookup by QName goes through the view that build made from the frozen field list.
        return this.layoutView.findField(name);
    }

    /*END_ATTRIBUTE(IStorableStructureLayoutRtMetadata.fieldsMd)*/

    /*ATTRIBUTE(IStorableStructureLayoutRtMetadata.ctorsMd)*/
    public ConstructorRtMetadataBuilder addCtorsMd() {
        checkNotLocked();
        if (this.ctorsMd == null) {
            this.ctorsMd = MdCollections.wrap(new ArrayList());
        }
        // As with fields, this returns the child constructor builder, which is already stored in
        // the list, instead of this layout builder.
        ConstructorRtMetadataBuilder b = ConstructorRtMetadataBuilder.create();
        ((List) ctorsMd).add(b);
        return b;
    }

    public StorableStructureLayoutRtMetadataBuilder addCtorsMd(IConstructorRtMetadata ctorsMd_) {
        checkNotLocked();
        if (this.ctorsMd == null) {
            this.ctorsMd = MdCollections.wrap(new ArrayList());
        }
        ((List) ctorsMd).add(ctorsMd_);
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder setCtorsMd(MdList<IConstructorRtMetadata> ctorsMd) {
        checkNotLocked();
        // Empty input clears to null, so ctorsMd() returns MdList.empty() just as if no
        // constructor had been added.
        if (ctorsMd.isEmpty()) {
            this.ctorsMd = null;
            return this;
        }
        this.ctorsMd = ctorsMd;
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MdList<IConstructorRtMetadata> ctorsMd() {
        if (this.ctorsMd == null) {
            return (MdList) MdList.empty();
        }
        return this.ctorsMd;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Collection<? extends IStructureLayout.Constructor> constructors() {
        // Like fields, this needs layoutView from build.
        return this.layoutView.constructors();
    }

    /*END_ATTRIBUTE(IStorableStructureLayoutRtMetadata.ctorsMd)*/

    public StorableStructureLayoutRtMetadataBuilder addAnnotations(G5Annotation annotations_) {
        checkNotLocked();
        if (this.annotations == null) {
            // Annotations go into a set, so adding an equal annotation twice keeps one entry under
            // the Set contract.
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        ((Set) annotations).add(annotations_);
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> annotations_) {
        checkNotLocked();
        if (this.annotations == null) {
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        // Each element is added one at a time, so duplicates inside the argument collapse as well.
        for (G5Annotation v : annotations_) {
            ((Set) annotations).add(v);
        }
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> annotations_) {
        checkNotLocked();
        if (this.annotations == null) {
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        ((Set) this.annotations).addAll(annotations_);
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder clearAnnotations() {
        checkNotLocked();
        if (this.annotations == null) {
            // Unlike setAnnotations with an empty argument, which stores null, this leaves an
            // empty set in place; annotations() reports an empty collection in both cases.
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        ((Set) this.annotations).clear();
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder removeAnnotations(G5Annotation v) {
        checkNotLocked();
        // With no annotations stored, there is nothing to remove and no set is created.
        if (this.annotations == null) {
            return this;
        }
        ((Set) this.annotations).remove(v);
        return this;
    }

    public StorableStructureLayoutRtMetadataBuilder setAnnotations(
            MdCollection<G5Annotation> annotations) {
        checkNotLocked();
        // Empty input is stored as null, the same representation used before the first annotation
        // is added.
        if (annotations.isEmpty()) {
            this.annotations = null;
            return this;
        }
        this.annotations = annotations;
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MdCollection<G5Annotation> annotations() {
        if (this.annotations == null) {
            // Callers always get a collection, never null.
            return (MdCollection) MdCollection.empty();
        }
        return this.annotations;
    }

    public static StorableStructureLayoutRtMetadataBuilder create() {
        return new StorableStructureLayoutRtMetadataBuilder();
    }

    // The collections returned by src's getters are copied into fresh ones of dst's own. Those
    // getters return empty collections instead of null, so dst may hold an empty collection where
    // the setters would store null. The locked flag is not carried over: dst starts unlocked.
    public static StorableStructureLayoutRtMetadataBuilder create(IStorableStructureLayoutRtMetadata src) {
        StorableStructureLayoutRtMetadataBuilder dst = create();

        dst.type = src.type();
        dst.fieldsMd = src.fieldsMd();
        dst.ctorsMd = src.ctorsMd();
        dst.annotations = src.annotations();
        // Without this step, dst would hold the very collections that src's getters returned, so a
        // later add on dst could reach src's storage or fail on an unmodifiable one.
        dst.rewrapCollections();

        return dst;
    }

    // Annotations are rebuilt into a fresh CompactLinkedHashSet filled in their current iteration
    // order, and fields and constructors into fresh lists. This method does not check the lock.
    public void rewrapCollections() {
        if (this.fieldsMd != null) {
            // The ArrayList copy detaches the list from whatever collection it came from, so later
            // adds through this builder change only this builder's list.
            this.fieldsMd = MdCollections.wrap(new ArrayList(this.fieldsMd));
        }
        if (this.ctorsMd != null) {
            this.ctorsMd = MdCollections.wrap(new ArrayList(this.ctorsMd));
        }
        if (this.annotations == null) {
            return;
        }
        CompactLinkedHashSet c = new CompactLinkedHashSet();
        Iterables.addAll(c, this.annotations);
        this.annotations = MdCollections.wrap(c);
    }

    // Idempotent: once locked it returns this without checking anything again. Field and
    // constructor lists are replaced by immutable lists and annotations by an immutable set, so later
    // changes go through no builder method.
    public IStorableStructureLayoutRtMetadata build() {
        if (_locked) {
            return this;
        }
        // Only the type is mandatory; absent collections stay null and the getters map them to
        // empty ones.
        if (this.type == null) {
            throw new RtMetadataFieldNotInitializedException("type");
        }
        if (fieldsMd != null) {
            // The raw Collection cast lets one copyOf handle the wildcard-typed list.
            this.fieldsMd = MdCollections.copyOf((Collection) this.fieldsMd);
        }
        if (ctorsMd != null) {
            this.ctorsMd = MdCollections.copyOf((Collection) this.ctorsMd);
        }
        if (annotations != null) {
            this.annotations = MdCollections.copyOf(this.annotations);
        }
        // The view is created after the collections are replaced, so it is built from the final
        // contents.
        this.layoutView = new IStorableStructureLayoutRtMetadata.LayoutView(this);
        // The lock is set last, so if the type check or view creation throws, the builder stays
        // unlocked and can be fixed and built again.
        _locked = true;
        return this;
    }

    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    // Sets a member by name, for callers that work with names as strings. The accepted names are
    // "type", "fieldsMd", "ctorsMd" and "annotations". As with the typed setters, an empty
    // collection is stored as null. A value of the wrong type fails with ClassCastException,
    // either at the cast or at isEmpty.
    public void setField(String field, Object val) {
        checkNotLocked();
        if (field.equals("type")) {
            this.type = (StorableStructureType) val;
            return;
        }
        if (field.equals("fieldsMd")) {
            //noinspection unchecked
            if (((MdList<IStorableStructureFieldRtMetadata>) val).isEmpty()) {
                this.fieldsMd = null;
                return;
            }
            //noinspection unchecked
            this.fieldsMd = (MdList<IStorableStructureFieldRtMetadata>) val;
            return;
        }
        if (field.equals("ctorsMd")) {
            //noinspection unchecked
            if (((MdList<IConstructorRtMetadata>) val).isEmpty()) {
                this.ctorsMd = null;
                return;
            }
            //noinspection unchecked
            this.ctorsMd = (MdList<IConstructorRtMetadata>) val;
            return;
        }
        if (field.equals("annotations")) {
            //noinspection unchecked
            if (((MdCollection<G5Annotation>) val).isEmpty()) {
                this.annotations = null;
                return;
            }
            //noinspection unchecked
            this.annotations = (MdCollection<G5Annotation>) val;
            return;
        }
        // Any name other than the four handled above is rejected instead of being ignored.
        throw new IllegalArgumentException("Unknown field: " + field);
    }

    @Override
    public boolean equals(Object o) {
        // Finishes this instance before comparing, so calling equals on a builder with no type
        // throws RtMetadataFieldNotInitializedException, and any successful call locks it.
        build();
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof IStorableStructureLayoutRtMetadata)) {
            return false;
        }
        IStorableStructureLayoutRtMetadata b = (IStorableStructureLayoutRtMetadata) o;

        if (type() == null) {
            if (b.type() != null) {
                return false;
            }
        } else if (!this.type().equals(b.type())) {
            return false;
        }

        if (fieldsMd() == null) {
            if (b.fieldsMd() != null) {
                return false;
            }
        } else if (b.fieldsMd() == null) {
            return false;
        } else {
            // Fields are compared position by position with RtMetadataUtils.nodeEquals, so order
            // matters: three fields against two end with bit still having an element and return
            // false.
            Iterator<? extends IStorableStructureFieldRtMetadata> ait = (Iterator)
                    this.fieldsMd().iterator();
            Iterator<? extends IStorableStructureFieldRtMetadata> bit = (Iterator)
                    b.fieldsMd().iterator();
            while (ait.hasNext()) {
                if (!bit.hasNext()) {
                    return false;
                }
                if (!RtMetadataUtils.nodeEquals((IMetadataNode) ait.next(), bit.next())) {
                    return false;
                }
            }
            if (bit.hasNext()) {
                return false;
            }
        }

        if (ctorsMd() == null) {
            if (b.ctorsMd() != null) {
                return false;
            }
        } else if (b.ctorsMd() == null) {
            return false;
        } else {
            // Constructors follow the same ordered, equal-length comparison as fields.
            Iterator<? extends IConstructorRtMetadata> ait = (Iterator)
                    this.ctorsMd().iterator();
            Iterator<? extends IConstructorRtMetadata> bit = (Iterator)
                    b.ctorsMd().iterator();
            while (ait.hasNext()) {
                if (!bit.hasNext()) {
                    return false;
                }
                if (!RtMetadataUtils.nodeEquals((IMetadataNode) ait.next(), bit.next())) {
                    return false;
                }
            }
            if (bit.hasNext()) {
                return false;
            }
        }

        if (annotations() == null) {
            if (b.annotations() != null) {
                return false;
            }
        } else if (b.annotations() == null) {
            return false;
        } else {
            // Annotations are compared without regard to order: sizes must match and each of this
            // side's elements must be in the other's collection, so {a, b} equals {b, a}.
            if (this.annotations().size() != b.annotations().size()) {
                return false;
            }
            Iterator<G5Annotation> it = this.annotations().iterator();
            while (it.hasNext()) {
                G5Annotation e = it.next();
                if (!b.annotations().contains(e)) {
                    return false;
                }
            }
        }

        return true;
    }

    // Runs the same checks as equals, including the build and lock at the start.
    public boolean isEqualTo(Object o) {
        build();
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof IStorableStructureLayoutRtMetadata)) {
            return false;
        }
        IStorableStructureLayoutRtMetadata b = (IStorableStructureLayoutRtMetadata) o;

        if (type() == null) {
            if (b.type() != null) {
                return false;
            }
        } else if (!this.type().equals(b.type())) {
            return false;
        }

        if (fieldsMd() == null) {
            if (b.fieldsMd() != null) {
                return false;
            }
        } else if (b.fieldsMd() == null) {
            return false;
        } else {
            Iterator<? extends IStorableStructureFieldRtMetadata> ait = (Iterator)
                    this.fieldsMd().iterator();
            Iterator<? extends IStorableStructureFieldRtMetadata> bit = (Iterator)
                    b.fieldsMd().iterator();
            while (ait.hasNext()) {
                if (!bit.hasNext()) {
                    return false;
                }
                if (!RtMetadataUtils.nodeEquals((IMetadataNode) ait.next(), bit.next())) {
                    return false;
                }
            }
            if (bit.hasNext()) {
                return false;
            }
        }

        if (ctorsMd() == null) {
            if (b.ctorsMd() != null) {
                return false;
            }
        } else if (b.ctorsMd() == null) {
            return false;
        } else {
            Iterator<? extends IConstructorRtMetadata> ait = (Iterator)
                    this.ctorsMd().iterator();
            Iterator<? extends IConstructorRtMetadata> bit = (Iterator)
                    b.ctorsMd().iterator();
            while (ait.hasNext()) {
                if (!bit.hasNext()) {
                    return false;
                }
                if (!RtMetadataUtils.nodeEquals((IMetadataNode) ait.next(), bit.next())) {
                    return false;
                }
            }
            if (bit.hasNext()) {
                return false;
            }
        }

        if (annotations() == null) {
            if (b.annotations() != null) {
                return false;
            }
        } else if (b.annotations() == null) {
            return false;
        } else {
            if (this.annotations().size() != b.annotations().size()) {
                return false;
            }
            Iterator<G5Annotation> it = this.annotations().iterator();
            while (it.hasNext()) {
                G5Annotation e = it.next();
                if (!b.annotations().contains(e)) {
                    return false;
                }
            }
        }

        return true;
    }

    // Like equals, this builds and locks the builder first. With no fields, constructors or
    // annotations, h starts as 31 * 1 + 27 = 58 and ends as 58 * 31 + type.hashCode(); each
    // further field or constructor folds in as h = h * 31 + elementHash, so their order changes
    // the result, while each annotation adds its hash in any order.
    @Override
    public int hashCode() {
        build();
        final int p = 31;
        int h = 1;
        h = p * h + 27;
        if (type != null) {
            // The type is hashed with its own hashCode, matching the equals comparison on type.
            h = p * h + type.hashCode();
        }
        // fieldsMd() replaces null with an empty list, so a layout without fields adds nothing to
        // h here.
        if (this.fieldsMd() != null) {
            Iterator<? extends IStorableStructureFieldRtMetadata> it = this.fieldsMd().iterator();
            while (it.hasNext()) {
                IStorableStructureFieldRtMetadata e = it.next();
                // Each element is hashed with RtMetadataUtils.nodeHash, the counterpart of the
                // nodeEquals used by equals.
                h = h * p + RtMetadataUtils.nodeHash((IMetadataNode) e);
            }
        }
        if (this.ctorsMd() != null) {
            Iterator<? extends IConstructorRtMetadata> it = this.ctorsMd().iterator();
            while (it.hasNext()) {
                IConstructorRtMetadata e = it.next();
                h = h * p + RtMetadataUtils.nodeHash((IMetadataNode) e);
            }
        }
        // Both null and empty annotations skip this loop, so the two states hash the same, as they
        // compare equal.
        if (annotations != null) {
            Iterator<G5Annotation> it = this.annotations().iterator();
            while (it.hasNext()) {
                G5Annotation e = it.next();
                // Adding the hashes without multiplying makes the sum order-free, which keeps it
                // consistent with equals ignoring annotation order.
                h += Objects.hashCode(e);
            }
        }
        return h;
    }

    // Computes the same value as hashCode, step for step, and likewise builds and locks the
    // instance first.
    public int computeHashCode() {
        build();
        final int p = 31;
        int h = 1;
        h = p * h + 27;
        if (type != null) {
            h = p * h + type.hashCode();
        }
        if (this.fieldsMd() != null) {
            Iterator<? extends IStorableStructureFieldRtMetadata> it = this.fieldsMd().iterator();
            while (it.hasNext()) {
                IStorableStructureFieldRtMetadata e = it.next();
                h = h * p + RtMetadataUtils.nodeHash((IMetadataNode) e);
            }
        }
        if (this.ctorsMd() != null) {
            Iterator<? extends IConstructorRtMetadata> it = this.ctorsMd().iterator();
            while (it.hasNext()) {
                IConstructorRtMetadata e = it.next();
                h = h * p + RtMetadataUtils.nodeHash((IMetadataNode) e);
            }
        }
        if (annotations != null) {
            Iterator<G5Annotation> it = this.annotations().iterator();
            while (it.hasNext()) {
                G5Annotation e = it.next();
                h += Objects.hashCode(e);
            }
        }
        return h;
    }

    // Returns this same instance once it has been built and locked, so it can fail for the same
    // reasons build does.
    public IRtMetadata toRtMetadata() {
        return build();
    }
}
