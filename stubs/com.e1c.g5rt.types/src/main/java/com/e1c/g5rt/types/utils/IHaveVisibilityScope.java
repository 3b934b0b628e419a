// Stand-in for the outside module com.e1c.g5rt.types: something with a visibility scope.
package com.e1c.g5rt.types.utils;

public interface IHaveVisibilityScope {

	VisibilityScope getVisibilityScope();
}
