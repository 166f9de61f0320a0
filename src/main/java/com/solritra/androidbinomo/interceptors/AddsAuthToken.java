/*
 * Marks a service method whose request gets the stored auth token added if one exists, without
 * failing when none is stored.
 */
package com.solritra.androidbinomo.interceptors;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AddsAuthToken {
}
