// Stand-in for the outside module com.e1c.g5rt.appengine.core.commons: a plain DI marker.
package com.e1c.g5rt.appengine.core.commons.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type, provider or binding that takes part in dependency injection. A plain marker, not a
 * qualifier: what it marks is injected without it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
public @interface DiQualifier {
}
