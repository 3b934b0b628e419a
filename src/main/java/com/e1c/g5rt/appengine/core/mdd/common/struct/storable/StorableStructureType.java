/*
 * Structural types that carry a storable type spec; self-describing ones give their layout as a
 * storable layout base, which getLayout forwards to.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;

public interface StorableStructureType extends IG5StructuralType
{
  StorableTypeSpec getTypeSpec();

  interface StorableSelfLayout extends IG5StructuralType.SelfLayout
  {
    StorableStructureLayoutBase getLayoutBase();

    @Override
    default IStructureLayoutEx getLayout()
    {
      return getLayoutBase();
    }
  }
}
