package com.eltenix.core.network;

/**
 * Method of an HttpRequest: a request with a body is sent as POST.
 */
public enum HttpMethod {
    GET,
    POST
}
