// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.types.
module com.e1c.g5rt.appengine.core.rtmetadata.types {
	exports com.e1c.g5rt.appengine.core.rtmetadata.types.spi;

	requires transitive com.e1c.g5rt.appengine.core.rtmetadata.api;
	requires transitive streamsupport;
}
