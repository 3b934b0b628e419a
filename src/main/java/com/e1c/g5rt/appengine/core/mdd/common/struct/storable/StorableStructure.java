/*
 * Builds and holds a fixed description of a storable structure: its ordered fields, a lookup of
 * those fields by English and Russian name, its constructors and its annotations.
 * StorableStructureBuilder collects fields in call order and numbers them with a counter that
 * starts at zero. It indexes each field under both of its names. It resolves each constructor's
 * arguments at once by passing itself as the FieldLayoutFactory. build copies the collected map
 * and constructors into a StorableStructure, whose name lookups try the English name before the
 * Russian one. There are two field kinds, one holding a fixed initial value and one computing it
 * from a supplier, and both take their metadata and base equality from a common base class.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.facets.IValueFacet;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.exceptions.FieldNotFoundException;
import com.e1c.g5rt.types.struct.layout.IStructuralTypeRuntimeSupport;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.StructureLayout;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import java8.util.function.Function;
import java8.util.function.Supplier;
import java8.util.stream.IntStreams;

/**
 * Created through the static builder methods; every lookup here is a plain map read, so a name
 * that is not in the map gives null rather than an exception.
 */
public final class StorableStructure implements StorableStructureLayoutBase
{
  private final IG5StructuralType type;
  /**
   * Fields in the order the builder added them.
   */
  private final List<? extends LayoutField> fields;
  /**
   * One field can sit under two keys, its English name and, when that differs, its Russian name,
   * so this map may hold more entries than there are fields.
   */
  private final Map<QName, LayoutField> fieldsByName;
  private final List<LayoutConstructor> constructors;
  private final Set<G5Annotation> annotations;

  private final IStructuralTypeRuntimeSupport runtimeSupport;

  public StorableStructure(
      final IG5StructuralType type,
      final List<? extends LayoutField> fields,
      final Map<QName, LayoutField> fieldsByName,
      final List<LayoutConstructor> constructors,
      final Set<G5Annotation> annotations,
      final IStructuralTypeRuntimeSupport layoutSupport)
  {
    this.type = type;
    this.fields = fields;
    this.fieldsByName = fieldsByName;
    this.constructors = constructors;
    // Only the annotations are copied here; the fields, the name map and the constructors are
    // stored as passed in, and build passes a copied map and a freshly built constructor list.
    this.annotations = ImmutableSet.copyOf(annotations);
    this.runtimeSupport = layoutSupport;
  }

  @Override
  public IG5StructuralType type()
  {
    return this.type;
  }

  @Override
  public List<? extends LayoutField> fields()
  {
    return this.fields;
  }

  @Override
  public LayoutField fieldByName(final QName name)
  {
    // Returns null when no key equals this exact name; the other language is not tried.
    return this.fieldsByName.get(name);
  }

  @Override
  public LayoutField fieldByNames(final QNames names)
  {
    // Tries the English name, then the Russian one, and returns null when neither key is in the
    // map.
    final LayoutField field = this.fieldsByName.get(names.en());

    if (field != null)
    {
      return field;
    }
    return this.fieldsByName.get(names.ru());
  }

  @Override
  public Collection<? extends LayoutConstructor> constructors()
  {
    return this.constructors;
  }

  public IStructuralTypeRuntimeSupport runtimeSupport()
  {
    return this.runtimeSupport;
  }

  public Set<G5Annotation> getAnnotations()
  {
    return this.annotations;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if ((o == null) || (this.getClass() != o.getClass()))
    {
      return false;
    }
    final StorableStructure that = (StorableStructure) o;
    // Annotations and runtime support are left out, so two structures that differ only in those
    // are equal; hashCode uses the same four members, which keeps the two methods consistent.
    return this.type.equals(that.type) && this.fields.equals(that.fields)
        && this.fieldsByName.equals(that.fieldsByName) && this.constructors.equals(that.constructors);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(type, fields, fieldsByName, constructors);
  }

  public static StorableStructureBuilder<?> builder(
      final IG5StructuralType type,
      final IStructuralTypeRuntimeSupport layoutSupport)
  {
    return new StorableStructureBuilder<>(type, layoutSupport);
  }

  public static StorableStructureBuilder<?> builder(
      final IG5StructuralType type)
  {
    // Uses the default runtime support from G5Structure when the caller gives none.
    return new StorableStructureBuilder<>(type, G5Structure.DefaultStructuralTypeRuntimeSupport.INSTANCE);
  }

  /**
   * Both findField overloads delegate to the name lookups above, so the layout interface gets the
   * same null-on-miss behaviour.
   */
  @Override
  public IStructureLayoutEx.Field findField(final QNames names)
  {
    return this.fieldByNames(names);
  }

