/*
 * Wraps one transformed response value together with the status code and header fields. execute()
 * sets those two after construction. The value is fixed at construction, while the status and
 * headers stay mutable.
 */
package com.dralanor.gohttp;

import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class GoResponse<T> {
    private final T value;
    private Map<String, List<String>> headerFields;
    /**
     * Stays 0 until setStatusCode runs, as execute() does after the transform.
     */
    private int statusCode;

    public GoResponse(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GoResponse{" +
                "value=" + value +
                ", headerFields=" + headerFields +
                ", statusCode=" + statusCode +
                '}';
    }

    public T get() {
        return value;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
