/**
 * Компонент общих элементов MDD-модели.
 */
module com.e1c.g5rt.appengine.core.mdd.common {
	// The root package carries the shared types, such as the constants, the language-code
	// utilities and the value factory.
	exports com.e1c.g5rt.appengine.core.mdd.common;
	
	exports com.e1c.g5rt.appengine.core.mdd.common.prjdescr;
	exports com.e1c.g5rt.appengine.core.mdd.common.component;
	exports com.e1c.g5rt.appengine.core.mdd.common.environments;
	exports com.e1c.g5rt.appengine.core.mdd.common.module;
	exports com.e1c.g5rt.appengine.core.mdd.common.resources;
	exports com.e1c.g5rt.appengine.core.mdd.common.spi;
	exports com.e1c.g5rt.appengine.core.mdd.common.subsystems;
	exports com.e1c.g5rt.appengine.core.mdd.common.types;
	exports com.e1c.g5rt.appengine.core.mdd.common.types.providers;
	exports com.e1c.g5rt.appengine.core.mdd.common.value;
	exports com.e1c.g5rt.appengine.core.mdd.common.struct;
	exports com.e1c.g5rt.appengine.core.mdd.common.struct.md;
	exports com.e1c.g5rt.appengine.core.mdd.common.struct.storable;
	exports com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;	
	exports com.e1c.g5rt.appengine.core.mdd.common.facets;
	exports com.e1c.g5rt.appengine.core.mdd.common.localization;
	
	// These packages sit under "internal" but are exported, so any module that reads this one can
	// compile against them.
	exports com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems;
	exports com.e1c.g5rt.appengine.core.mdd.common.internal.types;
	exports com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;
	exports com.e1c.g5rt.appengine.core.mdd.common.internal.struct;

	requires g5rt.core.prjsource.common.espi;
	requires com.e1c.g5rt.types;
	requires com.e1c.g5rt.appengine.core.rtmetadata.types;
	requires com.e1c.g5rt.appengine.core.rtmetadata.serialization;
	requires com.e1c.g5rt.appengine.core.mdd.model;
	requires com.e1c.g5rt.appengine.core.rtmetadata.api;
	requires com.e1c.g5rt.appengine.core.cache.espi;
	requires datalayer.types;
	requires com.google.common;
	requires com.e1c.g5rt.appengine.core.common.espi;
	requires java.compiler;
	requires javax.inject;
	requires com.e1c.annotations;
	requires org.slf4j;
	// The fast UUID parser is used by the constants class to build its fixed UUID values.
	requires fast.uuid;
	requires com.e1c.g5i18n;
	requires com.e1c.g5rt.appengine.core.commons;
	requires com.fasterxml.jackson.core;

	requires core.appreflection.runtime.espi;
	
	// These packages are not exported but are opened for deep reflection, including private
	// members, to exactly two named modules only.
	opens com.e1c.g5rt.appengine.core.mdd.common.internal.module to application.rtmetadata.server, application.runtime.server;
	opens com.e1c.g5rt.appengine.core.mdd.common.internal.value to application.rtmetadata.server, application.runtime.server;

	requires dagger;
    // Streamsupport supplies the java8.util Supplier and stream classes used by the registry and
    // the language-code utilities.
    requires streamsupport_all;
	requires com.e1c.g5rt.utils.common;
	requires com.e1c.g5rt.bytes;
	// A static requirement is needed only at compile time and is optional when the program runs.
	requires static lombok;
	requires org.threeten.bp;
}
