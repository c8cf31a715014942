/*
 * Holds the HTTP status codes used to report request timeouts and I/O failures, both 500 by
 * default, and whether cancelling a request should also disconnect it. The object can be changed
 * through its setters. The nested Builder keeps its own copies of the same three values and copies
 * them into a new configuration on each build call.
 */
package com.dralanor.scratch.core.http.go;

public class GoHttpConfiguration {

    public static final int DEFAULT_REQUEST_ERROR_CODE = 500;

    /**
     * Both specific defaults are aliases of the general 500 code, so changing
     * DEFAULT_REQUEST_ERROR_CODE changes both.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT_ERROR_CODE = DEFAULT_REQUEST_ERROR_CODE;
    private static final int DEFAULT_IO_ERROR_CODE = DEFAULT_REQUEST_ERROR_CODE;
    private int requestTimeoutErrorCode = DEFAULT_REQUEST_TIMEOUT_ERROR_CODE;
    private int ioErrorCode = DEFAULT_IO_ERROR_CODE;
    /**
     * False by default, which makes GoHttpHttpRequest.cancel call plain cancel rather than
     * cancelAndDisconnect.
     */
    private boolean cancelAndDisconnect = false;

    public int getIoErrorCode() {
        return ioErrorCode;
    }

    public int getRequestTimeoutErrorCode() {
        return requestTimeoutErrorCode;
    }

    public boolean isCancelAndDisconnect() {
        return cancelAndDisconnect;
    }

    public void setCancelAndDisconnect(boolean cancelAndDisconnect) {
        this.cancelAndDisconnect = cancelAndDisconnect;
    }

    public void setIoErrorCode(int ioErrorCode) {
        this.ioErrorCode = ioErrorCode;
    }

    public void setRequestTimeoutErrorCode(int requestTimeoutErrorCode) {
        this.requestTimeoutErrorCode = requestTimeoutErrorCode;
    }

    public static class Builder {
        private int requestTimeoutErrorCode = DEFAULT_REQUEST_TIMEOUT_ERROR_CODE;
        private int ioErrorCode = DEFAULT_IO_ERROR_CODE;
        private boolean cancelAndDisconnect = false;

        /**
         * Each call creates a fresh instance, so a configuration built earlier is not affected by
         * later builder changes.
         */
        public GoHttpConfiguration build() {
            GoHttpConfiguration configuration = new GoHttpConfiguration();
            configuration.setRequestTimeoutErrorCode(requestTimeoutErrorCode);
            configuration.setIoErrorCode(ioErrorCode);
            configuration.setCancelAndDisconnect(cancelAndDisconnect);
            return configuration;
        }

        public Builder setCancelAndDisconnect(boolean cancelAndDisconnect) {
            this.cancelAndDisconnect = cancelAndDisconnect;
            return this;
        }

        public Builder setIoErrorCode(int ioErrorCode) {
            this.ioErrorCode = ioErrorCode;
            return this;
        }

        public Builder setRequestTimeoutErrorCode(int requestTimeoutErrorCode) {
            this.requestTimeoutErrorCode = requestTimeoutErrorCode;
            return this;
        }
    }
}
