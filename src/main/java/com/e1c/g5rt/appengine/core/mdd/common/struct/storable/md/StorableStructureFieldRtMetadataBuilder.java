/*
 * Models the runtime metadata of one stored structure field: a required id, names and type set,
 * three flags, an annotation collection and two ordered facet lists. Instances come only from the
 * two create methods. Callers fill them through the setters, the add, remove and clear helpers, or
 * setField by metadata name, and finish with build, which rejects a missing id, names or types
 * before freezing the instance. Collection fields stay null until first used, and every getter
 * turns null into an empty collection, so readers never see null. Comparison and hashing treat
 * annotations as an unordered group and both facet lists as ordered sequences.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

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
import java.util.UUID;

/**
 * One object serves as both builder and result. Setters fill it, build() locks it, and the same
 * instance is returned as IStorableStructureFieldRtMetadata. Every mutator goes through
 * checkNotLocked. Also, equals, hashCode, isEqualTo, computeHashCode and toRtMetadata all lock it
 * as a side effect.
 */
public final  class StorableStructureFieldRtMetadataBuilder
    implements IStorableStructureFieldRtMetadata, IMetadataBuilder, IMetadataNode
{
    /**
     * Required: build throws RtMetadataFieldNotInitializedException while this, names or types is
     * still null, checking them in the order id, names, types.
     */
    private UUID								id;
    private QNames								names;
    private G5TypeSet							types;
    /**
     * The three flags default to false, and build does not check them.
     */
    private boolean								readOnly;
    private boolean								override;
    private boolean								hasInitialValue;
    /**
     * Null means no annotations, and annotations() then returns MdCollection.empty(). Null and
     * empty compare and hash the same, since both yield no elements.
     */
    private MdCollection<G5Annotation>			annotations;
    /**
     * Ordered list: element order counts in equals and hashCode. Null means empty, as with
     * annotations.
     */
    private MdList<IValueFacetRtMetadata>		primaryFacets;
    private MdList<IValueFacetRtMetadata>		secondaryFacets;


    /**
     * Each setter checks the lock first, so after build it throws RtMetadataLockedException and
     * leaves the field untouched. It returns this for chaining, and it accepts null; only build
     * rejects a null required field.
     */
    public StorableStructureFieldRtMetadataBuilder setId(UUID id)
    {
        checkNotLocked();
        this.id = id;
        return this;
    }

    @Override
    public UUID id()
    {
        return id;
    }

    public StorableStructureFieldRtMetadataBuilder setNames(QNames names)
    {
        checkNotLocked();
        this.names = names;
        return this;
    }

    @Override
    public QNames names()
    {
        return names;
    }

    public StorableStructureFieldRtMetadataBuilder setTypes(G5TypeSet types)
    {
        checkNotLocked();
        this.types = types;
        return this;
    }

    @Override
    public G5TypeSet types()
    {
        return types;
    }

    public StorableStructureFieldRtMetadataBuilder setReadOnly(boolean readOnly)
    {
        checkNotLocked();
        this.readOnly = readOnly;
        return this;
    }

    @Override
    public boolean isReadOnly()
    {
        return readOnly;
    }

    public StorableStructureFieldRtMetadataBuilder setOverride(boolean value)
    {
        checkNotLocked();
        this.override = value;
        return this;
    }

    @Override
    public boolean isOverride()
    {
        return override;
    }

    public StorableStructureFieldRtMetadataBuilder setHasInitialValue(boolean hasInitialValue)
    {
        checkNotLocked();
        this.hasInitialValue = hasInitialValue;
        return this;
    }

    @Override
    public boolean hasInitialValue()
    {
        return hasInitialValue;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAnnotations(G5Annotation value)
    {
        checkNotLocked();
        // The set is created lazily on the first add, so an instance with no annotations keeps the
        // field null. The Set cast below succeeds only if the stored collection is itself a Set; a
        // collection passed to setAnnotations or setField is stored as is, so it must be one too
        // for later adds to work.
        if (this.annotations == null) {
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        ((Set<G5Annotation>) this.annotations).add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> collection)
    {
        checkNotLocked();
        if (this.annotations == null) {
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        // Java picks this overload only when the argument's static type is an Iterable that is not
        // a Collection, and its elements are added one at a time.
        for(G5Annotation item: collection) {
            ((Set<G5Annotation>) this.annotations).add(item);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> collection)
    {
        // For a Collection argument Java chooses this overload over the Iterable one, and the
        // whole batch goes in through a single addAll call.
        checkNotLocked();
        if (this.annotations == null) {
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        ((Set<G5Annotation>) this.annotations).addAll(collection);
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder clearAnnotations()
    {
        checkNotLocked();
        // Unlike setAnnotations with an empty collection, clearing leaves a non-null empty set
        // behind; the getters, equals and hashCode treat both states alike.
        if (this.annotations == null) {
            this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
        }
        ((Set<G5Annotation>) this.annotations).clear();
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder removeAnnotations(G5Annotation value)
    {
        checkNotLocked();
        // An unset collection has nothing to remove, so no set is created here and the field stays
        // null.
        if (this.annotations == null) {
            return this;
        }
        ((Set<G5Annotation>) this.annotations).remove(value);
        return this;
    }

    public StorableStructureFieldRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> collection)
    {
        checkNotLocked();
        // A null argument throws NullPointerException here. An empty collection is stored as null;
        // otherwise the caller's own object is kept, so changes the caller makes to it later show
        // through the getter until build swaps in the copyOf result.
        if (collection.isEmpty()) {
            this.annotations = null;
        } else {
            this.annotations = collection;
        }
        return this;
    }

    @Override
    public MdCollection<G5Annotation> annotations()
    {
        if (annotations == null) {
            return MdCollection.<G5Annotation>empty();
        }
        return annotations;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addPrimaryFacets(IValueFacetRtMetadata value)
    {
        checkNotLocked();
        if (this.primaryFacets == null) {
            // ArrayList keeps insertion order and duplicates, so adding the same facet twice
            // stores it twice, and both copies take part in equals and hashCode.
            this.primaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        ((List<IValueFacetRtMetadata>) this.primaryFacets).add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAllPrimaryFacets(Iterable<IValueFacetRtMetadata> collection)
    {
        checkNotLocked();
        if (this.primaryFacets == null) {
            this.primaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        for(IValueFacetRtMetadata item: collection) {
            ((List<IValueFacetRtMetadata>) this.primaryFacets).add(item);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAllPrimaryFacets(Collection<IValueFacetRtMetadata> collection)
    {
        checkNotLocked();
        if (this.primaryFacets == null) {
            this.primaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        ((List<IValueFacetRtMetadata>) this.primaryFacets).addAll(collection);
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder clearPrimaryFacets()
    {
        checkNotLocked();
        // As with annotations, clearing an unset list first creates an empty one, so the field
        // ends non-null but still reads as empty.
        if (this.primaryFacets == null) {
            this.primaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        ((List<IValueFacetRtMetadata>) this.primaryFacets).clear();
        return this;
    }

    public StorableStructureFieldRtMetadataBuilder setPrimaryFacets(MdList<IValueFacetRtMetadata> collection)
    {
        checkNotLocked();
        // Same empty-to-null rule as setAnnotations; a non-empty list object is kept as given.
        if (collection.isEmpty()) {
            this.primaryFacets = null;
        } else {
            this.primaryFacets = collection;
        }
        return this;
    }

    @Override
    public MdList<IValueFacetRtMetadata> primaryFacets()
    {
        if (primaryFacets == null) {
            return MdList.<IValueFacetRtMetadata>empty();
        }
        return primaryFacets;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addSecondaryFacets(IValueFacetRtMetadata value)
    {
        checkNotLocked();
        if (this.secondaryFacets == null) {
            this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        ((List<IValueFacetRtMetadata>) this.secondaryFacets).add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAllSecondaryFacets(Iterable<IValueFacetRtMetadata> collection)
    {
        checkNotLocked();
        if (this.secondaryFacets == null) {
            this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        for(IValueFacetRtMetadata item: collection) {
            ((List<IValueFacetRtMetadata>) this.secondaryFacets).add(item);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder addAllSecondaryFacets(Collection<IValueFacetRtMetadata> collection)
    {
        checkNotLocked();
        if (this.secondaryFacets == null) {
            this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        ((List<IValueFacetRtMetadata>) this.secondaryFacets).addAll(collection);
        return this;
    }

    @SuppressWarnings("unchecked")
    public StorableStructureFieldRtMetadataBuilder clearSecondaryFacets()
    {
        checkNotLocked();
        if (this.secondaryFacets == null) {
            this.secondaryFacets = MdCollections.wrap(new ArrayList<>());
        }
        ((List<IValueFacetRtMetadata>) this.secondaryFacets).clear();
        return this;
    }

    public StorableStructureFieldRtMetadataBuilder setSecondaryFacets(MdList<IValueFacetRtMetadata> collection)
    {
        checkNotLocked();
        if (collection.isEmpty()) {
            this.secondaryFacets = null;
        } else {
            this.secondaryFacets = collection;
        }
        return this;
    }

    @Override
    public MdList<IValueFacetRtMetadata> secondaryFacets()
    {
        if (secondaryFacets == null) {
            return MdList.<IValueFacetRtMetadata>empty();
        }
        return secondaryFacets;
    }



	/**
	 * The constructor is private, so this yields a fresh, unlocked instance with every field
	 * unset; build fails on it until id, names and types are supplied.
	 */
	public static StorableStructureFieldRtMetadataBuilder  create()
	{
		return new StorableStructureFieldRtMetadataBuilder();
	}

	/**
	 * This copies field by field, with no checks, and the collections into fresh ones of its own.
	 * The getters of copy return empty collections rather than null, so the setters' empty-to-null
	 * rule is not applied. The new builder may therefore hold non-null empty collections. It
	 * starts unlocked even when copy is locked.
	 */
	public static StorableStructureFieldRtMetadataBuilder create(IStorableStructureFieldRtMetadata copy)
	{
		StorableStructureFieldRtMetadataBuilder instance = create();
		instance.id = copy.id();
		instance.names = copy.names();
		instance.types = copy.types();
		instance.readOnly = copy.isReadOnly();
		instance.override = copy.isOverride();
		instance.hasInitialValue = copy.hasInitialValue();
		instance.annotations = copy.annotations();
		instance.primaryFacets = copy.primaryFacets();
		instance.secondaryFacets = copy.secondaryFacets();
		instance.rewrapCollections();
		return instance;
	}


    /**
     * This rebuilds the annotations in a fresh CompactLinkedHashSet holding the same elements in
     * their current iteration order, and both facet lists in fresh lists. It leaves unset
     * collections unset. Unlike the setters, it does not call checkNotLocked.
     */
    public void rewrapCollections() {
        if (this.primaryFacets != null) {
            this.primaryFacets = MdCollections.wrap(new ArrayList<>(this.primaryFacets));
        }
        if (this.secondaryFacets != null) {
            this.secondaryFacets = MdCollections.wrap(new ArrayList<>(this.secondaryFacets));
        }
        if (this.annotations == null) {
            return;
        }
        CompactLinkedHashSet internal = new CompactLinkedHashSet();
        Iterables.addAll(internal, annotations);
        this.annotations = MdCollections.wrap(internal);
    }

    private StorableStructureFieldRtMetadataBuilder()
    {
    }

	@SuppressWarnings("unchecked")
	public IStorableStructureFieldRtMetadata build() {
		// A second call returns at once without rechecking or recopying, so build is idempotent
		// and equals, hashCode and toRtMetadata can call it repeatedly.
		if (_locked) {
			return this;
		}
		// The checks come before any assignment, so a failed build leaves the instance unlocked
		// and unchanged, and the caller can supply the missing field and call build again.
		// Example: a builder with id and types but no names throws for "names" and stays editable.
		if (id == null) {
			throw new RtMetadataFieldNotInitializedException("id");
		}
		if (names == null) {
			throw new RtMetadataFieldNotInitializedException("names");
		}
		if (types == null) {
			throw new RtMetadataFieldNotInitializedException("types");
		}
		// Only collections that are set get replaced; unset ones stay null, and the getters keep
		// returning empty collections for them.
		if (annotations != null) {
			annotations = MdCollections.copyOf(annotations);
		}
		if (primaryFacets != null) {
			primaryFacets = MdCollections.copyOf((Collection<IValueFacetRtMetadata>) primaryFacets);
		}
		if (secondaryFacets != null) {
			secondaryFacets = MdCollections.copyOf((Collection<IValueFacetRtMetadata>) secondaryFacets);
		}
		_locked = true;
		return this;
	}
    /**
     * Set only by build and never reset; to edit again, create(copy) yields a new unlocked
     * instance.
     */
    private boolean _locked = false;
    private void checkNotLocked()
    {
        if (_locked) {
        	throw new RtMetadataLockedException();
        }
    }

    // Sets a field by its metadata name; empty collections are stored as null
    public void setField(String name, Object value)
    {
    	checkNotLocked();
        // Keys match exactly and case-sensitively; the flag keys are the getter names isReadOnly
        // and isOverride, not the field names. A null name throws NullPointerException.
        if (name.equals("id")) {
            this.id = (UUID) value;
            return;
        }
        if (name.equals("names")) {
            this.names = (QNames) value;
            return;
        }
        if (name.equals("types")) {
            this.types = (G5TypeSet) value;
            return;
        }
        if (name.equals("isReadOnly")) {
            // Unboxing a null value throws NullPointerException, and a value of another type
            // throws ClassCastException, both before the field changes.
            this.readOnly = (Boolean) value;
            return;
        }
        if (name.equals("isOverride")) {
            this.override = (Boolean) value;
            return;
        }
        if (name.equals("hasInitialValue")) {
            this.hasInitialValue = (Boolean) value;
            return;
        }
        if (name.equals("annotations")) {
            @SuppressWarnings("unchecked")
    		MdCollection<G5Annotation> typedValue = (MdCollection<G5Annotation>) value;
        	// A null value throws NullPointerException at isEmpty, as in setAnnotations.
        	if (typedValue.isEmpty()) {
            	this.annotations = null;
            } else {
            	this.annotations = typedValue;
        	}
            return;
        }
        if (name.equals("primaryFacets")) {
            @SuppressWarnings("unchecked")
    		MdList<IValueFacetRtMetadata> typedValue = (MdList<IValueFacetRtMetadata>) value;
        	if (typedValue.isEmpty()) {
            	this.primaryFacets = null;
            } else {
            	this.primaryFacets = typedValue;
        	}
            return;
        }
        if (name.equals("secondaryFacets")) {
            @SuppressWarnings("unchecked")
    		MdList<IValueFacetRtMetadata> typedValue = (MdList<IValueFacetRtMetadata>) value;
        	if (typedValue.isEmpty()) {
            	this.secondaryFacets = null;
            } else {
            	this.secondaryFacets = typedValue;
        	}
            return;
        }
        // Any other key ends here, including field-name spellings such as readOnly or override.
        throw new IllegalArgumentException("Unknown field: " + name);
    }



    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj)
    {
		// Because of this call, comparing a builder that lacks id, names or types throws instead
		// of returning false, and a successful comparison leaves this instance locked.
		build();
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Any implementation of the interface can match, compared only through its getters;
        // whether the reverse comparison agrees depends on that class's own equals.
        if (obj instanceof IStorableStructureFieldRtMetadata) {
            IStorableStructureFieldRtMetadata _objectTyped = (IStorableStructureFieldRtMetadata) obj;
	        if (this.id() == null) {
	        	if (_objectTyped.id() != null) {
	            	return false;
	            }
	        } else {
    	        if (!this.id.equals(_objectTyped.id())) {
        	        return false;
            	}
	        }
	        if (this.names() == null) {
	        	if (_objectTyped.names() != null) {
	            	return false;
	            }
	        } else {
    	        if (!this.names.equals(_objectTyped.names())) {
        	        return false;
            	}
	        }
	        if (this.types() == null) {
	        	if (_objectTyped.types() != null) {
	            	return false;
	            }
	        } else {
    	        if (!this.types.equals(_objectTyped.types())) {
        	        return false;
            	}
	        }
	        // The flags compare directly against the other side's getter values.
	        if (this.readOnly != _objectTyped.isReadOnly()) {
	        	return false;
	        }
	        if (this.override != _objectTyped.isOverride()) {
	        	return false;
	        }
	        if (this.hasInitialValue != _objectTyped.hasInitialValue()) {
	        	return false;
	        }
	        // annotations() substitutes an empty collection for null on both sides, so an unset
	        // annotation set and an empty one compare equal.
	        if (this.annotations() == null) {
	        	if (_objectTyped.annotations() != null) {
	            	return false;
	            }
	        } else {
	        	if (_objectTyped.annotations() == null) {
	        		return false;
	        	}
    	        // Annotations match as a group: the sizes must be equal, and each of this side's
    	        // items must be contained in the other's, so order is ignored. Example: [A, B]
    	        // against [B, A] is equal, while [A, B] against [A, C] fails at B.
    	        if (this.annotations().size() != _objectTyped.annotations().size()) {
        	        return false;
            	}
	            for (G5Annotation item : this.annotations()) {
	            	if (!_objectTyped.annotations().contains(item)) {
	                	return false;
	            	}
	            }
	        }
	        if (this.primaryFacets() == null) {
	        	if (_objectTyped.primaryFacets() != null) {
	            	return false;
	            }
	        } else {
	        	if (_objectTyped.primaryFacets() == null) {
	        		return false;
	        	}
	            // Both lists are walked in step and compared element by element with
	            // Objects.equals, which allows null elements. Example: [x, y] against [x] fails
	            // when the other iterator runs out at y, and [x] against [x, y] fails at the
	            // trailing hasNext check below.
	            final Iterator<IValueFacetRtMetadata> _thisIterator = this.primaryFacets().iterator();
	            final Iterator<IValueFacetRtMetadata> _objectIterator = _objectTyped.primaryFacets().iterator();
	            while (_thisIterator.hasNext()) {
	                if (!_objectIterator.hasNext()) {
	                	return false;
	                }
	                if (!Objects.equals(_thisIterator.next(), _objectIterator.next())) {
	                    return false;
	                }
	            }
	            if (_objectIterator.hasNext()) {
	                return false;
	            }
	        }
	        // Secondary facets follow the same ordered, element-by-element rule as primary ones.
	        if (this.secondaryFacets() == null) {
	        	if (_objectTyped.secondaryFacets() != null) {
	            	return false;
	            }
	        } else {
	        	if (_objectTyped.secondaryFacets() == null) {
	        		return false;
	        	}
	            final Iterator<IValueFacetRtMetadata> _thisIterator = this.secondaryFacets().iterator();
	            final Iterator<IValueFacetRtMetadata> _objectIterator = _objectTyped.secondaryFacets().iterator();
	            while (_thisIterator.hasNext()) {
	                if (!_objectIterator.hasNext()) {
	                	return false;
	                }
	                if (!Objects.equals(_thisIterator.next(), _objectIterator.next())) {
	                    return false;
	                }
	            }
	            if (_objectIterator.hasNext()) {
	                return false;
	            }
	        }
		    return true;
        }
    	// An object that does not implement the interface is never equal, whatever values it
    	// holds.
    	return false;
    }

    // Same comparison as equals
    public boolean isEqualTo(Object obj)
    {
		// Like equals, this locks the instance and throws when a required field is missing.
		build();
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof IStorableStructureFieldRtMetadata) {
            IStorableStructureFieldRtMetadata _objectTyped = (IStorableStructureFieldRtMetadata) obj;
	        if (this.id() == null) {
	        	if (_objectTyped.id() != null) {
	            	return false;
	            }
	        } else {
    	        if (!this.id.equals(_objectTyped.id())) {
        	        return false;
            	}
	        }
	        if (this.names() == null) {
	        	if (_objectTyped.names() != null) {
	            	return false;
	            }
	        } else {
    	        if (!this.names.equals(_objectTyped.names())) {
        	        return false;
            	}
	        }
	        if (this.types() == null) {
	        	if (_objectTyped.types() != null) {
	            	return false;
	            }
	        } else {
    	        if (!this.types.equals(_objectTyped.types())) {
        	        return false;
            	}
	        }
	        if (this.readOnly != _objectTyped.isReadOnly()) {
	        	return false;
	        }
	        if (this.override != _objectTyped.isOverride()) {
	        	return false;
	        }
	        if (this.hasInitialValue != _objectTyped.hasInitialValue()) {
	        	return false;
	        }
	        if (this.annotations() == null) {
	        	if (_objectTyped.annotations() != null) {
	            	return false;
	            }
	        } else {
	        	if (_objectTyped.annotations() == null) {
	        		return false;
	        	}
    	        if (this.annotations().size() != _objectTyped.annotations().size()) {
        	        return false;
            	}
	            for (G5Annotation item : this.annotations()) {
	            	if (!_objectTyped.annotations().contains(item)) {
	                	return false;
	            	}
	            }
	        }
	        if (this.primaryFacets() == null) {
	        	if (_objectTyped.primaryFacets() != null) {
	            	return false;
	            }
	        } else {
	        	if (_objectTyped.primaryFacets() == null) {
	        		return false;
	        	}
	            final Iterator<IValueFacetRtMetadata> _thisIterator = this.primaryFacets().iterator();
	            final Iterator<IValueFacetRtMetadata> _objectIterator = _objectTyped.primaryFacets().iterator();
	            while (_thisIterator.hasNext()) {
	                if (!_objectIterator.hasNext()) {
	                	return false;
	                }
	                if (!Objects.equals(_thisIterator.next(), _objectIterator.next())) {
	                    return false;
	                }
	            }
	            if (_objectIterator.hasNext()) {
	                return false;
	            }
	        }
	        if (this.secondaryFacets() == null) {
	        	if (_objectTyped.secondaryFacets() != null) {
	            	return false;
	            }
	        } else {
	        	if (_objectTyped.secondaryFacets() == null) {
	        		return false;
	        	}
	            final Iterator<IValueFacetRtMetadata> _thisIterator = this.secondaryFacets().iterator();
	            final Iterator<IValueFacetRtMetadata> _objectIterator = _objectTyped.secondaryFacets().iterator();
	            while (_thisIterator.hasNext()) {
	                if (!_objectIterator.hasNext()) {
	                	return false;
	                }
	                if (!Objects.equals(_thisIterator.next(), _objectIterator.next())) {
	                    return false;
	                }
	            }
	            if (_objectIterator.hasNext()) {
	                return false;
	            }
	        }
		    return true;
        }
    	return false;
    }

    @Override
    public int hashCode()
    {
		// Locking here means an instance used as a hash key can no longer change, so its hash
		// stays stable; a missing required field throws instead of hashing.
		build();
		// Starting from 58, each scalar field folds in as 31 * result + hash, and int overflow
		// wraps silently. Example for the flags alone: from a running value r, with readOnly true,
		// override false and hasInitialValue false, the result is 31 * (31 * (31 * r + 1)) = 29791
		// * r + 961.
		int _result = 58;
        if (this.id != null) {
            _result = 31 * _result + this.id.hashCode();
        }
        if (this.names != null) {
            _result = 31 * _result + this.names.hashCode();
        }
        if (this.types != null) {
            _result = 31 * _result + this.types.hashCode();
        }
        _result = 31 * _result + (this.readOnly ? 1 : 0);
        _result = 31 * _result + (this.override ? 1 : 0);
        _result = 31 * _result + (this.hasInitialValue ? 1 : 0);
        if (this.annotations != null) {
	        // Each element's hash is added, so their order does not count. A null element
	        // contributes 0 through Objects.hashCode.
	        final Iterator<G5Annotation> _iterator = this.annotations().iterator();
	        while (_iterator.hasNext()) {
	            _result += Objects.hashCode(_iterator.next());
	        }
        }
        if (this.primaryFacets() != null) {
	        final Iterator<IValueFacetRtMetadata> _iterator = this.primaryFacets().iterator();
	        while (_iterator.hasNext()) {
	            // Facets fold in order. From r, facet hashes a then b give 961 * r + 31 * a + b,
	            // while b then a gives 961 * r + 31 * b + a, which matches the ordered comparison
	            // in equals. An unset list iterates as empty and adds nothing, so null and empty
	            // lists hash alike.
	            _result = _result * 31 + Objects.hashCode(_iterator.next());
	        }
        }
        if (this.secondaryFacets() != null) {
	        final Iterator<IValueFacetRtMetadata> _iterator = this.secondaryFacets().iterator();
	        while (_iterator.hasNext()) {
	            _result = _result * 31 + Objects.hashCode(_iterator.next());
	        }
        }
        return _result;
    }

    // Same computation as hashCode
    public int computeHashCode()
    {
		build();
		int _result = 58;
        if (this.id != null) {
            _result = 31 * _result + this.id.hashCode();
        }
        if (this.names != null) {
            _result = 31 * _result + this.names.hashCode();
        }
        if (this.types != null) {
            _result = 31 * _result + this.types.hashCode();
        }
        _result = 31 * _result + (this.readOnly ? 1 : 0);
        _result = 31 * _result + (this.override ? 1 : 0);
        _result = 31 * _result + (this.hasInitialValue ? 1 : 0);
        if (this.annotations != null) {
	        final Iterator<G5Annotation> _iterator = this.annotations().iterator();
	        while (_iterator.hasNext()) {
	            _result += Objects.hashCode(_iterator.next());
	        }
        }
        if (this.primaryFacets() != null) {
	        final Iterator<IValueFacetRtMetadata> _iterator = this.primaryFacets().iterator();
	        while (_iterator.hasNext()) {
	            _result = _result * 31 + Objects.hashCode(_iterator.next());
	        }
        }
        if (this.secondaryFacets() != null) {
	        final Iterator<IValueFacetRtMetadata> _iterator = this.secondaryFacets().iterator();
	        while (_iterator.hasNext()) {
	            _result = _result * 31 + Objects.hashCode(_iterator.next());
	        }
        }
        return _result;
    }


	/**
	 * Returns the same locked instance typed as IRtMetadata, and throws the same validation
	 * exceptions as build.
	 */
	public IRtMetadata toRtMetadata() {
		return build();
	}
}
