/*
 * Marks a service method whose request must carry the auth token; AuthTokenInterceptor fails such
 * a request with IOException when none is stored.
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
public @interface RequiresAuth {
}
