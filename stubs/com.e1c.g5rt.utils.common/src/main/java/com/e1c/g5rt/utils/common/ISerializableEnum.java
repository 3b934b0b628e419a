// Stand-in for the outside module com.e1c.g5rt.utils.common: an enum with its own serialized form.
package com.e1c.g5rt.utils.common;

public interface ISerializableEnum {

	String getSerializationName();
}
