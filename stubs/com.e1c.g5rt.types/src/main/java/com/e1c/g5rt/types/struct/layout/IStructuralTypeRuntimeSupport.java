// Stand-in for the outside module com.e1c.g5rt.types: the runtime support a structure layout carries for its type.
package com.e1c.g5rt.types.struct.layout;

/**
 * The runtime support of a structural type, carried by its layout.
 */
public interface IStructuralTypeRuntimeSupport {
}
