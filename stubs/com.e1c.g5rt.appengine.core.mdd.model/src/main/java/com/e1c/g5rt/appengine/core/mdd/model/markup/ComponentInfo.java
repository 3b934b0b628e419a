// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: names a metadata component.
package com.e1c.g5rt.appengine.core.mdd.model.markup;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface ComponentInfo {

	String name();
}
