/*
 * Wraps a response with a flag that cancel() sets. Code reading the response checks isCanceled to
 * stop early. Nothing shown here passes the cancel on to the wrapped response.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.http.proxy.SCRATCHHttpRequestFactoryProxy;

public class SCRATCHCancellableHttpResponse extends SCRATCHHttpRequestFactoryProxy.HttpResponseProxy implements SCRATCHCancelable {

    private boolean canceled;

    public SCRATCHCancellableHttpResponse(SCRATCHHttpResponse httpResponse) {
        super(httpResponse);
    }

    @Override
    public void cancel() {
        this.canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
