// Stand-in for the outside module com.e1c.g5rt.types: something with a bilingual qualified name.
package com.e1c.g5rt.types.utils;

public interface IQNamed {

	QNames getQNames();
}
