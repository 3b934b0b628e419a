/*
 * Holds one field's description (initial value, names, value types, three flags, annotations and
 * two ordered facet lists) and acts both as its mutable builder and, once locked, as the finished
 * IFieldExRtMetadata. Instances come from create(), either blank or copied from another metadata
 * object. They are filled through chained setters, add/clear/remove methods or the string-keyed
 * setField, and then locked by build or toRtMetadata. Every mutator checks the shared _locked flag
 * first, so the required order is fill, then build, and build also requires names and types.
 * Collections stay null until first needed, and the getters present null as empty; equals and
 * hashCode call build themselves, so comparing or hashing also locks.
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

/**
 * Builder for field metadata that is locked once built.
 *
 * @see IFieldExRtMetadata
 * @see IMetadataBuilder
 *
 */
public final class FieldExRtMetadataBuilder implements IFieldExRtMetadata,
    IMetadataBuilder, IMetadataNode {

  /**
   * Initialization value.
   */
  private Value initValue;

  /**
   * Field names.
   */
  private QNames names;

  /**
   * Field value types.
   */
  private G5TypeSet types;

  /**
   * Whether the field is read-only.
   */
  private boolean readOnly;

  /**
   * Does the field override other field.
   */
  private boolean override;

  /**
   * Whether the field has an initial value.
   */
  private boolean hasInitialValue;

  /**
   * Attached annotations.
   */
  private MdCollection<G5Annotation> annotations;

  /**
   * Primary value facets.
   */
  private MdList<IValueFacetRtMetadata> primaryFacets;

  /**
   * Secondary value facets.
   */
  private MdList<IValueFacetRtMetadata> secondaryFacets;

  /**
   * Whether this instance has been built and locked.
   */
  private boolean _locked = false;

  /**
   * Private so that instances are obtained only through the create factories.
   */
  private FieldExRtMetadataBuilder() {
  }

  /**
   * Null is accepted and simply stored; like every setter here, it throws
   * RtMetadataLockedException after build and returns this for chaining.
   */
  public FieldExRtMetadataBuilder setInitValue(@Nullable Value initValue) {
    checkNotLocked();
    this.initValue = initValue;
    return this;
  }

  @Override
  public Value initValue() {
    return initValue;
  }

  public FieldExRtMetadataBuilder setNames(QNames names) {
    checkNotLocked();
    this.names = names;
    return this;
  }

  @Override
  public QNames names() {
    return names;
  }

  public FieldExRtMetadataBuilder setTypes(G5TypeSet types) {
    checkNotLocked();
    this.types = types;
    return this;
  }

  @Override
  public G5TypeSet types() {
    return types;
  }

  public FieldExRtMetadataBuilder setReadOnly(boolean readOnly) {
    checkNotLocked();
    this.readOnly = readOnly;
    return this;
  }

  @Override
  public boolean isReadOnly() {
    return readOnly;
  }

  public FieldExRtMetadataBuilder setOverride(boolean override) {
    checkNotLocked();
    this.override = override;
    return this;
  }

  @Override
  public boolean isOverride() {
    return override;
  }

  public FieldExRtMetadataBuilder setHasInitialValue(boolean hasInitialValue) {
    checkNotLocked();
    this.hasInitialValue = hasInitialValue;
    return this;
  }

  @Override
  public boolean hasInitialValue() {
    return hasInitialValue;
  }

  /**
   * Creates the backing set lazily on first use. The add goes through a Set cast of the stored
   * collection, so an annotation already present (by equals) is not added twice. If the collection
   * came from setAnnotations or setField, it is the caller's object that gets changed.
   */
  public FieldExRtMetadataBuilder addAnnotations(G5Annotation e) {
    checkNotLocked();
    if (annotations == null) {
      this.annotations = MdCollections
          .wrap(new CompactLinkedHashSet<G5Annotation>());
    }
    ((Set<G5Annotation>) this.annotations).add(e);
    return this;
  }

  /**
   * Chosen by overload resolution for a plain Iterable; a Collection argument binds to the more
   * specific overload below, which uses addAll instead of the loop.
   */
  public FieldExRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> e) {
    checkNotLocked();
    if (annotations == null) {
      this.annotations = MdCollections
          .wrap(new CompactLinkedHashSet<G5Annotation>());
    }
    for (G5Annotation item : e) {
      ((Set<G5Annotation>) this.annotations).add(item);
    }
    return this;
  }

  public FieldExRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> e) {
    checkNotLocked();
    if (annotations == null) {
      this.annotations = MdCollections
          .wrap(new CompactLinkedHashSet<G5Annotation>());
    }
    ((Set<G5Annotation>) this.annotations).addAll(e);
    return this;
  }

  /**
   * Unlike setAnnotations with an empty collection, this leaves an empty non-null collection
   * behind. annotations() returns that collection itself rather than MdCollection.empty(), and
   * hashCode's loop over it adds nothing.
   */
  public FieldExRtMetadataBuilder clearAnnotations() {
    checkNotLocked();
    if (annotations == null) {
      this.annotations = MdCollections
          .wrap(new CompactLinkedHashSet<G5Annotation>());
    }
    ((Set<G5Annotation>) this.annotations).clear();
    return this;
  }

  /**
   * When no annotations were ever added, there is nothing to remove and no empty collection is
   * created.
   */
  public FieldExRtMetadataBuilder removeAnnotations(G5Annotation item) {
    checkNotLocked();
    if (annotations == null) {
      return this;
    }

    ((Set<G5Annotation>) this.annotations).remove(item);

    return this;
  }

  /**
   * value must not be null, since isEmpty is called on it. An empty value is stored as null, so
   * afterwards annotations() reports MdCollection.empty(). A non-empty value is kept as the same
   * object, not copied, and later add calls mutate it.
   */
  public FieldExRtMetadataBuilder setAnnotations(
      MdCollection<G5Annotation> value) {
    checkNotLocked();
    if (value.isEmpty()) {
      this.annotations = null;
      return this;
    }
    this.annotations = value;
    return this;
  }

  /**
   * Never returns null: an unset collection is reported as MdCollection.empty(), which is why
   * equals treats an unset and an empty annotation collection as equal.
   */
  @Override
  public MdCollection<G5Annotation> annotations() {
    if (annotations == null) {
      return MdCollection.empty();
    }
    return annotations;
  }

  /**
   * Facets are kept in an ArrayList, so, unlike annotations, duplicates are kept and insertion
   * order counts in equals and hashCode.
   */
  public FieldExRtMetadataBuilder addPrimaryFacets(IValueFacetRtMetadata e) {
    checkNotLocked();
    if (primaryFacets == null) {
      this.primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    ((List<IValueFacetRtMetadata>) this.primaryFacets).add(e);
    return this;
  }

  public FieldExRtMetadataBuilder addAllPrimaryFacets(Iterable<IValueFacetRtMetadata> e) {
    checkNotLocked();
    if (primaryFacets == null) {
      this.primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    for (IValueFacetRtMetadata item : e) {
      ((List<IValueFacetRtMetadata>) this.primaryFacets).add(item);
    }
    return this;
  }

  public FieldExRtMetadataBuilder addAllPrimaryFacets(Collection<IValueFacetRtMetadata> e) {
    checkNotLocked();
    if (primaryFacets == null) {
      this.primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    ((List<IValueFacetRtMetadata>) this.primaryFacets).addAll(e);
    return this;
  }

  /**
   * As with annotations, clearing leaves an empty non-null list, while setPrimaryFacets with an
   * empty list stores null; primaryFacets() reports both as empty.
   */
  public FieldExRtMetadataBuilder clearPrimaryFacets() {
    checkNotLocked();
    if (primaryFacets == null) {
      this.primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    ((List<IValueFacetRtMetadata>) this.primaryFacets).clear();
    return this;
  }

  /**
   * Same empty-to-null rule and non-null requirement as setAnnotations; a non-empty list is stored
   * as given.
   */
  public FieldExRtMetadataBuilder setPrimaryFacets(
      MdList<IValueFacetRtMetadata> value) {
    checkNotLocked();
    if (value.isEmpty()) {
      this.primaryFacets = null;
      return this;
    }
    this.primaryFacets = value;
    return this;
  }

  /**
   * Falls back to MdList.empty() so callers and equals never see null.
   */
  @Override
  public MdList<IValueFacetRtMetadata> primaryFacets() {
    if (primaryFacets == null) {
      return MdList.empty();
    }
    return primaryFacets;
  }

  /**
   * Secondary facets follow exactly the same lazy-list, ordering and duplicate rules as the
   * primary ones.
   */
  public FieldExRtMetadataBuilder addSecondaryFacets(IValueFacetRtMetadata e) {
    checkNotLocked();
    if (secondaryFacets == null) {
      this.secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    ((List<IValueFacetRtMetadata>) this.secondaryFacets).add(e);
    return this;
  }

  public FieldExRtMetadataBuilder addAllSecondaryFacets(Iterable<IValueFacetRtMetadata> e) {
    checkNotLocked();
    if (secondaryFacets == null) {
      this.secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    for (IValueFacetRtMetadata item : e) {
      ((List<IValueFacetRtMetadata>) this.secondaryFacets).add(item);
    }
    return this;
  }

  public FieldExRtMetadataBuilder addAllSecondaryFacets(Collection<IValueFacetRtMetadata> e) {
    checkNotLocked();
    if (secondaryFacets == null) {
      this.secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    ((List<IValueFacetRtMetadata>) this.secondaryFacets).addAll(e);
    return this;
  }

  /**
   * Leaves an empty non-null list, in contrast to setSecondaryFacets with an empty list, which
   * stores null.
   */
  public FieldExRtMetadataBuilder clearSecondaryFacets() {
    checkNotLocked();
    if (secondaryFacets == null) {
      this.secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>());
    }
    ((List<IValueFacetRtMetadata>) this.secondaryFacets).clear();
    return this;
  }

  public FieldExRtMetadataBuilder setSecondaryFacets(
      MdList<IValueFacetRtMetadata> value) {
    checkNotLocked();
    if (value.isEmpty()) {
      this.secondaryFacets = null;
      return this;
    }
    this.secondaryFacets = value;
    return this;
  }

  @Override
  public MdList<IValueFacetRtMetadata> secondaryFacets() {
    if (secondaryFacets == null) {
      return MdList.empty();
    }
    return secondaryFacets;
  }

  /**
   * Returns an unlocked builder with every field unset; build will fail until names and types are
   * given.
   */
  public static FieldExRtMetadataBuilder create() {
    return new FieldExRtMetadataBuilder();
  }

  /**
   * Copies values from md as they are, without the empty-to-null rule of the setters, and its
   * collections into fresh ones of this builder's own.
   */
  public static FieldExRtMetadataBuilder create(IFieldExRtMetadata md) {
    // Fields are assigned directly rather than through the setters, so no lock check or
    // empty-to-null rule applies. Empty collections from md's getters therefore stay as non-null
    // empty ones here.
    final FieldExRtMetadataBuilder builder = create();
    builder.initValue = md.initValue();
    builder.names = md.names();
    builder.types = md.types();
    builder.readOnly = md.isReadOnly();
    builder.override = md.isOverride();
    builder.hasInitialValue = md.hasInitialValue();
    builder.annotations = md.annotations();
    builder.primaryFacets = md.primaryFacets();
    builder.secondaryFacets = md.secondaryFacets();
    // Needed because the collections read from md are md's own objects. Without the rewrap, a
    // later add on this builder would try to mutate md's collections through the Set or List cast.
    builder.rewrapCollections();
    return builder;
  }

  /**
   * Rewrap the annotations and facets as mutable copies.
   */
  public void rewrapCollections() {

    // Each non-null collection is replaced by a fresh ArrayList or CompactLinkedHashSet wrapper
    // holding the same elements, so later add/clear calls change only this builder's storage. It
    // does not check the lock.
    if (primaryFacets != null) {
      this.primaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>(primaryFacets));
    }
    if (secondaryFacets != null) {
      this.secondaryFacets = MdCollections.wrap(new ArrayList<IValueFacetRtMetadata>(secondaryFacets));
    }
    if (annotations == null) {
      return;
    }

    // Copying into a set means annotations that are equal to each other collapse into one during
    // the rewrap.
    CompactLinkedHashSet<G5Annotation> internalAnnotations = new CompactLinkedHashSet<>();
    Iterables.addAll(internalAnnotations, annotations);
    this.annotations = MdCollections.wrap(internalAnnotations);

  }

  /**
   * Idempotent: once locked, it returns immediately without re-validating or re-copying. The
   * builder itself is the built metadata, so the returned object is this.
   */
  public IFieldExRtMetadata build() {
    if (_locked) {
      return this;
    }

    // Validation runs before any collection is touched, so a failed build leaves the builder
    // unchanged and still unlocked, and the missing field can be set and build retried.
    if (names == null) {
      throw new RtMetadataFieldNotInitializedException("names");
    }
    if (types == null) {
      throw new RtMetadataFieldNotInitializedException("types");
    }
    // Each non-null collection is swapped for the result of MdCollections.copyOf. After locking,
    // the add/clear casts to Set or List are never reached because checkNotLocked throws first.
    if (annotations != null) {
      this.annotations = MdCollections.copyOf(this.annotations);
    }
    if (primaryFacets != null) {
      this.primaryFacets = MdCollections.copyOf((Collection<IValueFacetRtMetadata>) this.primaryFacets);
    }
    if (secondaryFacets != null) {
      this.secondaryFacets = MdCollections.copyOf((Collection<IValueFacetRtMetadata>) this.secondaryFacets);
    }

    // From here on every setter, add, clear and setField call throws RtMetadataLockedException.
    this._locked = true;
    return this;
  }

  /**
   * Shared guard called first by every mutator; build, the getters and rewrapCollections do not
   * call it.
   */
  private void checkNotLocked() {
    if (_locked) {
      throw new RtMetadataLockedException();
    }
  }

  /**
   * Generic string-keyed setter. Keys match the accessor names, so the flags use "isReadOnly" and
   * "isOverride", not the field names. A wrong value type throws ClassCastException, and a null
   * Boolean or null collection throws NullPointerException on unboxing or isEmpty.
   */
  public void setField(String fieldName, Object val) {
    checkNotLocked();

    if (fieldName.equals("initValue")) {
      this.initValue = (Value) val;
      return;
    }

    if (fieldName.equals("names")) {
      this.names = (QNames) val;
      return;
    }

    if (fieldName.equals("types")) {
      this.types = (G5TypeSet) val;
      return;
    }

    // The Boolean cast unboxes into the primitive field, for example setField("isReadOnly",
    // Boolean.TRUE) makes isReadOnly() return true.
    if (fieldName.equals("isReadOnly")) {
      this.readOnly = (Boolean) val;
      return;
    }

    if (fieldName.equals("isOverride")) {
      this.override = (Boolean) val;
      return;
    }

    if (fieldName.equals("hasInitialValue")) {
      this.hasInitialValue = (Boolean) val;
      return;
    }

    // Applies the same empty-to-null rule as setAnnotations; a non-empty collection is stored as
    // the same object.
    if (fieldName.equals("annotations")) {
      if (((MdCollection<G5Annotation>) val).isEmpty()) {
        this.annotations = null;
        return;
      }
      this.annotations = (MdCollection<G5Annotation>) val;
      return;
    }

    if (fieldName.equals("primaryFacets")) {
      if (((MdList<IValueFacetRtMetadata>) val).isEmpty()) {
        this.primaryFacets = null;
        return;
      }
      this.primaryFacets = (MdList<IValueFacetRtMetadata>) val;
      return;
    }

    if (fieldName.equals("secondaryFacets")) {
      if (((MdList<IValueFacetRtMetadata>) val).isEmpty()) {
        this.secondaryFacets = null;
        return;
      }
      this.secondaryFacets = (MdList<IValueFacetRtMetadata>) val;
      return;
    }

    // Any key not matched above, including a misspelling or a differently cased name, ends here.
    throw new IllegalArgumentException("Unknown field: " + fieldName);
  }

  /**
   * Calls build first, so comparing an unfinished builder either locks it or throws
   * RtMetadataFieldNotInitializedException when names or types are unset. Any IFieldExRtMetadata
   * can be equal, not only another builder, because comparison goes through the interface getters.
   */
  @Override
  public boolean equals(Object obj) {
    build();
    if (obj == this) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof IFieldExRtMetadata)) {
      return false;
    }

    IFieldExRtMetadata other = (IFieldExRtMetadata) obj;

    if (this.initValue() == null) {
      if (other.initValue() != null)
        return false;
    } else if (!initValue.equals(other.initValue()))
      return false;

    if (this.names() == null) {
      if (other.names() != null)
        return false;
    } else if (!names.equals(other.names()))
      return false;

    if (this.types() == null) {
      if (other.types() != null)
        return false;
    } else if (!types.equals(other.types()))
      return false;

    if (readOnly != other.isReadOnly()) {
      return false;
    }
    if (override != other.isOverride()) {
      return false;
    }
    if (hasInitialValue != other.hasInitialValue()) {
      return false;
    }

    if (this.annotations() == null) {
      if (other.annotations() != null) {
        return false;
      }
    } else {
      if (other.annotations() == null) {
        return false;
      }

      // Annotations are compared as sets: equal size plus containment of each element, so order is
      // ignored. For example, {a, b} equals {b, a}.
      if (this.annotations().size() != other.annotations().size()) {
        return false;
      }

      for (G5Annotation item : this.annotations()) {
        if (!other.annotations().contains(item)) {
          return false;
        }
      }
    }

    // Facets are compared pairwise in iteration order, and the trailing hasNext checks reject
    // lists of different length. For example, [x, y] is not equal to [y, x] or to [x, y, z].
    if (this.primaryFacets() == null) {
      if (other.primaryFacets() != null) {
        return false;
      }
    } else if (other.primaryFacets() == null) {
      return false;
    } else {
      final Iterator<IValueFacetRtMetadata> thisIter = this.primaryFacets().iterator();
      final Iterator<IValueFacetRtMetadata> otherIter = other.primaryFacets().iterator();
      while (thisIter.hasNext()) {
        if (!otherIter.hasNext()) {
          return false;
        }

        if (!Objects.equals(thisIter.next(), otherIter.next())) {
          return false;
        }
      }
      if (otherIter.hasNext()) {
        return false;
      }
    }

    if (this.secondaryFacets() == null) {
      if (other.secondaryFacets() != null) {
        return false;
      }
    } else if (other.secondaryFacets() == null) {
      return false;
    } else {
      final Iterator<IValueFacetRtMetadata> thisIter = this.secondaryFacets().iterator();
      final Iterator<IValueFacetRtMetadata> otherIter = other.secondaryFacets().iterator();
      while (thisIter.hasNext()) {
        if (!otherIter.hasNext()) {
          return false;
        }

        if (!Objects.equals(thisIter.next(), otherIter.next())) {
          return false;
        }
      }
      if (otherIter.hasNext()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Same comparison as equals, including the build call and its locking and exceptions, offered
   * under its own name.
   */
  public boolean isEqualTo(Object obj) {
    build();
    if (obj == this) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof IFieldExRtMetadata)) {
      return false;
    }

    IFieldExRtMetadata other = (IFieldExRtMetadata) obj;

    if (this.initValue() == null) {
      if (other.initValue() != null)
        return false;
    } else if (!initValue.equals(other.initValue()))
      return false;

    if (this.names() == null) {
      if (other.names() != null)
        return false;
    } else if (!names.equals(other.names()))
      return false;

    if (this.types() == null) {
      if (other.types() != null)
        return false;
    } else if (!types.equals(other.types()))
      return false;

    if (readOnly != other.isReadOnly()) {
      return false;
    }
    if (override != other.isOverride()) {
      return false;
    }
    if (hasInitialValue != other.hasInitialValue()) {
      return false;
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

      for (G5Annotation item : this.annotations()) {
        if (!other.annotations().contains(item)) {
          return false;
        }
      }
    }

    if (this.primaryFacets() == null) {
      if (other.primaryFacets() != null) {
        return false;
      }
    } else if (other.primaryFacets() == null) {
      return false;
    } else {
      final Iterator<IValueFacetRtMetadata> thisIter = this.primaryFacets().iterator();
      final Iterator<IValueFacetRtMetadata> otherIter = other.primaryFacets().iterator();
      while (thisIter.hasNext()) {
        if (!otherIter.hasNext()) {
          return false;
        }

        if (!Objects.equals(thisIter.next(), otherIter.next())) {
          return false;
        }
      }
      if (otherIter.hasNext()) {
        return false;
      }
    }

    if (this.secondaryFacets() == null) {
      if (other.secondaryFacets() != null) {
        return false;
      }
    } else if (other.secondaryFacets() == null) {
      return false;
    } else {
      final Iterator<IValueFacetRtMetadata> thisIter = this.secondaryFacets().iterator();
      final Iterator<IValueFacetRtMetadata> otherIter = other.secondaryFacets().iterator();
      while (thisIter.hasNext()) {
        if (!otherIter.hasNext()) {
          return false;
        }

        if (!Objects.equals(thisIter.next(), otherIter.next())) {
          return false;
        }
      }
      if (otherIter.hasNext()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Like equals, it calls build first, so placing an unfinished builder in a hash-based collection
   * locks it or throws. The hash agrees with equals because annotations are summed without regard
   * to order and facets are folded in order.
   */
  @Override
  public int hashCode() {

    build();

    // The result starts at 58, and each present value is folded in as 31 * result + hash, with int
    // overflow wrapping. For example, with initValue null, names hashing to 1, types to 2,
    // readOnly true and no collections: 58 becomes 1799, then 55771, 1728902, 53595962 and
    // 1661474822.
    int result = 58;

    // A null initValue skips the step entirely rather than folding in 0, so it shifts the
    // positions of all later contributions.
    if (initValue != null) {
      result = 31 * result + initValue.hashCode();
    }

    if (names != null) {
      result = 31 * result + names.hashCode();
    }

    if (types != null) {
      result = 31 * result + types.hashCode();
    }

    // The flags always contribute, as 1 or 0, even when false.
    result = 31 * result + (readOnly ? 1 : 0);

    result = 31 * result + (override ? 1 : 0);

    result = 31 * result + (hasInitialValue ? 1 : 0);

    if (annotations != null) {
      // Annotations are summed, so their order does not count; facets below fold in by
      // iteration order, so the hash depends on their order.
      for (G5Annotation item : annotations()) {
        result += Objects.hashCode(item);
      }
    }

    // The getter never returns null, so this check always passes; an unset list iterates as empty
    // and leaves result unchanged.
    if (primaryFacets() != null) {
      for (IValueFacetRtMetadata item : primaryFacets()) {
        result = 31 * result + Objects.hashCode(item);
      }
    }

    if (secondaryFacets() != null) {
      for (IValueFacetRtMetadata item : secondaryFacets()) {
        result = 31 * result + Objects.hashCode(item);
      }
    }

    return result;

  }

  /**
   * Duplicates hashCode step for step, including the build call, so both always give the same
   * number for the same state.
   */
  public int computeHashCode() {

    build();

    int result = 58;

    if (initValue != null) {
      result = 31 * result + initValue.hashCode();
    }

    if (names != null) {
      result = 31 * result + names.hashCode();
    }

    if (types != null) {
      result = 31 * result + types.hashCode();
    }

    result = 31 * result + (readOnly ? 1 : 0);

    result = 31 * result + (override ? 1 : 0);

    result = 31 * result + (hasInitialValue ? 1 : 0);

    if (annotations != null) {
      for (G5Annotation item : annotations()) {
        result += Objects.hashCode(item);
      }
    }

    if (primaryFacets() != null) {
      for (IValueFacetRtMetadata item : primaryFacets()) {
        result = 31 * result + Objects.hashCode(item);
      }
    }

    if (secondaryFacets() != null) {
      for (IValueFacetRtMetadata item : secondaryFacets()) {
        result = 31 * result + Objects.hashCode(item);
      }
    }

    return result;

  }

  /**
   * Delegates to build, so it has the same validation, locking and exceptions, and returns this
   * instance.
   */
  @Override
  public IRtMetadata toRtMetadata() {
    return build();
  }

}
