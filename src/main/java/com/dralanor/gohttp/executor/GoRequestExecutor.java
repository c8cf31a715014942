package com.dralanor.gohttp.executor;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;

/**
 * Sends a request over the network and hands back the raw response.
 */
public interface GoRequestExecutor {

    /**
     * @return the raw response, or null if the request was cancelled
     * @throws GoRequestException       when the request cannot be sent or the response read
     * @throws InterruptedException     when the request timed out or was interrupted
     * @throws GoRequestServerException when the server answers with an error status (400 and above)
     */
    ExecutorResponse execute(GoRequest request) throws GoRequestException, InterruptedException, GoRequestServerException;

    /**
     * When false, any server certificate and host name are accepted.
     */
    void setValidateCertificates(boolean validateCertificates);

    /**
     * Closes the connection of a request being executed, if any.
     */
    void disconnect(GoRequest request);
}
