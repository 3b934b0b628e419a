// Stand-in for the outside module com.e1c.g5rt.appengine.core.cache.espi.
module com.e1c.g5rt.appengine.core.cache.espi {
	exports com.e1c.g5rt.appengine.core.cache.espi;
}
