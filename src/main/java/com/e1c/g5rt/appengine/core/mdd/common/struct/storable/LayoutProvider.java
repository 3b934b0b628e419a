/*
 * Resolves the layout of a storable structure type: findLayout may return null for an unknown
 * type, and getLayout turns that null into a LayoutNotFoundException naming the type.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.exceptions.LayoutNotFoundException;

public interface LayoutProvider
{
  default StorableStructureLayoutBase getLayout(
      StorableStructureType type)
  {
    final StorableStructureLayoutBase layout = this.findLayout(type);

    if (layout == null)
    {
      throw new LayoutNotFoundException(type);
    }
    return layout;
  }

  StorableStructureLayoutBase findLayout(
      StorableStructureType type);

  /**
   * Reads the layout from types that implement SelfLayout and casts it to
   * StorableStructureLayoutBase; any other type gives null, so getLayout throws for it.
   */
  LayoutProvider FROM_SELF_LAYOUT = (final StorableStructureType type) ->
  {

    if (type instanceof IG5StructuralType.SelfLayout)
    {
      return (StorableStructureLayoutBase) ((IG5StructuralType.SelfLayout) type).getLayout();
    }

    return null;
  };

  /**
   * findLayout throws here, so getLayout on this provider fails with UnsupportedOperationException
   * as well.
   */
  LayoutProvider UNSUPPORTED = (final StorableStructureType type) ->
  {
    throw new UnsupportedOperationException();
  };
}
