/*
 * Same contract as LayoutProvider but yields field holders: findLayout may return null, while
 * getLayout throws LayoutNotFoundException naming the type.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.struct.exceptions.LayoutNotFoundException;

public interface StructureLayoutProvider
{
  default StorableStructureFieldsHolder getLayout(
      StorableStructureType type)
  {
    final StorableStructureFieldsHolder layout = this.findLayout(type);

    if (layout == null)
    {
      throw new LayoutNotFoundException(type);
    }
    return layout;
  }

  StorableStructureFieldsHolder findLayout(
      StorableStructureType type);
}
