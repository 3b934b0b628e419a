/*
 * Assembles runtime metadata for a storable structure layout and, once built, serves as that
 * metadata itself. It holds a type, ordered field and constructor metadata, and a set of
 * annotations. Setters and add methods change it while it is unlocked. build() checks that type is
 * set, replaces each collection with a copy from MdCollections.copyOf, creates the layout cache
 * from this object and locks it, after which every mutator throws RtMetadataLockedException. Empty
 * collections are kept as null and the getters turn null into an empty value; equals, hashCode and
 * their twins call build() first, so comparing or hashing an unfinished builder locks it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructureType;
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

public final class StorableStructureLayoutExRtMetadataBuilder implements IStorableStructureLayoutExRtMetadata, IMetadataBuilder, IMetadataNode {

	/**
	 * Required: build() throws RtMetadataFieldNotInitializedException while it is still null.
	 */
	private StorableStructureType type;
	/**
	 * Null stands for no fields; the list is created on the first add, and fieldsMd() hands out
	 * MdList.empty() in its place.
	 */
	private MdList<IStorableStructureFieldExRtMetadata> fieldsMd;
	private MdList<IConstructorRtMetadata> ctorsMd;
	/**
	 * Held as a set, so adding an annotation equal to one already present leaves a single copy.
	 */
	private MdCollection<G5Annotation> annotations;
	/**
	 * Null until build(); fields(), findField and constructors() read through it, so calling them
	 * earlier dereferences null.
	 */
	private IStructureLayoutRtMetadata.StructureLayoutCache layoutCache;

	/**
	 * Set once by build() and never cleared; checkNotLocked reads it before every change.
	 */
	private boolean _locked = false;

	/**
	 * Instances come only from the create factories.
	 */
	private StorableStructureLayoutExRtMetadataBuilder() {
	}

	public StorableStructureLayoutExRtMetadataBuilder setType(StorableStructureType type) {
		checkNotLocked();
		this.type = type;
		return this;
	}

	@Override
	public StorableStructureType type() {
		return type;
	}

	/**
	 * Creates a new field builder, appends it and returns it for the caller to fill in; the list
	 * keeps that same object, so changes made to it afterwards show through.
	 */
	public StorableStructureFieldExRtMetadataBuilder addFieldsMd() {
		checkNotLocked();
		if (fieldsMd == null) {
			fieldsMd = MdCollections.wrap(new ArrayList<IStorableStructureFieldExRtMetadata>());
		}
		StorableStructureFieldExRtMetadataBuilder b = StorableStructureFieldExRtMetadataBuilder.create();
		((List<IStorableStructureFieldExRtMetadata>) fieldsMd).add(b);
		return b;
	}

	/**
	 * Appends value as is, with no null check; the order of calls becomes the field order that
	 * equals and hashCode compare.
	 */
	public StorableStructureLayoutExRtMetadataBuilder addFieldsMd(IStorableStructureFieldExRtMetadata value) {
		checkNotLocked();
		if (fieldsMd == null) {
			fieldsMd = MdCollections.wrap(new ArrayList<IStorableStructureFieldExRtMetadata>());
		}
		((List<IStorableStructureFieldExRtMetadata>) fieldsMd).add(value);
		return this;
	}

	/**
	 * value must be non-null since isEmpty is called on it; an empty list resets the field to
	 * null, while a non-empty one is stored by reference, so later addFieldsMd calls add to that
	 * same object.
	 */
	public StorableStructureLayoutExRtMetadataBuilder setFieldsMd(MdList<IStorableStructureFieldExRtMetadata> value) {
		checkNotLocked();
		if (value.isEmpty()) {
			fieldsMd = null;
			return this;
		}
		fieldsMd = value;
		return this;
	}

	@Override
	public MdList<IStorableStructureFieldExRtMetadata> fieldsMd() {
		if (fieldsMd == null) return MdList.empty();
		return fieldsMd;
	}

	/**
	 * Same pattern as addFieldsMd: the returned constructor builder is the object held in the
	 * list.
	 */
	public ConstructorRtMetadataBuilder addCtorsMd() {
		checkNotLocked();
		if (ctorsMd == null) {
			ctorsMd = MdCollections.wrap(new ArrayList<IConstructorRtMetadata>());
		}
		ConstructorRtMetadataBuilder b = ConstructorRtMetadataBuilder.create();
		((List<IConstructorRtMetadata>) ctorsMd).add(b);
		return b;
	}

	public StorableStructureLayoutExRtMetadataBuilder addCtorsMd(IConstructorRtMetadata value) {
		checkNotLocked();
		if (ctorsMd == null) {
			ctorsMd = MdCollections.wrap(new ArrayList<IConstructorRtMetadata>());
		}
		((List<IConstructorRtMetadata>) ctorsMd).add(value);
		return this;
	}

	/**
	 * Empty input resets to null, so ctorsMd() then answers MdList.empty().
	 */
	public StorableStructureLayoutExRtMetadataBuilder setCtorsMd(MdList<IConstructorRtMetadata> value) {
		checkNotLocked();
		if (value.isEmpty()) {
			ctorsMd = null;
			return this;
		}
		ctorsMd = value;
		return this;
	}

	@Override
	public MdList<IConstructorRtMetadata> ctorsMd() {
		if (ctorsMd == null) return MdList.empty();
		return ctorsMd;
	}

	/**
	 * Valid only after build(), which creates layoutCache.
	 */
	@Override
	public List<? extends IStructureLayout.Field> fields() {
		return layoutCache.fields();
	}

	@Override
	public IStructureLayout.Field findField(QName name) {
		return layoutCache.findField(name);
	}

	@Override
	public Collection<? extends IStructureLayout.Constructor> constructors() {
		return layoutCache.constructors();
	}

	public StorableStructureLayoutExRtMetadataBuilder addAnnotations(G5Annotation e) {
		checkNotLocked();
		if (annotations == null) {
			annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}
		((Set<G5Annotation>) annotations).add(e);
		return this;
	}

	/**
	 * Adds one element at a time; a Collection argument binds to the addAll overload below
	 * instead.
	 */
	public StorableStructureLayoutExRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> list) {
		checkNotLocked();
		if (annotations == null) {
			annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}
		for (G5Annotation v : list) {
			((Set<G5Annotation>) annotations).add(v);
		}
		return this;
	}

	public StorableStructureLayoutExRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> list) {
		checkNotLocked();
		if (annotations == null) {
			annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}
		((Set<G5Annotation>) annotations).addAll(list);
		return this;
	}

	/**
	 * Unlike setAnnotations with an empty value, this leaves an empty set rather than null; equals
	 * and hashCode treat both as no annotations.
	 */
	public StorableStructureLayoutExRtMetadataBuilder clearAnnotations() {
		checkNotLocked();
		if (annotations == null) {
			annotations = MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}
		((Set<G5Annotation>) annotations).clear();
		return this;
	}

	/**
	 * With no set yet there is nothing to remove, so it returns without creating one.
	 */
	public StorableStructureLayoutExRtMetadataBuilder removeAnnotations(G5Annotation e) {
		checkNotLocked();
		if (annotations == null) return this;
		((Set<G5Annotation>) annotations).remove(e);
		return this;
	}

	/**
	 * Stored by reference when non-empty, so addAnnotations later adds into the caller's
	 * collection.
	 */
	public StorableStructureLayoutExRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> value) {
		checkNotLocked();
		if (value.isEmpty()) {
			annotations = null;
			return this;
		}
		annotations = value;
		return this;
	}

	@Override
	public MdCollection<G5Annotation> annotations() {
		if (annotations == null) return MdCollection.empty();
		return annotations;
	}

	public static StorableStructureLayoutExRtMetadataBuilder create() {
		return new StorableStructureLayoutExRtMetadataBuilder();
	}

	public static StorableStructureLayoutExRtMetadataBuilder create(IStorableStructureLayoutExRtMetadata prototype) {
		// The prototype's getters fill the fields, and the collections are then copied into fresh
		// ones, so an empty collection arrives as a non-null empty value, not as null.
		StorableStructureLayoutExRtMetadataBuilder ret = create();
		// Fields are assigned directly, bypassing checkNotLocked, because the new builder cannot
		// be locked yet.
		ret.type = prototype.type();
		ret.fieldsMd = prototype.fieldsMd();
		ret.ctorsMd = prototype.ctorsMd();
		ret.annotations = prototype.annotations();
		ret.rewrapCollections();
		return ret;
	}

	// Copies the annotations into a fresh set and the fields and constructors into fresh lists so
	// that they can be modified again
	public void rewrapCollections() {
		// Null stays null, so a field with no elements is not turned into an empty list.
		if (fieldsMd != null) fieldsMd = MdCollections.wrap(new ArrayList<>(fieldsMd));
		if (ctorsMd != null) ctorsMd = MdCollections.wrap(new ArrayList<>(ctorsMd));
		if (annotations == null) return;
		// Same set type that addAnnotations creates, so equal annotations collapse to one here as
		// well.
		CompactLinkedHashSet<G5Annotation> list = new CompactLinkedHashSet<>();
		Iterables.addAll(list, annotations);
		annotations = MdCollections.wrap(list);
	}

	// Validates and locks the builder; further modifications throw RtMetadataLockedException
	public IStorableStructureLayoutExRtMetadata build() {
		// Repeat calls return at once without copying again or rebuilding the cache.
		if (_locked) return this;
		if (type == null) {
			throw new RtMetadataFieldNotInitializedException("type");
		}
		if (fieldsMd != null) {
			// copyOf replaces the growing list; the add methods cannot reach it anyway once the
			// lock below is set.
			fieldsMd = MdCollections.copyOf((Collection<IStorableStructureFieldExRtMetadata>) fieldsMd);
		}
		if (ctorsMd != null) {
			ctorsMd = MdCollections.copyOf((Collection<IConstructorRtMetadata>) ctorsMd);
		}
		if (annotations != null) {
			annotations = MdCollections.copyOf(annotations);
		}
		// Created after the copies so it is given the final collections, and before locking so a
		// failing cache constructor leaves the builder unlocked.
		this.layoutCache = new IStructureLayoutRtMetadata.StructureLayoutCache(this);
		this._locked = true;
		return this;
	}

	private void checkNotLocked() {
		if (_locked) throw new RtMetadataLockedException();
	}

	// Sets a field by its name; empty collections are stored as null
	public void setField(String name, Object value) {
		// value is cast without checks: a wrong type throws ClassCastException and a null
		// collection throws at isEmpty, while type accepts null.
		checkNotLocked();
		if (name.equals("type")) {
			this.type = (StorableStructureType) value;
		}
		else if (name.equals("fieldsMd")) {
			MdList<IStorableStructureFieldExRtMetadata> list = (MdList<IStorableStructureFieldExRtMetadata>) value;
			if (list.isEmpty()) {
				this.fieldsMd = null;
			} else {
				this.fieldsMd = list;
			}
		}
		else if (name.equals("ctorsMd")) {
			MdList<IConstructorRtMetadata> list = (MdList<IConstructorRtMetadata>) value;
			if (list.isEmpty()) {
				this.ctorsMd = null;
			} else {
				this.ctorsMd = list;
			}
		}
		else if (name.equals("annotations")) {
			MdCollection<G5Annotation> list = (MdCollection<G5Annotation>) value;
			if (list.isEmpty()) {
				this.annotations = null;
			} else {
				this.annotations = list;
			}
		}
		else {
			// Names must match the field names exactly; anything else is rejected rather than
			// ignored.
			throw new IllegalArgumentException("Unknown field: " + name);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Locks this builder and throws before comparing if type is unset; the other object is not
		// built.
		build();
		if (obj == this) return true;
		if (obj == null) return false;
		if (!(obj instanceof IStorableStructureLayoutExRtMetadata)) return false;
		IStorableStructureLayoutExRtMetadata t = (IStorableStructureLayoutExRtMetadata) obj;
		{
			if (this.type() == null) {
				if (t.type() != null) return false;
			} else {
				if (!this.type.equals(t.type())) return false;
			}
		}
		{
			if (this.fieldsMd() == null) {
				if (t.fieldsMd() != null) return false;
			} else {
				if (t.fieldsMd() == null) return false;
				{
					// Walks both lists in step, so a length mismatch shows as one iterator running
					// out first; each element of this list is cast to IMetadataNode for
					// RtMetadataUtils.nodeEquals, so an element of another type throws.
					Iterator i1 = this.fieldsMd().iterator();
					Iterator i2 = t.fieldsMd().iterator();
					while (i1.hasNext()) {
						if (!i2.hasNext()) return false;
						Object o1 = i1.next();
						Object o2 = i2.next();
						if (!RtMetadataUtils.nodeEquals((IMetadataNode) o1, o2)) return false;
					}
					if (i2.hasNext()) return false;
				}
			}
		}
		{
			if (this.ctorsMd() == null) {
				if (t.ctorsMd() != null) return false;
			} else {
				if (t.ctorsMd() == null) return false;
				{
					Iterator i1 = this.ctorsMd().iterator();
					Iterator i2 = t.ctorsMd().iterator();
					while (i1.hasNext()) {
						if (!i2.hasNext()) return false;
						Object o1 = i1.next();
						Object o2 = i2.next();
						if (!RtMetadataUtils.nodeEquals((IMetadataNode) o1, o2)) return false;
					}
					if (i2.hasNext()) return false;
				}
			}
		}
		{
			if (this.annotations() == null) {
				if (t.annotations() != null) return false;
			} else {
				if (t.annotations() == null) return false;
				{
					// Annotations compare as sets: equal size plus every element found in the
					// other, regardless of order, so {A, B} equals {B, A}.
					if (this.annotations().size() != t.annotations().size()) return false;
					Iterator i1 = this.annotations().iterator();
					while (i1.hasNext()) {
						if (!t.annotations().contains((G5Annotation) i1.next())) return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Runs the same checks as equals, including the build() call that locks this builder.
	 */
	public boolean isEqualTo(Object obj) {
		build();
		if (obj == this) return true;
		if (obj == null) return false;
		if (!(obj instanceof IStorableStructureLayoutExRtMetadata)) return false;
		IStorableStructureLayoutExRtMetadata t = (IStorableStructureLayoutExRtMetadata) obj;
		{
			if (this.type() == null) {
				if (t.type() != null) return false;
			} else {
				if (!this.type.equals(t.type())) return false;
			}
		}
		{
			if (this.fieldsMd() == null) {
				if (t.fieldsMd() != null) return false;
			} else {
				if (t.fieldsMd() == null) return false;
				{
					Iterator i1 = this.fieldsMd().iterator();
					Iterator i2 = t.fieldsMd().iterator();
					while (i1.hasNext()) {
						if (!i2.hasNext()) return false;
						Object o1 = i1.next();
						Object o2 = i2.next();
						if (!RtMetadataUtils.nodeEquals((IMetadataNode) o1, o2)) return false;
					}
					if (i2.hasNext()) return false;
				}
			}
		}
		{
			if (this.ctorsMd() == null) {
				if (t.ctorsMd() != null) return false;
			} else {
				if (t.ctorsMd() == null) return false;
				{
					Iterator i1 = this.ctorsMd().iterator();
					Iterator i2 = t.ctorsMd().iterator();
					while (i1.hasNext()) {
						if (!i2.hasNext()) return false;
						Object o1 = i1.next();
						Object o2 = i2.next();
						if (!RtMetadataUtils.nodeEquals((IMetadataNode) o1, o2)) return false;
					}
					if (i2.hasNext()) return false;
				}
			}
		}
		{
			if (this.annotations() == null) {
				if (t.annotations() != null) return false;
			} else {
				if (t.annotations() == null) return false;
				{
					if (this.annotations().size() != t.annotations().size()) return false;
					Iterator i1 = this.annotations().iterator();
					while (i1.hasNext()) {
						if (!t.annotations().contains((G5Annotation) i1.next())) return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Example with only a type whose hash is h: ret starts at 3 * 19 + 1 = 58 and becomes 58 *
		// 31 + h = 1798 + h; larger sums wrap around as int arithmetic does.
		build();
		int ret = 3 * 19 + 1;
		if (type != null) {
			ret = ret * 31 + type.hashCode();
		}
		if (fieldsMd() != null) {
			Iterator i1 = this.fieldsMd().iterator();
			while (i1.hasNext()) {
				// Each element folds in as ret * 31 + hash, so reordering fields or constructors
				// changes the result; annotations are summed, so their order does not.
				ret = ret * 31 + RtMetadataUtils.nodeHash((IMetadataNode) i1.next());
			}
		}
		if (ctorsMd() != null) {
			Iterator i1 = this.ctorsMd().iterator();
			while (i1.hasNext()) {
				ret = ret * 31 + RtMetadataUtils.nodeHash((IMetadataNode) i1.next());
			}
		}
		// Tests the field but iterates through annotations(); when the field is null the block is
		// skipped and nothing is added.
		if (annotations != null) {
			Iterator i1 = this.annotations().iterator();
			while (i1.hasNext()) {
				ret += Objects.hashCode(i1.next());
			}
		}
		return ret;
	}

	/**
	 * Gives the same value as hashCode for the same state, and also locks the builder.
	 */
	public int computeHashCode() {
		build();
		int ret = 3 * 19 + 1;
		if (type != null) {
			ret = ret * 31 + type.hashCode();
		}
		if (fieldsMd() != null) {
			Iterator i1 = this.fieldsMd().iterator();
			while (i1.hasNext()) {
				ret = ret * 31 + RtMetadataUtils.nodeHash((IMetadataNode) i1.next());
			}
		}
		if (ctorsMd() != null) {
			Iterator i1 = this.ctorsMd().iterator();
			while (i1.hasNext()) {
				ret = ret * 31 + RtMetadataUtils.nodeHash((IMetadataNode) i1.next());
			}
		}
		if (annotations != null) {
			Iterator i1 = this.annotations().iterator();
			while (i1.hasNext()) {
				ret += Objects.hashCode(i1.next());
			}
		}
		return ret;
	}

	/**
	 * Returns this object itself after building, typed as IRtMetadata.
	 */
	public IRtMetadata toRtMetadata() {return build();}

}
