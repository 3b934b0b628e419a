// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: names a metadata type.
package com.e1c.g5rt.appengine.core.mdd.model.markup;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a metadata interface. {@link #name()} is the metadata type name (the builder registry key);
 * {@link #implementation()} names the helper class, constructed from the metadata object, that
 * carries its derived and query members ({@code Void} when there is none).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MetadataType {

	String name();

	Class<?> implementation() default Void.class;
}
