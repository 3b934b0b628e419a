/*
 * Collects the runtime description of one structural type's layout (the type, its field and
 * constructor metadata, and its annotations) and then serves as that description itself. Setters
 * and adders fill the values while the builder is open, storing an empty collection as null so
 * that each accessor falls back to an empty collection. build() checks that the type is set,
 * replaces each collection with MdCollections.copyOf of it, creates the layout cache from this
 * object, and locks it. After that, every mutator throws, and fields(), findField and
 * constructors() answer through the cache. equals, isEqualTo, hashCode, computeHashCode and
 * toRtMetadata all call build() first, so using the builder in those ways finishes it.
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

/**
 * Класс-сборщик для {@link IStructureLayoutRtMetadata}.
 */
public final class StructureLayoutRtMetadataBuilder implements IStructureLayoutRtMetadata, IMetadataBuilder,
		IMetadataNode {
	/**
	 * Required: build() throws RtMetadataFieldNotInitializedException("type") while it is null,
	 * and setType or setField may put null back before then.
	 */
	private IG5StructuralType type;

	/**
	 * Null stands for no fields. The adders create it lazily as a wrapped ArrayList, the setters
	 * store null for an empty list, and build() swaps it for a copyOf result.
	 */
	private MdList<? extends IFieldRtMetadata> fieldsMd;

	/**
	 * Follows the same null-for-none rule as fieldsMd, both before and after build().
	 */
	private MdList<IConstructorRtMetadata> ctorsMd;

	/**
	 * Kept in a set that keeps insertion order, so adding an equal annotation again leaves a
	 * single entry. Null means none, except after clearAnnotations, which leaves an empty set
	 * here.
	 */
	private MdCollection<G5Annotation> annotations;

	/**
	 * Set only by build() and never reset. checkNotLocked reads it at the start of every mutator.
	 */
	private boolean _locked = false;

	/**
	 * Null until build(), which creates it after the collections have been copied. The layout
	 * queries dereference it, so they work only on a built instance.
	 */
	private IStructureLayoutRtMetadata.StructureLayoutCache layoutCache;

	/**
	 * Instances come only from the two create methods.
	 */
	private StructureLayoutRtMetadataBuilder() {
		super();
	}

	/**
	 * Устанавливает значение для свойства type. Обязательно для заполнения.
	 * 
	 * @param type значение свойства.
	 * 
	 * @return заполненный {@link StructureLayoutRtMetadataBuilder}.
	 */
	public StructureLayoutRtMetadataBuilder setType(IG5StructuralType type) {
		// The lock check runs before the assignment, so a built instance throws and keeps its
		// value.
		checkNotLocked();
		this.type = type;

		return this;
	}

	@Override
	public IG5StructuralType type() {
		return type;
	}

	/**
	 * Добавляет новое значение в список fieldsMd.
	 * 
	 * @return билдер для нового значения в списке
	 */
	public FieldRtMetadataBuilder addFieldsMd() {
		checkNotLocked();
		// The first add creates the list, so an untouched builder keeps null and fieldsMd() still
		// returns MdList.empty().
		if (fieldsMd == null) {
			fieldsMd = MdCollections.wrap(new ArrayList<IFieldRtMetadata>());
		}

		// The new element builder goes into the list through a raw List cast, because the wildcard
		// type refuses add. The list holds that same object, so the caller fills it in place
		// through the returned reference.
		FieldRtMetadataBuilder el = FieldRtMetadataBuilder.create();
		((List) fieldsMd).add(el);
		return el;
	}

	/**
	 * Добавляет новое значение в список fieldsMd.
	 * 
	 * @param el значение для добавления
	 * @return текущий билдер
	 */
	public StructureLayoutRtMetadataBuilder addFieldsMd(IFieldRtMetadata el) {
		checkNotLocked();
		// Unlike setFieldsMd, this adds the element as given, including null, and returns this
		// builder for chaining instead of the element.
		if (fieldsMd == null) {
			fieldsMd = MdCollections.wrap(new ArrayList<IFieldRtMetadata>());
		}

		((List) fieldsMd).add(el);
		return this;
	}

	/**
	 * Устанавливает значение для свойства fieldsMd.
	 * 
	 * @param fieldsMd значение свойства.
	 * 
	 * @return заполненный {@link StructureLayoutRtMetadataBuilder}.
	 */
	public StructureLayoutRtMetadataBuilder setFieldsMd(MdList<? extends IFieldRtMetadata> fieldsMd) {
		checkNotLocked();
		// An empty argument clears the list to null, and a null argument fails at isEmpty with a
		// NullPointerException. A non-empty list is stored as is, so later changes through the
		// caller's reference show here until build().
		if (fieldsMd.isEmpty()) {
			this.fieldsMd = null;
		} else {
			this.fieldsMd = fieldsMd;
		}

		return this;
	}

	@Override
	public MdList<? extends IFieldRtMetadata> fieldsMd() {
		// Never returns null, so callers and the comparisons below always get something to
		// iterate.
		if (fieldsMd == null) {
			return MdList.empty();
		}
		return fieldsMd;
	}

	/**
	 * Добавляет новое значение в список ctorsMd.
	 * 
	 * @return билдер для нового значения в списке
	 */
	public ConstructorRtMetadataBuilder addCtorsMd() {
		// Works like addFieldsMd(): it creates the list lazily, adds a fresh
		// ConstructorRtMetadataBuilder, and returns it for filling.
		checkNotLocked();
		if (ctorsMd == null) {
			ctorsMd = MdCollections.wrap(new ArrayList<IConstructorRtMetadata>());
		}

		ConstructorRtMetadataBuilder el = ConstructorRtMetadataBuilder.create();
		((List) ctorsMd).add(el);
		return el;
	}

	/**
	 * Добавляет новое значение в список ctorsMd.
	 * 
	 * @param el значение для добавления
	 * @return текущий билдер
	 */
	public StructureLayoutRtMetadataBuilder addCtorsMd(IConstructorRtMetadata el) {
		checkNotLocked();
		if (ctorsMd == null) {
			ctorsMd = MdCollections.wrap(new ArrayList<IConstructorRtMetadata>());
		}

		((List) ctorsMd).add(el);
		return this;
	}

	/**
	 * Устанавливает значение для свойства ctorsMd.
	 * 
	 * @param ctorsMd значение свойства.
	 * 
	 * @return заполненный {@link StructureLayoutRtMetadataBuilder}.
	 */
	public StructureLayoutRtMetadataBuilder setCtorsMd(MdList<IConstructorRtMetadata> ctorsMd) {
		checkNotLocked();
		// Same empty-to-null rule as setFieldsMd; a null argument throws at isEmpty.
		if (ctorsMd.isEmpty()) {
			this.ctorsMd = null;
		} else {
			this.ctorsMd = ctorsMd;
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
	public List<? extends IStructureLayout.Field> fields() {
		// Valid only after build(), since layoutCache is assigned there.
		return layoutCache.fields();
	}

	@Override
	public IStructureLayout.Field findField(QName name) {
		// Looks the name up in the cache built from fieldsMd, so it also needs build() first.
		return layoutCache.findField(name);
	}

	@Override
	public Collection<? extends IStructureLayout.Constructor> constructors() {
		return layoutCache.constructors();
	}

	/**
	 * Добавляет новое значение в список annotations.
	 * 
	 * @param el значение для добавления
	 * @return текущий билдер
	 */
	public StructureLayoutRtMetadataBuilder addAnnotations(G5Annotation el) {
		checkNotLocked();
		if (annotations == null) {
			// The set is created lazily and wrapped once. The cast to MdCollection lets the field
			// keep its element type.
			annotations = (MdCollection<G5Annotation>)
					MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}

		((Set) annotations).add(el);
		return this;
	}

	/**
	 * Adds the values one by one. When the argument's static type is a Collection, Java picks the
	 * more specific overload below, which calls addAll.
	 */
	public StructureLayoutRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> values) {
		checkNotLocked();
		if (annotations == null) {
			annotations = (MdCollection<G5Annotation>)
					MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}

		for (G5Annotation el: values) {
			((Set) annotations).add(el);
		}
		return this;
	}

	public StructureLayoutRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> values) {
		checkNotLocked();
		if (annotations == null) {
			annotations = (MdCollection<G5Annotation>)
					MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}

		((Set) annotations).addAll(values);
		return this;
	}

	/**
	 * Even with no annotations yet, this creates an empty set, so afterwards annotations() returns
	 * that set rather than MdCollection.empty(). Both contribute nothing to hashCode.
	 */
	public StructureLayoutRtMetadataBuilder clearAnnotations() {
		checkNotLocked();
		if (annotations == null) {
			annotations = (MdCollection<G5Annotation>)
					MdCollections.wrap(new CompactLinkedHashSet<G5Annotation>());
		}

		((Set) annotations).clear();
		return this;
	}

	public StructureLayoutRtMetadataBuilder removeAnnotations(G5Annotation val) {
		checkNotLocked();
		// Removing from a builder that never had annotations changes nothing and creates no set.
		if (annotations == null) {
			return this;
		}

		((Set) annotations).remove(val);
		return this;
	}

	/**
	 * Устанавливает значение для свойства annotations.
	 * 
	 * @param annotations значение свойства.
	 * 
	 * @return заполненный {@link StructureLayoutRtMetadataBuilder}.
	 */
	public StructureLayoutRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> annotations) {
		checkNotLocked();
		// Same empty-to-null rule as the other setters; a null argument throws at isEmpty.
		if (annotations.isEmpty()) {
			this.annotations = null;
		} else {
			this.annotations = annotations;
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
	 * Создает пустой {@link StructureLayoutRtMetadataBuilder}.
	 * 
	 * @return созданный {@link StructureLayoutRtMetadataBuilder}.
	 */
	public static StructureLayoutRtMetadataBuilder create() {
		// The result is open: nothing is set and nothing is locked.
		return new StructureLayoutRtMetadataBuilder();
	}

	/**
	 * Создает {@link StructureLayoutRtMetadataBuilder} с заполненными свойствами.
	 * 
	 * @param other метаданные, на базе которых создается билдер.
	 * 
	 * @return созданный {@link StructureLayoutRtMetadataBuilder}.
	 */
	public static StructureLayoutRtMetadataBuilder create(IStructureLayoutRtMetadata other) {
		// Values are taken from the other's accessors as they are, without the empty-to-null step
		// of the setters, and the collections copied into fresh ones. The result is not locked.
		StructureLayoutRtMetadataBuilder builder = create();
		builder.type = other.type();
		builder.fieldsMd = other.fieldsMd();
		builder.ctorsMd = other.ctorsMd();
		builder.annotations = other.annotations();
		builder.rewrapCollections();
		return builder;
	}

	@Override
	public void rewrapCollections() {
		// Fields and constructors are copied into new lists. Annotations, when present, are copied
		// into a new set and wrapped again, and the lock is not checked.
		if (fieldsMd != null) {
			fieldsMd = MdCollections.wrap(new ArrayList<IFieldRtMetadata>(fieldsMd));
		}
		if (ctorsMd != null) {
			ctorsMd = MdCollections.wrap(new ArrayList<IConstructorRtMetadata>(ctorsMd));
		}
		if (annotations == null) { 
			return;
		}

		// Iterables.addAll copies in the source's iteration order, so the annotation order
		// survives.
		CompactLinkedHashSet<G5Annotation> rewritten = new CompactLinkedHashSet<G5Annotation>();
		Iterables.addAll(rewritten, annotations);
		annotations = (MdCollection<G5Annotation>)
				MdCollections.wrap(rewritten);
	}

	/**
	 * Фиксирует заполненные поля билдера и возвращает его как {@link IStructureLayoutRtMetadata}.
	 * 
	 * @return заполненный {@link IStructureLayoutRtMetadata}.
	 * 
	 * @throws RtMetadataFieldNotInitializedException если не заполнены обязательные поля.
	 */
	public IStructureLayoutRtMetadata build() {
		// Repeated calls return at once, so the collections are copied and the cache created only
		// once. This lets equals and hashCode call build() freely.
		if (_locked) {
			return this;
		}

		// The check runs before any copying, so a failed build() leaves the builder unlocked and
		// unchanged, and it can be retried after setType.
		if (type == null) {
			throw new RtMetadataFieldNotInitializedException("type");
		}

		if (fieldsMd != null) {
			// The raw cast lets copyOf accept the wildcard-typed list. Null stays null, so an
			// unused collection gets no copy.
			fieldsMd = MdCollections.copyOf((Collection) fieldsMd);
		}

		if (ctorsMd != null) {
			ctorsMd = MdCollections.copyOf((Collection) ctorsMd);
		}

		if (annotations != null) {
			annotations = MdCollections.copyOf(annotations);
		}

		// The cache is created after the copies, so it reads the final collections through this
		// object's accessors.
		layoutCache = new IStructureLayoutRtMetadata.StructureLayoutCache(this);
		// Nothing resets _locked. From here on every setter, adder, clear, remove and setField
		// throws RtMetadataLockedException.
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
		// Dispatches on the exact, case-sensitive field name, using the same empty-to-null rule as
		// the setters. An unchecked cast means a value of the wrong type throws
		// ClassCastException, and the type may be set to null here.
		if (name.equals("type")) {
			this.type = (IG5StructuralType) value;
			return;
		}

		if (name.equals("fieldsMd")) {
			MdList<? extends IFieldRtMetadata> nv = (MdList<? extends IFieldRtMetadata>)value;
			if (nv.isEmpty()) {
				this.fieldsMd = null;
				return;
			}

			this.fieldsMd = (MdList<? extends IFieldRtMetadata>)value;
			return;
		}

		if (name.equals("ctorsMd")) {
			MdList<IConstructorRtMetadata> nv = (MdList<IConstructorRtMetadata>)value;
			if (nv.isEmpty()) {
				this.ctorsMd = null;
				return;
			}

			this.ctorsMd = (MdList<IConstructorRtMetadata>)value;
			return;
		}

		if (name.equals("annotations")) {
			MdCollection<G5Annotation> nv = (MdCollection<G5Annotation>)value;
			if (nv.isEmpty()) {
				this.annotations = null;
				return;
			}

			this.annotations = (MdCollection<G5Annotation>)value;
			return;
		}

		throw new IllegalArgumentException("Unknown field: " + name);
	}

	@Override
	public boolean equals(Object obj) {
		// Calling build() first means comparing an unfinished builder locks it, or throws
		// RtMetadataFieldNotInitializedException when the type is unset.
		build();
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof IStructureLayoutRtMetadata)) {
			return false;
		}
		IStructureLayoutRtMetadata other = (IStructureLayoutRtMetadata) obj;
		if (this.type() == null) {
			if (other.type() != null) {
				return false;
			}
		} else if (!this.type.equals(other.type())) {
			return false;
		}
		if (this.fieldsMd() == null) {
			if (other.fieldsMd() != null) {
				return false;
			}
		} else {
			if (other.fieldsMd() == null) {
				return false;
			}
			// Fields are compared pairwise in order through nodeEquals, and both lists must run
			// out together. For example, [a, b] against [a, b, c] fails at the final hasNext
			// check.
			Iterator<? extends IFieldRtMetadata> ourIter = this.fieldsMd().iterator();
			Iterator<? extends IFieldRtMetadata> theirIter = other.fieldsMd().iterator();
			while (ourIter.hasNext()) {
				if (!theirIter.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode) ourIter.next(), theirIter.next())) {
					return false;
				}
			}
			if (theirIter.hasNext()) {
				return false;
			}
		}
		if (this.ctorsMd() == null) {
			if (other.ctorsMd() != null) {
				return false;
			}
		} else {
			if (other.ctorsMd() == null) {
				return false;
			}
			Iterator<? extends IConstructorRtMetadata> ourIter = this.ctorsMd().iterator();
			Iterator<? extends IConstructorRtMetadata> theirIter = other.ctorsMd().iterator();
			while (ourIter.hasNext()) {
				if (!theirIter.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode) ourIter.next(), theirIter.next())) {
					return false;
				}
			}
			if (theirIter.hasNext()) {
				return false;
			}
		}
		if (this.annotations() == null) {
			if (other.annotations() != null) {
				return false;
			}
		} else {
			if (other.annotations() == null) {
				return false;
			}
			// Annotations are compared as sets: equal sizes, and every element found in the other
			// side. So [A, B] equals [B, A].
			if (this.annotations().size() != other.annotations().size()) {
				return false;
			}
			for (G5Annotation el: this.annotations()) {
				if (!other.annotations().contains(el)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean isEqualTo(Object obj) {
		// Repeats the comparison in equals step for step, including the build() call and its
		// locking.
		build();
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof IStructureLayoutRtMetadata)) {
			return false;
		}
		IStructureLayoutRtMetadata other = (IStructureLayoutRtMetadata) obj;
		if (this.type() == null) {
			if (other.type() != null) {
				return false;
			}
		} else if (!this.type.equals(other.type())) {
			return false;
		}
		if (this.fieldsMd() == null) {
			if (other.fieldsMd() != null) {
				return false;
			}
		} else {
			if (other.fieldsMd() == null) {
				return false;
			}
			Iterator<? extends IFieldRtMetadata> ourIter = this.fieldsMd().iterator();
			Iterator<? extends IFieldRtMetadata> theirIter = other.fieldsMd().iterator();
			while (ourIter.hasNext()) {
				if (!theirIter.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode) ourIter.next(), theirIter.next())) {
					return false;
				}
			}
			if (theirIter.hasNext()) {
				return false;
			}
		}
		if (this.ctorsMd() == null) {
			if (other.ctorsMd() != null) {
				return false;
			}
		} else {
			if (other.ctorsMd() == null) {
				return false;
			}
			Iterator<? extends IConstructorRtMetadata> ourIter = this.ctorsMd().iterator();
			Iterator<? extends IConstructorRtMetadata> theirIter = other.ctorsMd().iterator();
			while (ourIter.hasNext()) {
				if (!theirIter.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode) ourIter.next(), theirIter.next())) {
					return false;
				}
			}
			if (theirIter.hasNext()) {
				return false;
			}
		}
		if (this.annotations() == null) {
			if (other.annotations() != null) {
				return false;
			}
		} else {
			if (other.annotations() == null) {
				return false;
			}
			if (this.annotations().size() != other.annotations().size()) {
				return false;
			}
			for (G5Annotation el: this.annotations()) {
				if (!other.annotations().contains(el)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// This also calls build(), so hashing locks the builder. Example: with only a type whose
		// hash is 5, the result is 31 * 58 + 5 = 1803. Each further field and constructor applies
		// result = 31 * result + its hash, in iteration order, each annotation adds its hash in any
		// order, and empty collections add nothing.
		build();
		final int prime = 31;
		int result = 58;
		if (type != null) {
			result = prime * result + type.hashCode();
		}
		if (fieldsMd() != null) {
			Iterator<? extends IFieldRtMetadata> it = fieldsMd().iterator();
			while (it.hasNext()) {
				// Each element must implement IMetadataNode, or the cast throws
				// ClassCastException.
				result = prime * result + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
			}
		}
		if (ctorsMd() != null) {
			Iterator<? extends IConstructorRtMetadata> it = ctorsMd().iterator();
			while (it.hasNext()) {
				result = prime * result + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
			}
		}
		if (annotations != null) {
			Iterator<G5Annotation> it = annotations().iterator();
			while (it.hasNext()) {
				// Adding instead of multiplying keeps this term independent of iteration order,
				// which matches equals ignoring annotation order.
				result += Objects.hashCode(it.next());
			}
		}
		return result;
	}

	@Override
	public int computeHashCode() {
		// Computes exactly what hashCode does, including the build() call and its locking.
		build();
		final int prime = 31;
		int result = 58;
		if (type != null) {
			result = prime * result + type.hashCode();
		}
		if (fieldsMd() != null) {
			Iterator<? extends IFieldRtMetadata> it = fieldsMd().iterator();
			while (it.hasNext()) {
				result = prime * result + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
			}
		}
		if (ctorsMd() != null) {
			Iterator<? extends IConstructorRtMetadata> it = ctorsMd().iterator();
			while (it.hasNext()) {
				result = prime * result + RtMetadataUtils.nodeHash((IMetadataNode) it.next());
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

	@Override
	public IRtMetadata toRtMetadata() {
		// Returns this same object once built, so later mutator calls on the builder throw
		// RtMetadataLockedException.
		return build();
	}

}
