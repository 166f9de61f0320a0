/*
 * Adds the session's auth token as an "authtoken" query parameter to outgoing OkHttp requests
 * whose endpoint is marked on a service class. The constructor scans the class's public methods
 * once. For each marked method it stores one id, taken from the first annotation that
 * HttpAnnotations.computeAnnotationId maps to a nonzero value. intercept rebuilds the same kind of
 * id from the request path (minus its first segment) and the HTTP method, then looks it up. A
 * required endpoint fails with IOException when no token is stored; an optional one goes out
 * unchanged.
 */
package com.solritra.androidbinomo.interceptors;

import android.text.TextUtils;

import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.ui.HttpAnnotations;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthTokenInterceptor implements Interceptor {
    private final ProfileManager session;
    private final List<Integer> authRequiredCodes;
    private final List<Integer> authOptionalCodes;

    public AuthTokenInterceptor(ProfileManager session, Class clazz) {
        this.session = session;
        authRequiredCodes = new ArrayList<>();
        authOptionalCodes = new ArrayList<>();
        // A method carrying both annotations lands in both lists; intercept then adds a token when
        // one is stored and throws when none is.
        for (Method method : clazz.getMethods()) {
            if (method.getAnnotation(RequiresAuth.class) != null) {
                for (Annotation annotation : method.getAnnotations()) {
                    int code = 0;
                    // Annotations the helper can't map throw IllegalArgumentException, which
                    // leaves code at 0. The loop then tries the next annotation, so only the first
                    // mappable one counts.
                    try {
                        code = HttpAnnotations.computeAnnotationId(annotation);
                    } catch (IllegalArgumentException ignore) {
                    }
                    if (code != 0) {
                        authRequiredCodes.add(code);
                        break;
                    }
                }
            }
            if (method.getAnnotation(AddsAuthToken.class) != null) {
                for (Annotation annotation : method.getAnnotations()) {
                    int code = 0;
                    try {
                        code = HttpAnnotations.computeAnnotationId(annotation);
                    } catch (IllegalArgumentException ignore) {
                    }
                    if (code != 0) {
                        authOptionalCodes.add(code);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isAuthRequired(request) || isAuthOptional(request)) {
            // A request whose query already has authtoken is passed on untouched, so a second
            // token is never appended.
            if (request.url().queryParameter("authtoken") == null) {
                if (session.hasAuthToken()) {
                    Request requestWithAuthToken = withAuthToken(request);
                    return chain.proceed(requestWithAuthToken);
                } else if (isAuthRequired(request)) {
                    throw new IOException("REST Method requires auth token!");
                }
            }
        }
        return chain.proceed(request);
    }

    /**
     * Adds the token to a URL builder assembled by the caller outside the interceptor chain.
     * Unlike intercept, it throws whenever no token is stored, with no annotation check.
     */
    public HttpUrl.Builder addAuthHeader(HttpUrl.Builder builder) throws IOException {
        if (session.hasAuthToken()) {
            return builder.addQueryParameter("authtoken", session.getAuthToken());
        } else {
            throw new IOException("REST Method requires auth token!");
        }
    }

    /**
     * Keeps the existing URL and query and appends authtoken, then copies the request with the new
     * URL.
     */
    private Request withAuthToken(Request request) {
        HttpUrl headers = request.url().newBuilder()
                .addQueryParameter("authtoken", session.getAuthToken())
                .build();
        return request.newBuilder().url(headers).build();
    }

    private boolean isAuthRequired(Request request) {
        //drop the first path segment
        ArrayList<String> strings = new ArrayList<>(request.url().pathSegments());
        // Precondition: pathSegments() is non-empty, since remove(0) throws IndexOutOfBoundsException
        // otherwise. The remaining elements must join to the same string the annotation ids were
        // computed from, or no rule applies.
        strings.remove(0);
        String methodUrl = TextUtils.join("/", strings);
        // A GET to /v2/assets/list yields the id computed from "assets/list" and "GET", which must
        // equal the id stored for the matching annotated method.
        return authRequiredCodes.contains(HttpAnnotations.computeId(methodUrl, request.method()));
    }

    private boolean isAuthOptional(Request request) {
        //drop the first path segment
        ArrayList<String> strings = new ArrayList<>(request.url().pathSegments());
        // Same derivation and same non-empty path precondition as isAuthRequired, checked against
        // the optional list instead.
        strings.remove(0);
        String methodUrl = TextUtils.join("/", strings);
        return authOptionalCodes.contains(HttpAnnotations.computeId(methodUrl, request.method()));
    }
}
