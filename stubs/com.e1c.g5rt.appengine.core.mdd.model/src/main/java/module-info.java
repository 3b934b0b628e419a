// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: metadata markup, builder
// contracts, metadata collections, paths and the builder SPI.
module com.e1c.g5rt.appengine.core.mdd.model {
	exports com.e1c.g5rt.appengine.core.mdd.model.collections;
	exports com.e1c.g5rt.appengine.core.mdd.model.id;
	exports com.e1c.g5rt.appengine.core.mdd.model.markup;
	exports com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;
	exports com.e1c.g5rt.appengine.core.mdd.model.spi;

	// MdMap iterates as Pair; IRtMetadataSpi hands out streamsupport Suppliers.
	requires transitive com.e1c.g5rt.utils.common;
	requires transitive streamsupport;
}
