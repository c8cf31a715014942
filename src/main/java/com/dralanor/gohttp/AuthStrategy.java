/*
 * Hook through which credentials are attached to a request before it goes out.
 */
package com.dralanor.gohttp;

/**
 * Adds authentication data (headers, query or body params) to a request. It runs after the
 * request is validated and before it is logged and sent.
 */
public interface AuthStrategy {

    void addAuthData(GoRequest request);
}
