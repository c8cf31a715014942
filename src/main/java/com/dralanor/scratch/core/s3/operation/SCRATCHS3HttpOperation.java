/*
 * Base for operations that send HTTP requests to S3. It adds no behaviour of its own and keeps the
 * S3 operations apart as their own type.
 */
package com.dralanor.scratch.core.s3.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * Base of the HTTP operations sent to S3, made by a SCRATCHS3HttpOperationFactory.
 */
public abstract class SCRATCHS3HttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    /**
     * Every argument is passed unchanged to SCRATCHAbstractHttpOperation. The network queue runs
     * the blocking request, the operation queue runs the work around it, and the dispatch queue
     * delivers the result. The header provider supplies request headers, and the timeout is in
     * seconds.
     */
    public SCRATCHS3HttpOperation(String baseUrl,
                                  SCRATCHNetworkQueue networkQueue,
                                  SCRATCHOperationQueue operationQueue,
                                  SCRATCHDispatchQueue dispatchQueue,
                                  SCRATCHHttpRequestFactory httpRequestFactory,
                                  SCRATCHHttpHeaderProvider headerProvider,
                                  int httpTimeoutInSeconds,
                                  CachePolicy cachePolicy,
                                  boolean followRedirects) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, httpTimeoutInSeconds, cachePolicy, followRedirects);
    }
}