  @Override
  public IStructureLayoutEx.Field findField(final QName name)
  {
    return this.fieldByName(name);
  }

  /**
   * Makes constructor arguments that refer to fields already added. The shorter overloads fill in
   * an empty annotation set, and the index form also fills in a false default-value flag, so an
   * implementation only has to supply the three-argument variants.
   */
  public interface FieldLayoutFactory
  {
    default ConstructorArgument create(
        final QNames names,
        final boolean useFieldInitAsDefaultValue)
    {
      return this.create(names, useFieldInitAsDefaultValue, ImmutableSet.of());
    }

    public ConstructorArgument create(
        final QNames names,
        final boolean useFieldInitAsDefaultValue,
        final Set<G5Annotation> annotations);

    default ConstructorArgument create(
        final QName name,
        final boolean useFieldInitAsDefaultValue)
    {
      return this.create(name, useFieldInitAsDefaultValue, ImmutableSet.of());
    }

    public ConstructorArgument create(
        final QName name,
        final boolean useFieldInitAsDefaultValue,
        final Set<G5Annotation> annotations);

    default ConstructorArgument create(
        final int fieldOrder)
    {
      return this.create(fieldOrder, false);
    }

    default ConstructorArgument create(
        final int fieldOrder,
        final boolean useFieldInitAsDefaultValue)
    {
      return this.create(fieldOrder, useFieldInitAsDefaultValue, ImmutableSet.of());
    }

    public ConstructorArgument create(
        final int fieldOrder,
        final boolean useFieldInitAsDefaultValue,
        Set<G5Annotation> annotations);
  }

