// Stand-in for the outside module com.e1c.g5rt.types: the type system (types, names, namespaces, structures).
module com.e1c.g5rt.types {
	exports com.e1c.g5rt.types;
	exports com.e1c.g5rt.types.base;
	exports com.e1c.g5rt.types.collections;
	exports com.e1c.g5rt.types.collections.iface;
	exports com.e1c.g5rt.types.facets;
	exports com.e1c.g5rt.types.serv;
	exports com.e1c.g5rt.types.struct;
	exports com.e1c.g5rt.types.struct.exceptions;
	exports com.e1c.g5rt.types.struct.layout;
	exports com.e1c.g5rt.types.utils;
	exports com.e1c.g5rt.types.vals;

	requires transitive com.e1c.g5rt.utils.common;
	requires transitive org.threeten.bp;
	requires com.e1c.g5rt.bytes;
	requires static com.e1c.annotations;
}
