package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Layout of a storable structure, whose fields carry a UUID id besides their names.
 */
public interface StorableStructureLayoutBase extends IStructureLayoutEx
{
  @Override
  List<? extends LayoutField> fields();

  /**
   * The field with the given name (English or Russian), or null.
   */
  LayoutField fieldByName(QName name);

  /**
   * The field found by the English name, else by the Russian one, or null.
   */
  LayoutField fieldByNames(QNames names);

  @Override
  Collection<? extends LayoutConstructor> constructors();

  interface LayoutField extends IStructureLayoutEx.Field
  {
    UUID id();
  }

  interface LayoutConstructor extends IStructureLayoutEx.Constructor
  {
    @Override
    List<? extends ConstructorArgument> args();
  }

  interface ConstructorArgument extends IStructureLayoutEx.ConstructorArg
  {
    LayoutField layoutField();
  }
}
