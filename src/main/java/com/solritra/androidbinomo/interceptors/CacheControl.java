/*
 * Declares per-method cache settings read by CacheInterceptor; only attributes set to something
 * other than these defaults change the request's Cache-Control.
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
public @interface CacheControl {

    boolean noCache() default false;

    boolean noStore() default false;

    long maxAgeSeconds() default -1;

    boolean onlyIfCached() default true;
}
