// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.serialization.
module com.e1c.g5rt.appengine.core.rtmetadata.serialization {
	exports com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi;
}