  /**
   * The self-referencing type parameter lets each chained call return BUILDER; the static builder
   * methods return a wildcard type, so callers chain calls without naming it.
   */
  @SuppressWarnings({"unchecked", "UnusedReturnValue"})
  public static class StorableStructureBuilder<BUILDER extends StorableStructureBuilder<BUILDER>>
      implements FieldLayoutFactory
  {
    private final IG5StructuralType type;
    // create(int) reads this list by position, so an index there is the field's place among the
    // addField calls, counted from zero.
    private final List<LayoutField> fields = new ArrayList<>();
    // Same key scheme as the built structure's map; it is consulted by every name-based create
    // call made while constructors are being added.
    private final Map<QName, LayoutField> fieldsByName = new HashMap<>();
    // Constructors are kept in the order they were added, each with arguments already resolved
    // against the fields present at that moment.
    private final ImmutableList.Builder<LayoutConstructor> constructorsBuilder = ImmutableList.builder();

    // Stays the empty set unless setAnnotations is called; the set given there is stored as is and
    // is copied only when build creates the structure.
    private Set<G5Annotation> annotations = Collections.emptySet();

    private final IStructuralTypeRuntimeSupport runtimeSupport;

    // Gives out 0, 1, 2 and so on, one value per addField call, so each field's order matches its
    // position in fields.
    private final OrderCounter orderCounter = new OrderCounter();

    private StorableStructureBuilder(
        final IG5StructuralType type,
        final IStructuralTypeRuntimeSupport layoutSupport)
    {
      this.type = type;
      this.runtimeSupport = layoutSupport;
    }

    public IG5StructuralType type()
    {
      return this.type;
    }

    public BUILDER setAnnotations(
        Set<G5Annotation> annotations)
    {
      this.annotations = annotations;
      return (BUILDER) this;
    }

    public BUILDER addField(
        final UUID id,
        final QNames names,
        final Set<IG5Type> types,
        final boolean readOnly)
    {
      // The null literal selects the Supplier overload, because Supplier is more specific than
      // Object, so the field becomes a SupplierField with no supplier and hasInitialValue false.
      return this.addField(id, names, types, readOnly, false, ImmutableSet.of(),
          ImmutableList.of(), ImmutableList.of(), null);
    }

    // The supplier runs on every computeInitValue call; equals and hashCode use the supplier itself.
    public BUILDER addField(
        final UUID id,
        final QNames names,
        final Set<IG5Type> types,
        final boolean readOnly,
        final boolean isOverride,
        Set<G5Annotation> annotations,
        final List<IValueFacet<?>> primaryFacets,
        final List<IValueFacet<?>> secondaryFacets,
        final Supplier<Object> valueSupplier)
    {

      // The order is taken from the counter at this moment, so call order alone fixes field order;
      // the raw type set is turned into a G5TypeSet first.
      return this.addField(
          new SupplierField(this.orderCounter.nextOrder(), id, names, G5TypeSet.typeSet(types),
              readOnly, isOverride, annotations, primaryFacets, secondaryFacets, valueSupplier));
    }

    public BUILDER addField(
        final UUID id,
        final QNames names,
        final Set<IG5Type> types,
        final boolean readOnly,
        final boolean isOverride,
        Set<G5Annotation> annotations,
        final List<IValueFacet<?>> primaryFacets,
        final List<IValueFacet<?>> secondaryFacets,
        final Object value)
    {

      // Unlike the supplier overload, the value is stored directly and the same object is returned
      // by each computeInitValue; a null value means the field has no initial value.
      return this.addField(
          new ValueField(this.orderCounter.nextOrder(), id, names, G5TypeSet.typeSet(types),
              readOnly, isOverride, annotations, primaryFacets, secondaryFacets, value));
    }

    // Appends to the list and indexes by name in one step, so the list and the map describe the
    // same added fields.
    private BUILDER addField(
        final LayoutField field)
    {
      this.fields.add(field);
      final QName enName = field.names().en();

      // put replaces whatever was stored under this key; adding two fields both named A leaves two
      // list entries but only the second one under A.
      this.fieldsByName.put(enName, field);

      final QName ruName = field.names().ru();

      // The Russian name is indexed as well when it differs from the English one
      if (!ruName.equals(enName))
      {
        this.fieldsByName.put(ruName, field);
      }

      return (BUILDER) this;
    }

    public BUILDER addEmptyConstructor()
    {
      // The argument function ignores the factory and yields no arguments.
      return this.addConstructor(builder -> Collections.emptyList());
    }

    // Arguments are built from the fields present when this is called. With three fields added, it
    // yields arguments for orders 0, 1 and 2, each with the default-value flag false and no
    // annotations. Fields added afterwards are not part of this constructor.
    public BUILDER addAllFieldsConstructor()
    {
      return this.addConstructor(
          (FieldLayoutFactory builder) -> IntStreams
              .range(0, this.fields.size())
              .boxed()
              .map(builder::create)
              .toList());
    }

    public BUILDER addConstructor(
        final Function<FieldLayoutFactory, Collection<? extends ConstructorArgument>> argumentParts)
    {
      return this.addConstructor(argumentParts, ImmutableSet.of());
    }

    public BUILDER addConstructor(
        final Function<FieldLayoutFactory, Collection<? extends ConstructorArgument>> argumentParts,
        final Set<G5Annotation> annotations)
    {

      // The function is applied at once with this builder as the factory, so every field it names
      // must already be added, or requireField throws FieldNotFoundException during this call.
      this.constructorsBuilder.add(new ConstructorImpl(argumentParts.apply(this), annotations));
      return (BUILDER) this;
    }


    @Override
    public ConstructorArgument create(
        final QNames names,
        final boolean useFieldInitAsDefaultValue,
        Set<G5Annotation> annotations)
    {
      return new ArgumentImpl(this.requireField(names), useFieldInitAsDefaultValue, annotations);
    }

    @Override
    public ConstructorArgument create(
        final QName name,
        final boolean useFieldInitAsDefaultValue,
        Set<G5Annotation> annotations)
    {
      return new ArgumentImpl(this.requireField(name), useFieldInitAsDefaultValue, annotations);
    }

    @Override
    public ConstructorArgument create(
        final int fieldOrder,
        final boolean useFieldInitAsDefaultValue,
        Set<G5Annotation> annotations)
    {
      // Looks the field up by list position; an index outside 0 to size minus one makes the list
      // throw IndexOutOfBoundsException rather than FieldNotFoundException.
      return new ArgumentImpl(this.fields.get(fieldOrder), useFieldInitAsDefaultValue, annotations);
    }

    // The name map is copied and the constructor list is built at this point, so fields or
    // constructors added to the builder later do not reach those two members of the returned
    // structure.
    public StorableStructure build()
    {
      return new StorableStructure(
          this.type,
          G5Lists.compact(this.fields),
          ImmutableMap.copyOf(this.fieldsByName),
          this.constructorsBuilder.build(),
          this.annotations, this.runtimeSupport
      );
    }

    // Works like fieldByNames but throws instead of returning null; the exception message is
    // formatted from both names.
    private LayoutField requireField(
        final QNames names)
    {
      final LayoutField fieldByEn = this.fieldsByName.get(names.en());

      if (fieldByEn != null)
      {
        return fieldByEn;
      }

      final LayoutField fieldByRu = this.fieldsByName.get(names.ru());

      if (fieldByRu != null)
      {
        return fieldByRu;
      }

      throw new FieldNotFoundException(StructureLayout.formatFieldName(names));
    }

    private LayoutField requireField(
        final QName name)
    {
      final LayoutField field = this.fieldsByName.get(name);

      if (field != null)
      {
        return field;
      }

      // The single-name variant reports the name's full name and tries no other language.
      throw new FieldNotFoundException(name.getFullName());
    }

    private static final class OrderCounter
    {
      private int value;

      private int nextOrder()
      {
        // Post-increment returns the current value before advancing, so the first field gets 0 and
        // the second 1.
        return this.value++;
      }
    }

  }

