/*
 * A request that can be run against a callback, cancelled, and asked for its method and URL.
 */
package com.dralanor.scratch.core.http;

/**
 * One HTTP request, ready to be sent.
 */
public interface SCRATCHHttpRequest {

    /**
     * Sends the request on the calling thread and reports the outcome to the callback.
     */
    void execute(SCRATCHHttpRequestCallback callback);

    void cancel();

    String getMethod();

    String getUrl();
}
