/*
 * Links a storable type to its structural type and converts sets of storable types into structural
 * type sets, recursing into array element types.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeLookup;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;

import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public interface StorableTypeSpec extends TypeLookup
{
  StorableStructureType getStructureType();

  IG5StructuralType getStructuralType();

  // Replaces storable types by their structural types, also inside readable arrays
  static G5TypeSet toTypeSet(
    final Set<? extends IG5Type> storableTypes)
  {
    return G5TypeSet.typeSet(StreamSupport.stream(storableTypes)
      .map(t ->
      {
        if (t instanceof StorableStructureType)
        {
          return ((StorableStructureType) t).getTypeSpec().getStructuralType();
        }
        // Any type whose spec has the readable array base is cast to G5GenType, and its first type
        // argument is converted recursively; an array of a storable S becomes an array of S's
        // structural type.
        if (t.getSpec().hasBaseWithSpec(ReadableArrayG5Type.INSTANCE))
        {
          return ReadableArrayG5Type.of(G5TypeSet.typeSet(toTypeSet(((G5GenType) t).typeArg(0))));
        }
        return t;
      })
      .collect(Collectors.toList()));
  }
}
