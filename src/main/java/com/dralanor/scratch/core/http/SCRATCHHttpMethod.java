/*
 * Lists the six request methods an operation may use.
 */
package com.dralanor.scratch.core.http;

/**
 * The HTTP methods an operation can send.
 */
public enum SCRATCHHttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    HEAD
}
