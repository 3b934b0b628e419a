/*
 * Holds the runtime metadata of a BSL structured type (its type, field metadata, constructor
 * metadata and annotations) in a mutable builder that becomes the finished, read-only metadata
 * object once build locks it. The nested field builder does the same for one field's names, types,
 * flags, annotations and two facet lists. Setters and add methods work only while a builder is
 * unlocked. build checks the required values, passes each present collection through
 * MdCollections.copyOf and, for the layout, creates the cache behind fields, findField and
 * constructors. Empty collections are stored as null and read back as empty, and equals, hashCode
 * and their twins call build first, so comparing or hashing a builder locks it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataUtils;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.utils.QName;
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

/**
 * Реализация строителя метаданных структурированного типа BSL.
 */
public final class BslStructureLayoutRtMetadataBuilder
		implements IBslStructureLayoutRtMetadata, IMetadataBuilder, IMetadataNode {

	/** Выполняет кеширование полей и конструкторов типа структура. */
	private IStructureLayoutRtMetadata.StructureLayoutCache layoutCache;

	/**
	 * Метаданные полей BSL структуры.
	 */
	private MdList<? extends BslStructureFieldRtMetadata> fieldsMd;

	/**
	 * Структурированный тип данных BSL.
	 */
	private IG5StructuralType type;

	/**
	 * Метаданные конструкторов BSL структуры.
	 */
	private MdList<IConstructorRtMetadata> ctorsMd;

	/**
	 * Аннотации для структурного типа BSL.
	 */
	private MdCollection<G5Annotation> annotations;

	/**
	 * Set to true only by build. From then on every mutator, setField included, throws
	 * RtMetadataLockedException through checkNotLocked, and build returns at once.
	 */
	private boolean _locked = false;

	/**
	 * Private, so instances come only from the two create factories.
	 */
	private BslStructureLayoutRtMetadataBuilder() {
		// Empty.
	}

	/** @see #fieldsMd() */
	public BslStructureFieldRtMetadataBuilder addFieldsMd() {
		checkNotLocked();
		// The list is created lazily on the first add, so a builder with no fields keeps fieldsMd
		// null and fieldsMd() reports MdList.empty().
		if (fieldsMd == null) {
			this.fieldsMd = MdCollections.wrap(new ArrayList<>());
		}
		// The list stores this nested builder object itself, so whatever the caller sets on it
		// after this call is what the layout holds.
		BslStructureFieldRtMetadataBuilder nested = BslStructureFieldRtMetadataBuilder.create();
		((List) fieldsMd).add(nested);
		// Returns the nested builder, not this, so chained calls after this one configure the
		// field. It is not built here and stays mutable until its own build runs.
		return nested;
	}


	/** @see #fieldsMd() */
	public BslStructureLayoutRtMetadataBuilder addFieldsMd(BslStructureFieldRtMetadata fieldsMd) {
		checkNotLocked();
		if (this.fieldsMd == null) {
			this.fieldsMd = MdCollections.wrap(new ArrayList<>());
		}
		((List) this.fieldsMd).add(fieldsMd);
		// Returns this for chaining, unlike the no-argument form, which returns the new field
		// builder.
		return this;
	}

	/** @see #fieldsMd() */
	public BslStructureLayoutRtMetadataBuilder setFieldsMd(MdList<? extends BslStructureFieldRtMetadata> fieldsMd) {
		checkNotLocked();
		// An empty list is stored as null, the same state as never having set one, so fieldsMd()
		// then returns MdList.empty(). A non-empty list is kept as the same object, so later add
		// calls act on that object until build replaces it.
		if (fieldsMd.isEmpty()) {
			this.fieldsMd = null;
			return this;
		}
		this.fieldsMd = fieldsMd;
		return this;
	}

	/**
	 * Возвращает метаданные полей BSL структуры.
	 *
	 * @return fieldsMd
	 */
	@Override
	public MdList<? extends BslStructureFieldRtMetadata> fieldsMd() {
		// Never returns null: the null state that means no fields comes back as an empty list.
		if (fieldsMd == null) {
			return MdList.empty();
		}
		return fieldsMd;
	}

	/** @see #type() */
	public BslStructureLayoutRtMetadataBuilder setType(IG5StructuralType type) {
		checkNotLocked();
		// The type is required, so build throws RtMetadataFieldNotInitializedException while it is
		// null.
		this.type = type;
		return this;
	}

	/**
	 * Возвращает структурированный тип данных BSL.
	 *
	 * @return type
	 */
	@Override
	public IG5StructuralType type() {
		// May be null until setType, setField with "type" or create(original) assigns it.
		return type;
	}

	/** @see #ctorsMd() */
	public ConstructorRtMetadataBuilder addCtorsMd() {
		checkNotLocked();
		if (ctorsMd == null) {
			this.ctorsMd = MdCollections.wrap(new ArrayList<>());
		}
		// Same pattern as addFieldsMd(): the new constructor builder is stored in the list and
		// handed back for the caller to fill.
		ConstructorRtMetadataBuilder nested = ConstructorRtMetadataBuilder.create();
		((List) ctorsMd).add(nested);
		return nested;
	}


	/** @see #ctorsMd() */
	public BslStructureLayoutRtMetadataBuilder addCtorsMd(IConstructorRtMetadata ctorsMd) {
		checkNotLocked();
		if (this.ctorsMd == null) {
			this.ctorsMd = MdCollections.wrap(new ArrayList<>());
		}
		((List) this.ctorsMd).add(ctorsMd);
		// Returns this so calls chain, unlike the no-argument form.
		return this;
	}

	/** @see #ctorsMd() */
	public BslStructureLayoutRtMetadataBuilder setCtorsMd(MdList<IConstructorRtMetadata> ctorsMd) {
		checkNotLocked();
		// Empty input clears the field to null, as in setFieldsMd, and a non-empty list is kept as
		// the same object.
		if (ctorsMd.isEmpty()) {
			this.ctorsMd = null;
			return this;
		}
		this.ctorsMd = ctorsMd;
		return this;
	}

	/**
	 * Возвращает метаданные конструкторов BSL структуры.
	 *
	 * @return ctorsMd
	 */
	@Override
	public MdList<IConstructorRtMetadata> ctorsMd() {
		if (ctorsMd == null) {
			// Gives an empty list in place of null, so callers never see null.
			return MdList.empty();
		}
		return ctorsMd;
	}

	@Override
	public List<? extends IStructureLayout.Field> fields() {
		// layoutCache is assigned only in build, so this method and the two below need build to
		// have run first, because the field is null before that.
		return layoutCache.fields();
	}

	@Override
	public IStructureLayout.Field findField(QName name) {
		// The lookup by QName is answered by the cache that build created from this builder.
		return layoutCache.findField(name);
	}

	@Override
	public Collection<? extends IStructureLayout.Constructor> constructors() {
		// Also served by the cache. build locks the builder when it creates the cache, so the
		// collections it was made from can no longer change through this class.
		return layoutCache.constructors();
	}

	/** @see #annotations() */
	public BslStructureLayoutRtMetadataBuilder addAnnotations(G5Annotation annotations) {
		checkNotLocked();
		if (this.annotations == null) {
			// Annotations are kept in a set, so by the Set contract adding one that is already
			// present (by equals) leaves the collection unchanged.
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
		}
		((Set) this.annotations).add(annotations);
		return this;
	}

	/** @see #annotations() */
	public BslStructureLayoutRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> annotations) {
		checkNotLocked();
		if (this.annotations == null) {
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
		}
		// Adds one element at a time through the Set cast. Java picks the Collection overload
		// below for any argument whose static type is a Collection, so this loop runs only for
		// other Iterables.
		for (G5Annotation t : annotations) {
			((Set) this.annotations).add(t);
		}
		return this;
	}

	/** @see #annotations() */
	public BslStructureLayoutRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> annotations) {
		// Same lazy set creation as above, then a single addAll over the whole argument.
		checkNotLocked();
		if (this.annotations == null) {
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
		}
		((Set) this.annotations).addAll(annotations);
		return this;
	}

	/** @see #annotations() */
	public BslStructureLayoutRtMetadataBuilder clearAnnotations() {
		checkNotLocked();
		// Unlike removeAnnotations, this creates an empty set when none exists, so afterwards
		// annotations is an empty non-null set rather than null. equals and hashCode treat both
		// states alike, because annotations() is empty either way.
		if (this.annotations == null) {
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
		}
		((Set) this.annotations).clear();
		return this;
	}

	/** @see #annotations() */
	public BslStructureLayoutRtMetadataBuilder removeAnnotations(G5Annotation annotations) {
		checkNotLocked();
		// Nothing to remove when no set exists, so it returns without creating one.
		if (this.annotations == null) {
			return this;
		}
		((Set) this.annotations).remove(annotations);
		return this;
	}

	/** @see #annotations() */
	public BslStructureLayoutRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> annotations) {
		checkNotLocked();
		// Empty input resets to null like the other set methods. Non-empty input is kept as the
		// same object, so later add and remove calls act on that object.
		if (annotations.isEmpty()) {
			this.annotations = null;
			return this;
		}
		this.annotations = annotations;
		return this;
	}

	/**
	 * Возвращает аннотации для структурного типа BSL.
	 *
	 * @return annotations
	 */
	@Override
	public MdCollection<G5Annotation> annotations() {
		// Gives an empty collection in place of null.
		if (annotations == null) {
			return MdCollection.empty();
		}
		return annotations;
	}

	/**
	 * Создаёт новый строитель.
	 *
	 * @return новый строитель
	 */
	public static BslStructureLayoutRtMetadataBuilder create() {
		return new BslStructureLayoutRtMetadataBuilder();
	}

	/**
	 * Создаёт строитель на основе существующих метаданных.
	 *
	 * @return новый строитель
	 */
	public static BslStructureLayoutRtMetadataBuilder create(IBslStructureLayoutRtMetadata original) {
		BslStructureLayoutRtMetadataBuilder builder = create();
		// The original's collections are copied from what its getters return, with no empty-to-null
		// step, so an unset collection on the original arrives here as an empty one.
		builder.fieldsMd = original.fieldsMd();
		builder.type = original.type();
		builder.ctorsMd = original.ctorsMd();
		builder.annotations = original.annotations();
		// The elements themselves are shared with original and only the containers are new, so
		// adding or removing here does not change the original's collections. The empty
		// collections from its getters also become empty but non-null containers.
		builder.rewrapCollections();
		// The new builder starts unlocked even when original was built, so it can be changed
		// before its own build.
		return builder;
	}

	/**
	 * Replaces annotations with a new set holding the same elements, and fieldsMd and ctorsMd with
	 * new lists, so the add and remove methods work on collections created here.
	 */
	public void rewrapCollections() {
		if (fieldsMd != null) {
			// Element objects carry over by reference; only the list that holds them is new.
			this.fieldsMd = MdCollections.wrap(new ArrayList<>(fieldsMd));
		}
		if (ctorsMd != null) {
			this.ctorsMd = MdCollections.wrap(new ArrayList<>(ctorsMd));
		}
		if (annotations == null) {
			return;
		}
		// A fresh set is filled by Iterables.addAll, so by the Set contract any equal duplicates
		// in the source collapse to one entry.
		CompactLinkedHashSet<G5Annotation> wrapped = new CompactLinkedHashSet<>();
		Iterables.addAll(wrapped, this.annotations);
		this.annotations = MdCollections.wrap(wrapped);
	}

	public IBslStructureLayoutRtMetadata build() {
		// A second call returns at once, so the copies and the cache are made only once, and
		// equals and hashCode can call build on every use.
		if (_locked) {
			return this;
		}
		if (fieldsMd != null) {
			// fieldsMd is replaced with the result of MdCollections.copyOf before the type check
			// below, so a build that throws on the type still leaves this replacement in place
			// while the builder stays unlocked.
			fieldsMd = MdCollections.copyOf((Collection) fieldsMd);
		}
		// type is the only required value at this level; fields, constructors and annotations may
		// all be absent.
		if (type == null) {
			throw new RtMetadataFieldNotInitializedException("type");
		}
		if (ctorsMd != null) {
			ctorsMd = MdCollections.copyOf((Collection) ctorsMd);
		}
		if (annotations != null) {
			annotations = MdCollections.copyOf(annotations);
		}
		// The cache is created from this builder after every collection has been replaced and
		// before _locked is set.
		this.layoutCache = new IStructureLayoutRtMetadata.StructureLayoutCache(this);
		// Locking comes last, so an exception above leaves the builder unlocked and it can be
		// corrected and built again.
		_locked = true;
		return this;
	}

	private void checkNotLocked() {
		if (_locked) {
			throw new RtMetadataLockedException();
		}
	}

	@Override
	public void setField(String fieldName, Object value) {
		checkNotLocked();
		// Targets are chosen by name. The collection keys use the same empty-to-null rule as the
		// typed setters. value is cast unchecked, so a value of the wrong class throws
		// ClassCastException, and a null collection throws NullPointerException at isEmpty.
		if (fieldName.equals("fieldsMd")) {
			if (((MdList<? extends BslStructureFieldRtMetadata>)value).isEmpty()) {
				this.fieldsMd = null;
				return;
			}
			this.fieldsMd = (MdList<? extends BslStructureFieldRtMetadata>)value;
			return;
		}
		else if (fieldName.equals("type")) {
			// Unlike the collections, type is assigned as given, null included.
			this.type = (IG5StructuralType)value;
			return;
		}
		else if (fieldName.equals("ctorsMd")) {
			if (((MdList<IConstructorRtMetadata>)value).isEmpty()) {
				this.ctorsMd = null;
				return;
			}
			this.ctorsMd = (MdList<IConstructorRtMetadata>)value;
			return;
		}
		else if (fieldName.equals("annotations")) {
			if (((MdCollection<G5Annotation>)value).isEmpty()) {
				this.annotations = null;
				return;
			}
			this.annotations = (MdCollection<G5Annotation>)value;
			return;
		}
		// Names other than fieldsMd, type, ctorsMd and annotations are rejected.
		throw new IllegalArgumentException("Unknown field: " + fieldName);
	}

	@Override
	public boolean equals(Object obj) {
		// build runs first, so comparing a builder locks it, and the call throws
		// RtMetadataFieldNotInitializedException if type is still null.
		build();
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Any IBslStructureLayoutRtMetadata can match, not only this builder class, because the
		// comparison goes through the other side's accessors.
		if (!(obj instanceof IBslStructureLayoutRtMetadata)) {
			return false;
		}

		IBslStructureLayoutRtMetadata other = (IBslStructureLayoutRtMetadata)obj;
		if (this.fieldsMd() == null) {
			if(other.fieldsMd() != null) {
				return false;
			}
		}
		else {
			if (other.fieldsMd() == null) {
				return false;
			}
			// Elements are compared in iteration order through nodeEquals. Lists of different
			// length differ, because whichever iterator still has elements decides the result.
			Iterator<? extends BslStructureFieldRtMetadata> it1 = fieldsMd().iterator();
			Iterator<? extends BslStructureFieldRtMetadata> it2 = other.fieldsMd().iterator();
			while (it1.hasNext()) {
				if (!it2.hasNext()) {
					return false;
				}
				// The cast needs each entry of this builder's field list to be an IMetadataNode;
				// the other side's entries are passed as they are.
				if (!RtMetadataUtils.nodeEquals((IMetadataNode)it1.next(), it2.next())) {
					return false;
				}
			}
			if (it2.hasNext()) {
				return false;
			}
		}
		// Reached only when the field lists matched element by element. type is then compared with
		// plain equals.
		if (this.type() == null) {
			if(other.type() != null) {
				return false;
			}
		}
		else if (!this.type.equals(other.type())) {
			return false;
		}
		if (this.ctorsMd() == null) {
			if(other.ctorsMd() != null) {
				return false;
			}
		}
		else {
			if (other.ctorsMd() == null) {
				return false;
			}
			// Constructors use the same in-order, length-sensitive comparison through nodeEquals
			// as the fields.
			Iterator<IConstructorRtMetadata> it1 = ctorsMd().iterator();
			Iterator<IConstructorRtMetadata> it2 = other.ctorsMd().iterator();
			while (it1.hasNext()) {
				if (!it2.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode)it1.next(), it2.next())) {
					return false;
				}
			}
			if (it2.hasNext()) {
				return false;
			}
		}
		if (this.annotations() == null) {
			if(other.annotations() != null) {
				return false;
			}
		}
		else {
			if (other.annotations() == null) {
				return false;
			}
			// Annotations compare as sets: equal sizes, then every element of this side must be
			// contained in the other. So {A, B} equals {B, A}, while {A, B} against {A, B, C}
			// fails at the size check.
			if (annotations().size() != other.annotations().size()) {
				return false;
			}
			for (G5Annotation t : annotations()) {
				if(!other.annotations().contains(t)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean isEqualTo(Object obj) {
		// Runs the same checks in the same order as equals, so the two methods agree for any
		// argument. It also builds, and so locks, this builder.
		build();
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof IBslStructureLayoutRtMetadata)) {
			return false;
		}

		IBslStructureLayoutRtMetadata other = (IBslStructureLayoutRtMetadata)obj;
		if (this.fieldsMd() == null) {
			if(other.fieldsMd() != null) {
				return false;
			}
		}
		else {
			if (other.fieldsMd() == null) {
				return false;
			}
			Iterator<? extends BslStructureFieldRtMetadata> it1 = fieldsMd().iterator();
			Iterator<? extends BslStructureFieldRtMetadata> it2 = other.fieldsMd().iterator();
			while (it1.hasNext()) {
				if (!it2.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode)it1.next(), it2.next())) {
					return false;
				}
			}
			if (it2.hasNext()) {
				return false;
			}
		}
		if (this.type() == null) {
			if(other.type() != null) {
				return false;
			}
		}
		else if (!this.type.equals(other.type())) {
			return false;
		}
		if (this.ctorsMd() == null) {
			if(other.ctorsMd() != null) {
				return false;
			}
		}
		else {
			if (other.ctorsMd() == null) {
				return false;
			}
			Iterator<IConstructorRtMetadata> it1 = ctorsMd().iterator();
			Iterator<IConstructorRtMetadata> it2 = other.ctorsMd().iterator();
			while (it1.hasNext()) {
				if (!it2.hasNext()) {
					return false;
				}
				if (!RtMetadataUtils.nodeEquals((IMetadataNode)it1.next(), it2.next())) {
					return false;
				}
			}
			if (it2.hasNext()) {
				return false;
			}
		}
		if (this.annotations() == null) {
			if(other.annotations() != null) {
				return false;
			}
		}
		else {
			if (other.annotations() == null) {
				return false;
			}
			if (annotations().size() != other.annotations().size()) {
				return false;
			}
			for (G5Annotation t : annotations()) {
				if(!other.annotations().contains(t)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Building first means the hash comes from the locked state, which this builder's mutators
		// can no longer change.
		build();
		final int prime = 31;
		// Each field and constructor folds in as h = 31 * h + elementHash, with int overflow
		// wrapping; each annotation adds its hash, so their order does not count. For a single
		// field with content hash 5 and nothing else set, h = 31 * 58 + 5 = 1803.
		int h = 58;
		if (this.fieldsMd() != null) {
			Iterator<? extends BslStructureFieldRtMetadata> it = fieldsMd().iterator();
			while (it.hasNext()) {
				h = prime * h + RtMetadataUtils.nodeHash((IMetadataNode)it.next());
			}
		}
		// type is folded in between the fields and the constructors. build above has already
		// thrown if it was null.
		if (this.type != null) {
			h = prime * h + this.type.hashCode();
		}
		if (this.ctorsMd() != null) {
			Iterator<IConstructorRtMetadata> it = ctorsMd().iterator();
			while (it.hasNext()) {
				h = prime * h + RtMetadataUtils.nodeHash((IMetadataNode)it.next());
			}
		}
		// A null set and an empty one both add nothing, which matches equals treating them alike.
		if (this.annotations != null) {
			for (G5Annotation t : annotations()) {
				h += Objects.hashCode(t);
			}
		}
		return h;
	}

	/**
	 * Вычисляет хешкод.
	 *
	 * @return hashCode
	 */
	@Override
	public int computeHashCode() {
		// Same computation as hashCode, step for step, so both return the same value.
		build();
		final int prime = 31;
		int h = 58;
		if (this.fieldsMd() != null) {
			Iterator<? extends BslStructureFieldRtMetadata> it = fieldsMd().iterator();
			while (it.hasNext()) {
				h = prime * h + RtMetadataUtils.nodeHash((IMetadataNode)it.next());
			}
		}
		if (this.type != null) {
			h = prime * h + this.type.hashCode();
		}
		if (this.ctorsMd() != null) {
			Iterator<IConstructorRtMetadata> it = ctorsMd().iterator();
			while (it.hasNext()) {
				h = prime * h + RtMetadataUtils.nodeHash((IMetadataNode)it.next());
			}
		}
		if (this.annotations != null) {
			for (G5Annotation t : annotations()) {
				h += Objects.hashCode(t);
			}
		}
		return h;
	}

	@Override
	public IRtMetadata toRtMetadata() {
		// Returns this same object after building, so the builder and the finished metadata are
		// one instance.
		return this.build();
	}

	/**
	 * Реализация строителя метаданных поля структурированного типа BSL.
	 */
	public static final class BslStructureFieldRtMetadataBuilder
			implements BslStructureFieldRtMetadata, IMetadataBuilder, IMetadataNode {
		/**
		 * Выражение вычисления инициализирующего значения.
		 */
		private Value initValue;

		/**
		 * Набор полных имен поля.
		 */
		private QNames names;

		/**
		 * Допустимые типы данных.
		 */
		private G5TypeSet types;

		/**
		 * Тип доступа: read-only или read-write.
		 */
		private boolean readOnly;

		/**
		 * Флаг, указывающий, что данное поле структурного типа переопределяет поле базового типа.
		 */
		private boolean override;

		/**
		 * Признак того, установлен ли начальный объект.
		 */
		private boolean hasInitialValue;

		/**
		 * Аннотации поля BSL структуры.
		 */
		private MdCollection<G5Annotation> annotations;

		/**
		 * Фасеты BSL поля.
		 */
		private MdList<IValueFacetRtMetadata> primaryFacets;

		/**
		 * Фасеты BSL поля.
		 */
		private MdList<IValueFacetRtMetadata> secondaryFacets;

		/**
		 * Set only by this field builder's own build, and checked by every mutator here.
		 */
		private boolean _locked = false;

		private BslStructureFieldRtMetadataBuilder() {
			// Empty.
		}

		/** @see #initValue() */
		public BslStructureFieldRtMetadataBuilder setInitValue(@Nullable Value initValue) {
			checkNotLocked();
			// null is accepted and means no init expression. hasInitialValue is a separate flag
			// and is not changed here.
			this.initValue = initValue;
			return this;
		}

		/**
		 * Возвращает выражение вычисления инициализирующего значения.
		 *
		 * @return initValue
		 */
		@Override
		public Value initValue() {
			return initValue;
		}

		/** @see #names() */
		public BslStructureFieldRtMetadataBuilder setNames(QNames names) {
			checkNotLocked();
			// names is required: build throws RtMetadataFieldNotInitializedException while it is
			// null.
			this.names = names;
			return this;
		}

		/**
		 * Возвращает набор полных имен поля.
		 *
		 * @return names
		 */
		@Override
		public QNames names() {
			return names;
		}

		/** @see #types() */
		public BslStructureFieldRtMetadataBuilder setTypes(G5TypeSet types) {
			checkNotLocked();
			// types is required by build in the same way as names.
			this.types = types;
			return this;
		}

		/**
		 * Возвращает допустимые типы данных.
		 *
		 * @return types
		 */
		@Override
		public G5TypeSet types() {
			return types;
		}

		/** @see #isReadOnly() */
		public BslStructureFieldRtMetadataBuilder setReadOnly(boolean readOnly) {
			checkNotLocked();
			this.readOnly = readOnly;
			return this;
		}

		/**
		 * Возвращает тип доступа: read-only или read-write.
		 *
		 * @return readOnly
		 */
		@Override
		public boolean isReadOnly() {
			return readOnly;
		}

		/** @see #isOverride() */
		public BslStructureFieldRtMetadataBuilder setOverride(boolean override) {
			checkNotLocked();
			this.override = override;
			return this;
		}

		/**
		 * Возвращает флаг, указывающий, что данное поле структурного типа переопределяет поле базового типа.
		 *
		 * @return override
		 */
		@Override
		public boolean isOverride() {
			return override;
		}

		/** @see #hasInitialValue() */
		public BslStructureFieldRtMetadataBuilder setHasInitialValue(boolean hasInitialValue) {
			checkNotLocked();
			// Kept apart from initValue, so setting one never changes the other.
			this.hasInitialValue = hasInitialValue;
			return this;
		}

		/**
		 * Возвращает признак того, установлен ли начальный объект.
		 *
		 * @return hasInitialValue
		 */
		@Override
		public boolean hasInitialValue() {
			return hasInitialValue;
		}

		/** @see #annotations() */
		public BslStructureFieldRtMetadataBuilder addAnnotations(G5Annotation annotations) {
			checkNotLocked();
			if (this.annotations == null) {
				// Same lazy set creation as the layout's annotations, so repeated equal
				// annotations are stored once.
				this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
			}
			((Set) this.annotations).add(annotations);
			return this;
		}

		/** @see #annotations() */
		public BslStructureFieldRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> annotations) {
			checkNotLocked();
			if (this.annotations == null) {
				this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
			}
			for (G5Annotation t : annotations) {
				((Set) this.annotations).add(t);
			}
			return this;
		}

		/** @see #annotations() */
		public BslStructureFieldRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> annotations) {
			checkNotLocked();
			if (this.annotations == null) {
				this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
			}
			((Set) this.annotations).addAll(annotations);
			return this;
		}

		/** @see #annotations() */
		public BslStructureFieldRtMetadataBuilder clearAnnotations() {
			checkNotLocked();
			if (this.annotations == null) {
				// Leaves an empty non-null set, which annotations() reports the same way as null.
				this.annotations = MdCollections.wrap(new CompactLinkedHashSet<>());
			}
			((Set) this.annotations).clear();
			return this;
		}

		/** @see #annotations() */
		public BslStructureFieldRtMetadataBuilder removeAnnotations(G5Annotation annotations) {
			checkNotLocked();
			// With no set there is nothing to remove, and none is created.
			if (this.annotations == null) {
				return this;
			}
			((Set) this.annotations).remove(annotations);
			return this;
		}

		/** @see #annotations() */
		public BslStructureFieldRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> annotations) {
			checkNotLocked();
			// Empty input is stored as null. Non-empty input is kept as the same object, so later
			// add and remove calls act on it.
			if (annotations.isEmpty()) {
				this.annotations = null;
				return this;
			}
			this.annotations = annotations;
			return this;
		}

		/**
		 * Возвращает аннотации поля BSL структуры.
		 *
		 * @return annotations
		 */
		@Override
		public MdCollection<G5Annotation> annotations() {
			if (annotations == null) {
				return MdCollection.empty();
			}
			return annotations;
		}

		/** @see #primaryFacets() */
		public BslStructureFieldRtMetadataBuilder addPrimaryFacets(IValueFacetRtMetadata primaryFacets) {
			checkNotLocked();
			// Facets go into a list, so unlike annotations, duplicates are kept and their order
			// counts for equals and hashCode.
			if (this.primaryFacets == null) {
				this.primaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			((List) this.primaryFacets).add(primaryFacets);
			return this;
		}

		/** @see #primaryFacets() */
		public BslStructureFieldRtMetadataBuilder addAllPrimaryFacets(Iterable<IValueFacetRtMetadata> primaryFacets) {
			checkNotLocked();
			if (this.primaryFacets == null) {
				this.primaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			for (IValueFacetRtMetadata t : primaryFacets) {
				((List) this.primaryFacets).add(t);
			}
			return this;
		}

		/** @see #primaryFacets() */
		public BslStructureFieldRtMetadataBuilder addAllPrimaryFacets(Collection<IValueFacetRtMetadata> primaryFacets) {
			checkNotLocked();
			// Appends the whole argument in its iteration order after any facets already present.
			if (this.primaryFacets == null) {
				this.primaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			((List) this.primaryFacets).addAll(primaryFacets);
			return this;
		}

		/** @see #primaryFacets() */
		public BslStructureFieldRtMetadataBuilder clearPrimaryFacets() {
			checkNotLocked();
			// Leaves an empty non-null list, which primaryFacets() reports the same way as null.
			if (this.primaryFacets == null) {
				this.primaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			((List) this.primaryFacets).clear();
			return this;
		}

		/** @see #primaryFacets() */
		public BslStructureFieldRtMetadataBuilder setPrimaryFacets(MdList<IValueFacetRtMetadata> primaryFacets) {
			checkNotLocked();
			// Empty input is stored as null, as for every collection in this class.
			if (primaryFacets.isEmpty()) {
				this.primaryFacets = null;
				return this;
			}
			this.primaryFacets = primaryFacets;
			return this;
		}

		/**
		 * Возвращает фасеты BSL поля.
		 *
		 * @return primaryFacets
		 */
		@Override
		public MdList<IValueFacetRtMetadata> primaryFacets() {
			if (primaryFacets == null) {
				return MdList.empty();
			}
			return primaryFacets;
		}

		/** @see #secondaryFacets() */
		public BslStructureFieldRtMetadataBuilder addSecondaryFacets(IValueFacetRtMetadata secondaryFacets) {
			checkNotLocked();
			// Secondary facets follow the same rules as the primary ones. equals compares the two
			// lists separately, so the same facet placed in the other list makes two fields
			// unequal.
			if (this.secondaryFacets == null) {
				this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			((List) this.secondaryFacets).add(secondaryFacets);
			return this;
		}

		/** @see #secondaryFacets() */
		public BslStructureFieldRtMetadataBuilder addAllSecondaryFacets(Iterable<IValueFacetRtMetadata> secondaryFacets) {
			checkNotLocked();
			if (this.secondaryFacets == null) {
				this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			for (IValueFacetRtMetadata t : secondaryFacets) {
				((List) this.secondaryFacets).add(t);
			}
			return this;
		}

		/** @see #secondaryFacets() */
		public BslStructureFieldRtMetadataBuilder addAllSecondaryFacets(Collection<IValueFacetRtMetadata> secondaryFacets) {
			checkNotLocked();
			if (this.secondaryFacets == null) {
				this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			((List) this.secondaryFacets).addAll(secondaryFacets);
			return this;
		}

		/** @see #secondaryFacets() */
		public BslStructureFieldRtMetadataBuilder clearSecondaryFacets() {
			checkNotLocked();
			if (this.secondaryFacets == null) {
				this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
			}
			((List) this.secondaryFacets).clear();
			return this;
		}

		/** @see #secondaryFacets() */
		public BslStructureFieldRtMetadataBuilder setSecondaryFacets(MdList<IValueFacetRtMetadata> secondaryFacets) {
			checkNotLocked();
			// Empty input becomes null, so secondaryFacets() then returns MdList.empty().
			if (secondaryFacets.isEmpty()) {
				this.secondaryFacets = null;
				return this;
			}
			this.secondaryFacets = secondaryFacets;
			return this;
		}

		/**
		 * Возвращает фасеты BSL поля.
		 *
		 * @return secondaryFacets
		 */
		@Override
		public MdList<IValueFacetRtMetadata> secondaryFacets() {
			if (secondaryFacets == null) {
				return MdList.empty();
			}
			return secondaryFacets;
		}

		/**
		 * Создаёт новый строитель.
		 *
		 * @return новый строитель
		 */
		public static BslStructureFieldRtMetadataBuilder create() {
			return new BslStructureFieldRtMetadataBuilder();
		}

		/**
		 * Создаёт строитель на основе существующих метаданных.
		 *
		 * @return новый строитель
		 */
		public static BslStructureFieldRtMetadataBuilder create(BslStructureFieldRtMetadata original) {
			// Collections are copied from the original's getters, so an unset one arrives as an
			// empty collection rather than null.
			BslStructureFieldRtMetadataBuilder builder = create();
			builder.initValue = original.initValue();
			builder.names = original.names();
			builder.types = original.types();
			builder.readOnly = original.isReadOnly();
			builder.override = original.isOverride();
			builder.hasInitialValue = original.hasInitialValue();
			builder.annotations = original.annotations();
			builder.primaryFacets = original.primaryFacets();
			builder.secondaryFacets = original.secondaryFacets();
			// Replaces the collections taken from original with new containers, so add and remove
			// calls on this builder never reach the original's collections; the elements stay
			// shared.
			builder.rewrapCollections();
			return builder;
		}

		/**
		 * Same as the layout's rewrapCollections: annotations go into a new set and the two facet
		 * lists into new lists.
		 */
		public void rewrapCollections() {
			if (primaryFacets != null) {
				// Facet elements are shared with the source; only the lists are new.
				this.primaryFacets = MdCollections.wrap(new ArrayList<>(primaryFacets));
			}
			if (secondaryFacets != null) {
				this.secondaryFacets = MdCollections.wrap(new ArrayList<>(secondaryFacets));
			}
			if (annotations == null) {
				return;
			}
			CompactLinkedHashSet<G5Annotation> wrapped = new CompactLinkedHashSet<>();
			// A fresh set takes the annotations, so by the Set contract equal duplicates collapse
			// to one.
			Iterables.addAll(wrapped, this.annotations);
			this.annotations = MdCollections.wrap(wrapped);
		}

		public BslStructureFieldRtMetadata build() {
			// Returns at once when already locked, because equals and hashCode call build on every
			// use.
			if (_locked) {
				return this;
			}
			// names and types are the required values here; initValue, the flags and the
			// collections may all be absent.
			if (names == null) {
				throw new RtMetadataFieldNotInitializedException("names");
			}
			if (types == null) {
				throw new RtMetadataFieldNotInitializedException("types");
			}
			// Each collection goes through MdCollections.copyOf only when present, so absent ones
			// stay null.
			if (annotations != null) {
				annotations = MdCollections.copyOf(annotations);
			}
			if (primaryFacets != null) {
				primaryFacets = MdCollections.copyOf((Collection) primaryFacets);
			}
			if (secondaryFacets != null) {
				secondaryFacets = MdCollections.copyOf((Collection) secondaryFacets);
			}
			// Locked last, so a missing names or types leaves the builder unlocked and open to
			// correction.
			_locked = true;
			return this;
		}

		private void checkNotLocked() {
			if (_locked) {
				throw new RtMetadataLockedException();
			}
		}

		@Override
		public void setField(String fieldName, Object value) {
			checkNotLocked();
			// Keys follow the accessor names, so the flags are set with "isReadOnly" and
			// "isOverride", not with the field names.
			if (fieldName.equals("initValue")) {
				this.initValue = (Value)value;
				return;
			}
			else if (fieldName.equals("names")) {
				this.names = (QNames)value;
				return;
			}
			else if (fieldName.equals("types")) {
				this.types = (G5TypeSet)value;
				return;
			}
			else if (fieldName.equals("isReadOnly")) {
				// Unboxing from Object: a null value throws NullPointerException and a value that
				// is not a Boolean throws ClassCastException.
				this.readOnly = (boolean)value;
				return;
			}
			else if (fieldName.equals("isOverride")) {
				this.override = (boolean)value;
				return;
			}
			else if (fieldName.equals("hasInitialValue")) {
				this.hasInitialValue = (boolean)value;
				return;
			}
			else if (fieldName.equals("annotations")) {
				// The three collection keys apply the same empty-to-null rule as the typed
				// setters.
				if (((MdCollection<G5Annotation>)value).isEmpty()) {
					this.annotations = null;
					return;
				}
				this.annotations = (MdCollection<G5Annotation>)value;
				return;
			}
			else if (fieldName.equals("primaryFacets")) {
				if (((MdList<IValueFacetRtMetadata>)value).isEmpty()) {
					this.primaryFacets = null;
					return;
				}
				this.primaryFacets = (MdList<IValueFacetRtMetadata>)value;
				return;
			}
			else if (fieldName.equals("secondaryFacets")) {
				if (((MdList<IValueFacetRtMetadata>)value).isEmpty()) {
					this.secondaryFacets = null;
					return;
				}
				this.secondaryFacets = (MdList<IValueFacetRtMetadata>)value;
				return;
			}
			// Any other name is rejected, including "readOnly" and "override".
			throw new IllegalArgumentException("Unknown field: " + fieldName);
		}

		@Override
		public boolean equals(Object obj) {
			// As in the layout's equals, building first locks this builder and throws if names or
			// types is unset.
			build();
			if (obj == this) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// Any BslStructureFieldRtMetadata implementation can compare equal, because the
			// comparison goes through the other side's accessors.
			if (!(obj instanceof BslStructureFieldRtMetadata)) {
				return false;
			}

			BslStructureFieldRtMetadata other = (BslStructureFieldRtMetadata)obj;
			if (this.initValue() == null) {
				if(other.initValue() != null) {
					return false;
				}
			}
			else if (!this.initValue.equals(other.initValue())) {
				return false;
			}
			if (this.names() == null) {
				if(other.names() != null) {
					return false;
				}
			}
			else if (!this.names.equals(other.names())) {
				return false;
			}
			if (this.types() == null) {
				if(other.types() != null) {
					return false;
				}
			}
			else if (!this.types.equals(other.types())) {
				return false;
			}
			// The three flags compare directly, so two fields that differ only in readOnly are
			// unequal.
			if (this.readOnly != other.isReadOnly()) {
				return false;
			}
			if (this.override != other.isOverride()) {
				return false;
			}
			if (this.hasInitialValue != other.hasInitialValue()) {
				return false;
			}
			if (this.annotations() == null) {
				if(other.annotations() != null) {
					return false;
				}
			}
			else {
				if (other.annotations() == null) {
					return false;
				}
				// The same order-free set comparison as in the layout: sizes first, then
				// containment.
				if (annotations().size() != other.annotations().size()) {
					return false;
				}
				for (G5Annotation t : annotations()) {
					if(!other.annotations().contains(t)) {
						return false;
					}
				}
			}
			if (this.primaryFacets() == null) {
				if (other.primaryFacets() != null) {
					return false;
				}
			}
			else {
				if (other.primaryFacets() == null) {
					return false;
				}
				Iterator<IValueFacetRtMetadata> it1 = primaryFacets().iterator();
				Iterator<IValueFacetRtMetadata> it2 = other.primaryFacets().iterator();
				while (it1.hasNext()) {
					if (!it2.hasNext()) {
						return false;
					}
					// Facets compare with Objects.equals in list order, not with nodeEquals as
					// the layout's fields do.
					if (!Objects.equals(it1.next(), it2.next())) {
						return false;
					}
				}
				if (it2.hasNext()) {
					return false;
				}
			}
			if (this.secondaryFacets() == null) {
				if (other.secondaryFacets() != null) {
					return false;
				}
			}
			else {
				if (other.secondaryFacets() == null) {
					return false;
				}
				Iterator<IValueFacetRtMetadata> it1 = secondaryFacets().iterator();
				Iterator<IValueFacetRtMetadata> it2 = other.secondaryFacets().iterator();
				while (it1.hasNext()) {
					if (!it2.hasNext()) {
						return false;
					}
					if (!Objects.equals(it1.next(), it2.next())) {
						return false;
					}
				}
				if (it2.hasNext()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean isEqualTo(Object obj) {
			// Runs the same checks in the same order as equals, so both agree, and it builds this
			// builder too.
			build();
			if (obj == this) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof BslStructureFieldRtMetadata)) {
				return false;
			}

			BslStructureFieldRtMetadata other = (BslStructureFieldRtMetadata)obj;
			if (this.initValue() == null) {
				if(other.initValue() != null) {
					return false;
				}
			}
			else if (!this.initValue.equals(other.initValue())) {
				return false;
			}
			if (this.names() == null) {
				if(other.names() != null) {
					return false;
				}
			}
			else if (!this.names.equals(other.names())) {
				return false;
			}
			if (this.types() == null) {
				if(other.types() != null) {
					return false;
				}
			}
			else if (!this.types.equals(other.types())) {
				return false;
			}
			if (this.readOnly != other.isReadOnly()) {
				return false;
			}
			if (this.override != other.isOverride()) {
				return false;
			}
			if (this.hasInitialValue != other.hasInitialValue()) {
				return false;
			}
			if (this.annotations() == null) {
				if(other.annotations() != null) {
					return false;
				}
			}
			else {
				if (other.annotations() == null) {
					return false;
				}
				if (annotations().size() != other.annotations().size()) {
					return false;
				}
				for (G5Annotation t : annotations()) {
					if(!other.annotations().contains(t)) {
						return false;
					}
				}
			}
			if (this.primaryFacets() == null) {
				if (other.primaryFacets() != null) {
					return false;
				}
			}
			else {
				if (other.primaryFacets() == null) {
					return false;
				}
				Iterator<IValueFacetRtMetadata> it1 = primaryFacets().iterator();
				Iterator<IValueFacetRtMetadata> it2 = other.primaryFacets().iterator();
				while (it1.hasNext()) {
					if (!it2.hasNext()) {
						return false;
					}
					if (!Objects.equals(it1.next(), it2.next())) {
						return false;
					}
				}
				if (it2.hasNext()) {
					return false;
				}
			}
			if (this.secondaryFacets() == null) {
				if (other.secondaryFacets() != null) {
					return false;
				}
			}
			else {
				if (other.secondaryFacets() == null) {
					return false;
				}
				Iterator<IValueFacetRtMetadata> it1 = secondaryFacets().iterator();
				Iterator<IValueFacetRtMetadata> it2 = other.secondaryFacets().iterator();
				while (it1.hasNext()) {
					if (!it2.hasNext()) {
						return false;
					}
					if (!Objects.equals(it1.next(), it2.next())) {
						return false;
					}
				}
				if (it2.hasNext()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Building first fixes the state the hash is computed from.
			build();
			final int prime = 31;
			int h = 58;
			if (this.initValue != null) {
				h = prime * h + this.initValue.hashCode();
			}
			if (this.names != null) {
				h = prime * h + this.names.hashCode();
			}
			if (this.types != null) {
				h = prime * h + this.types.hashCode();
			}
			// Each flag adds a step even when false, so it still shifts the hash. With no
			// initValue, names hash 2, types hash 3, all flags false and no collections, h goes
			// 58, 1800, 55803, 1729893, 53626683, 1662427173.
			h = prime * h + (this.readOnly ? 1 : 0);
			h = prime * h + (this.override ? 1 : 0);
			h = prime * h + (this.hasInitialValue ? 1 : 0);
			// Annotation hashes are added, not folded, so their order does not count, while the
			// facet steps after them fold in list order.
			if (this.annotations != null) {
				for (G5Annotation t : annotations()) {
					h += Objects.hashCode(t);
				}
			}
			// Facets hash with Objects.hashCode, which matches the Objects.equals comparison in
			// equals, and a null facet contributes 0.
			if (this.primaryFacets() != null) {
				Iterator<IValueFacetRtMetadata> it = primaryFacets().iterator();
				while (it.hasNext()) {
					h = prime * h + Objects.hashCode(it.next());
				}
			}
			if (this.secondaryFacets() != null) {
				Iterator<IValueFacetRtMetadata> it = secondaryFacets().iterator();
				while (it.hasNext()) {
					h = prime * h + Objects.hashCode(it.next());
				}
			}
			return h;
		}

		/**
		 * Вычисляет хешкод.
		 *
		 * @return hashCode
		 */
		@Override
		public int computeHashCode() {
			// Same computation as hashCode, step for step, so both return the same value.
			build();
			final int prime = 31;
			int h = 58;
			if (this.initValue != null) {
				h = prime * h + this.initValue.hashCode();
			}
			if (this.names != null) {
				h = prime * h + this.names.hashCode();
			}
			if (this.types != null) {
				h = prime * h + this.types.hashCode();
			}
			h = prime * h + (this.readOnly ? 1 : 0);
			h = prime * h + (this.override ? 1 : 0);
			h = prime * h + (this.hasInitialValue ? 1 : 0);
			if (this.annotations != null) {
				for (G5Annotation t : annotations()) {
					h += Objects.hashCode(t);
				}
			}
			if (this.primaryFacets() != null) {
				Iterator<IValueFacetRtMetadata> it = primaryFacets().iterator();
				while (it.hasNext()) {
					h = prime * h + Objects.hashCode(it.next());
				}
			}
			if (this.secondaryFacets() != null) {
				Iterator<IValueFacetRtMetadata> it = secondaryFacets().iterator();
				while (it.hasNext()) {
					h = prime * h + Objects.hashCode(it.next());
				}
			}
			return h;
		}

		@Override
		public IRtMetadata toRtMetadata() {
			// Returns this field builder itself once it is built.
			return this.build();
		}
	}
}