  /**
   * Binds a constructor argument to a builder field, plus a flag saying whether the field's
   * initial value serves as the argument's default; the annotation set is stored without copying.
   */
  private static final class ArgumentImpl implements ConstructorArgument
  {
    private final LayoutField field;
    private final boolean useFieldInitAsDefaultValue;
    private final Set<G5Annotation> annotations;

    public ArgumentImpl(
        final LayoutField field,
        final boolean useFieldInitAsDefaultValue,
        final Set<G5Annotation> annotations)
    {
      this.field = field;
      this.useFieldInitAsDefaultValue = useFieldInitAsDefaultValue;
      this.annotations = annotations;
    }

    @Override
    public LayoutField layoutField()
    {
      return this.field;
    }

    public boolean useFieldInitAsDefaultValue()
    {
      return this.useFieldInitAsDefaultValue;
    }

    public Set<G5Annotation> getAnnotations()
    {
      return this.annotations;
    }

    @Override
    public boolean equals(final Object o)
    {
      if (this == o)
      {
        return true;
      }
      if (!(o instanceof StorableStructure.ArgumentImpl))
      {
        return false;
      }
      final StorableStructure.ArgumentImpl argument = (StorableStructure.ArgumentImpl) o;
      // Fields are compared with their own equals, so two arguments over equal but distinct field
      // objects are equal.
      return (this.useFieldInitAsDefaultValue == argument.useFieldInitAsDefaultValue)
          && Objects.equals(field, argument.field)
          && Objects.equals(annotations, argument.annotations);
    }


    @Override
    public int hashCode()
    {
      return Objects.hash(field, useFieldInitAsDefaultValue, annotations);
    }

    @Override
    public IStructureLayoutEx.Field field()
    {
      return this.layoutField();
    }
  }

  /**
   * Arguments and annotations are copied into immutable collections, so later changes to the
   * collection returned by the argument function do not affect the constructor; Guava's copyOf
   * rejects null elements.
   */
  private static final class ConstructorImpl implements LayoutConstructor
  {
    private final List<ConstructorArgument> args;
    private final Set<G5Annotation> annotations;

    private ConstructorImpl(
        final Collection<? extends ConstructorArgument> args,
        final Set<G5Annotation> annotations)
    {
      this.args = ImmutableList.copyOf(args);
      this.annotations = ImmutableSet.copyOf(annotations);
    }

    @Override
    public List<? extends ConstructorArgument> args()
    {
      return this.args;
    }

    public Set<G5Annotation> getAnnotations()
    {
      return this.annotations;
    }

    @Override
    public boolean equals(final Object o)
    {
      if (this == o)
      {
        return true;
      }
      if (!(o instanceof StorableStructure.ConstructorImpl))
      {
        return false;
      }
      final StorableStructure.ConstructorImpl that = (StorableStructure.ConstructorImpl) o;

      return (Objects.equals(this.args, that.args) && Objects.equals(this.annotations, that.annotations));
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(this.args, this.annotations);
    }
  }

  /**
   * Holds a fixed initial value and returns the same stored object on each computeInitValue.
   */
  private static final class ValueField extends BaseField
  {
    private final Object value;

    private ValueField(
        final int order,
        final UUID id,
        final QNames names,
        final G5TypeSet types,
        final boolean readOnly,
        final boolean isOverride,
        final Set<G5Annotation> annotations,
        final Collection<IValueFacet<?>> primaryFacets,
        final Collection<IValueFacet<?>> secondaryFacets,
        final Object value)
    {
      super(order, id, names, types, readOnly, isOverride, annotations, primaryFacets,
          secondaryFacets);
      this.value = value;
    }

    public boolean hasInitialValue()
    {
      return this.value != null;
    }

    @Override
    public Object computeInitValue()
    {
      return this.value;
    }

    @Override
    public boolean equals(final Object o)
    {
      if (this == o)
      {
        return true;
      }
      // The type check comes first, so a SupplierField with the same base data is never equal to a
      // ValueField.
      if (!(o instanceof ValueField))
      {
        return false;
      }
      if (!super.equals(o))
      {
        return false;
      }
      final ValueField that = (ValueField) o;
      return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(super.hashCode(), value);
    }
  }

