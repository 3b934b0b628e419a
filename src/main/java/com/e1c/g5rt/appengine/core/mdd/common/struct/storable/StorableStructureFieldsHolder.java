/*
 * Builds all of a storable layout's field lookups on findField(QName) alone. The QNames forms try
 * the English name and then the Russian one. The find methods return null on a miss, while
 * fieldOrThrow and getField throw FieldNotFoundException.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.struct.exceptions.FieldNotFoundException;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.StructureLayout;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;
import java.util.UUID;

public interface StorableStructureFieldsHolder extends IStructureLayout
{
  @Override
  StorableStructureType type();

  List<? extends StorableStructureFieldLayout> fields();

  default StorableStructureFieldLayout fieldOrThrow(
      QName name)
  {
    final StorableStructureFieldLayout field = this.findField(name);

    if (field == null)
    {
      throw new FieldNotFoundException(name.getFullName());
    }
    return field;
  }

  default StorableStructureFieldLayout fieldOrThrow(
      QNames names)
  {
    final StorableStructureFieldLayout field = this.findFieldByAnyName(names);

    if (field == null)
    {
      throw new FieldNotFoundException(StructureLayout.formatFieldName(names));
    }
    return field;
  }

  @Override
  StorableStructureFieldLayout findField(QName name);

  default StorableStructureFieldLayout findFieldByAnyName(
      QNames names)
  {

    final StorableStructureFieldLayout byEn = this.findField(names.en());

    if (byEn != null)
    {
      return byEn;
    }

    final StorableStructureFieldLayout byRu = this.findField(names.ru());

    if (byRu != null)
    {
      return byRu;
    }

    return null;
  }

  /**
   * getField throws where findField with the same argument returns null, so a caller chooses
   * between the exception and null by the method it calls.
   */
  default IStructureLayout.Field getField(QNames names)
  {
    return this.fieldOrThrow(names);
  }

  default IStructureLayout.Field getField(QName name)
  {
    return this.fieldOrThrow(name);
  }

  default IStructureLayout.Field findField(QNames names)
  {
    return this.findFieldByAnyName(names);
  }

  /**
   * Narrows the field type so that storable fields also expose their UUID.
   */
  interface StorableStructureFieldLayout extends Field
  {
    UUID id();
  }
}
