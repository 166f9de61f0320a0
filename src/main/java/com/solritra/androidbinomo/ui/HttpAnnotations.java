package com.solritra.androidbinomo.ui;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.lang.annotation.Annotation;

public class HttpAnnotations {

    /**
     * Extracts http method from the annotation of the API method
     * @param annotation annotation of the API method
     * @return one of the following 'GET', 'POST', 'PATCH', 'PUT', 'DELETE'
     */
    public static String getHttpMethod(Annotation annotation) {
        // Stays null for null or for any annotation other than the five listed.
        String httpMethod = null;

        if (annotation instanceof GET) {
            httpMethod = "GET";

        } else if (annotation instanceof POST) {
            httpMethod = "POST";

        } else if (annotation instanceof PATCH) {
            httpMethod = "PATCH";

        } else if (annotation instanceof PUT) {
            httpMethod = "PUT";

        } else if (annotation instanceof DELETE) {
            httpMethod = "DELETE";
        }
        return httpMethod;
    }

    /**
     * Extracts path from annotation of an API method
     * @param annotation annotation of the API method
     * @return path of API
     */
    public static String getPath(Annotation annotation) {
        // Stays null for unsupported annotations, just like getHttpMethod.
        String apiPath = null;

        if (annotation instanceof GET) {
            apiPath = ((GET) annotation).value();

        } else if (annotation instanceof POST) {
            apiPath = ((POST) annotation).value();

        } else if (annotation instanceof PATCH) {
            apiPath = ((PATCH) annotation).value();

        } else if (annotation instanceof PUT) {
            apiPath = ((PUT) annotation).value();

        } else if (annotation instanceof DELETE) {
            apiPath = ((DELETE) annotation).value();
        }

        return apiPath;
    }

    /**
     * Computes id from supplied arguments as the hash code of the lower-cased path and method
     * @param httpMethod http method of the API method
     * @param apiPath path of the API method
     * @return id of the API method
     */
    public static int computeId(String apiPath, String httpMethod) {
        // Lower-casing makes the id case-insensitive, so "/Users" with "GET" and "/users" with
        // "get" give the same id. Both arguments must be non-null.
        String methodKey = apiPath.toLowerCase() + httpMethod.toLowerCase();
        return methodKey.hashCode();
    }

    /**
     * Computes id of supplied method's annotation
     * @param annotation annotation of the API method
     * @return id of the API method
     * @throws IllegalArgumentException if the annotation is not a supported http annotation
     */
    public static int computeAnnotationId(Annotation annotation) throws IllegalArgumentException {
        int id;

        String apiPath = getPath(annotation);
        String httpMethod = getHttpMethod(annotation);

        // Both parts are null together for an unsupported annotation, so this check rejects
        // exactly those annotations.
        if (apiPath != null && httpMethod != null) {
            id = computeId(apiPath, httpMethod);
        } else {
            throw new IllegalArgumentException("Could not generate id for method!");
        }

        return id;
    }


    /**
     * Returns default annotation parameter value at runtime
     * @param clazz annotation class
     * @param methodName name of the annotation parameter
     * @param <T> type of the value
     * @return default annotation value or null if annotation doesn't have such a parameter
     */
    public static <T> T getDefaultValueOrNull(Class<? extends Annotation> clazz, String methodName) {
        Object defaultValue;
        try {
            defaultValue = getDefaultValue2(clazz, methodName);
        } catch (NoSuchMethodException e) {
            defaultValue = null;
        }
        // The cast is unchecked. A wrong T only fails where the caller assigns the result.
        return (T) defaultValue;
    }

    /**
     * Returns default annotation parameter value at runtime
     * @param clazz annotation class
     * @param methodName name of the annotation parameter
     * @param <T> type of the value
     * @return default annotation value
     * @throws NoSuchMethodException if the annotation doesn't have such a parameter
     */
    public static <T> T getDefaultValue2(Class<? extends Annotation> clazz, String methodName) throws NoSuchMethodException {
        // Looks up the annotation element as a public no-arg method of the annotation type.
        Object ret = clazz.getMethod(methodName).getDefaultValue();
        return (T) ret;
    }
}