  /**
   * hasInitialValue is false when no supplier was given, as with the short addField overload.
   */
  private final static class SupplierField extends BaseField
  {
    private final Supplier<Object> valueSupplier;

    private SupplierField(
        final int order,
        final UUID id,
        final QNames names,
        final G5TypeSet types,
        final boolean readOnly,
        final boolean isOverride,
        final Set<G5Annotation> annotations,
        final Collection<IValueFacet<?>> primaryFacets,
        final Collection<IValueFacet<?>> secondaryFacets,
        final Supplier<Object> valueSupplier)
    {
      super(order, id, names, types, readOnly, isOverride, annotations, primaryFacets,
          secondaryFacets);
      this.valueSupplier = valueSupplier;
    }

    public boolean hasInitialValue()
    {
      return this.valueSupplier != null;
    }

    @Override
    public Object computeInitValue()
    {
      return valueSupplier.get();
    }

    @Override
    public boolean equals(final Object o)
    {
      if (this == o)
      {
        return true;
      }
      if (!(o instanceof SupplierField))
      {
        return false;
      }
      if (!super.equals(o))
      {
        return false;
      }
      final SupplierField that = (SupplierField) o;
      // Compares the suppliers themselves, not the values they produce, so no supplier is called
      // and the result does not change between calls.
      return Objects.equals(this.valueSupplier, that.valueSupplier);
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(super.hashCode(), this.valueSupplier);
    }
  }

  /**
   * Holds the metadata both field kinds share; annotations and the two facet lists are copied into
   * immutable collections, so later changes to the caller's inputs do not reach the field.
   */
  private static abstract class BaseField implements LayoutField
  {
    private final int order;
    private final UUID id;
    private final QNames names;
    private final G5TypeSet types;
    private final boolean readOnly;
    private final boolean isOverride;
    private final Set<G5Annotation> annotations;
    private final List<IValueFacet<?>> primaryFacets;
    private final List<IValueFacet<?>> secondaryFacets;

    private BaseField(
        final int order,
        final UUID id,
        final QNames names,
        final G5TypeSet types,
        final boolean readOnly,
        final boolean isOverride,
        final Set<G5Annotation> annotations,
        final Collection<IValueFacet<?>> primaryFacets,
        final Collection<IValueFacet<?>> secondaryFacets)
    {
      this.order = order;
      this.id = id;
      this.names = names;
      this.types = types;
      this.readOnly = readOnly;
      this.isOverride = isOverride;
      this.annotations = ImmutableSet.copyOf(annotations);
      this.primaryFacets = ImmutableList.copyOf(primaryFacets);
      this.secondaryFacets = ImmutableList.copyOf(secondaryFacets);
    }

    public int order()
    {
      return this.order;
    }

    @Override
    public UUID id()
    {
      return this.id;
    }

    @Override
    public QNames names()
    {
      return this.names;
    }

    public G5TypeSet types()
    {
      return this.types;
    }

    public Collection<IValueFacet<?>> primaryFacets()
    {
      return this.primaryFacets;
    }

    public Collection<IValueFacet<?>> secondaryFacets()
    {
      return this.secondaryFacets;
    }

    public boolean isReadOnly()
    {
      return this.readOnly;
    }

    public boolean isOverride()
    {
      return this.isOverride;
    }

    public Set<G5Annotation> getAnnotations()
    {
      return this.annotations;
    }

    @Override
    public boolean equals(final Object o)
    {
      if (this == o)
      {
        return true;
      }
      if (!(o instanceof BaseField))
      {
        return false;
      }
      final BaseField baseField = (BaseField) o;
      // Order is part of equality, so two fields with identical metadata at different positions
      // are not equal.
      return (order == baseField.order)
          && (readOnly == baseField.readOnly)
          && (isOverride == baseField.isOverride)
          && Objects.equals(id, baseField.id)
          && Objects.equals(names, baseField.names)
          && Objects.equals(types, baseField.types)
          && Objects.equals(annotations, baseField.annotations)
          && Objects.equals(primaryFacets, baseField.primaryFacets)
          && Objects.equals(secondaryFacets, baseField.secondaryFacets);
    }

    @Override
    public int hashCode()
    {
      // isOverride is compared in equals but not hashed; equal fields still get equal hashes,
      // since hashing fewer members keeps the contract.
      return Objects
          .hash(order, id, names, types, readOnly, annotations, primaryFacets, secondaryFacets);
    }

    @Override
    public String toString()
    {
      // Prints only the names, so two unequal fields with the same names look alike in text.
      return names.toString();
    }
  }
}
