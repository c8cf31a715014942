/*
 * Base for factories that create S3 HTTP put, delete and get operations on a named resource, with
 * subclasses supplying each operation. It keeps an HMAC helper given at construction and an S3
 * environment set afterwards through setEnvironment, which returns the factory so calls can be
 * chained.
 */
package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperationFactory;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.s3.operation.SCRATCHS3HttpOperation;

public abstract class SCRATCHS3HttpOperationFactory extends SCRATCHHttpOperationFactory {
    protected final SCRATCHHmacUtils hmacUtil;
    /**
     * Null until setEnvironment is called, and replaceable at any time because it is not final.
     */
    protected SCRATCHS3Environment environment;

    public SCRATCHS3HttpOperationFactory(SCRATCHHmacUtils hmacUtil) {
        this.hmacUtil = hmacUtil;
    }

    public abstract SCRATCHS3HttpOperation<Boolean> createPutOperation(String resource, String contentType, SCRATCHStreamWrapper body);

    public abstract SCRATCHS3HttpOperation<Boolean> createDeleteOperation(String resource);

    public abstract SCRATCHS3HttpOperation<SCRATCHStreamWrapper> createGetOperation(String resource);

    public SCRATCHS3Environment getEnvironment() {
        return environment;
    }

    public SCRATCHS3HttpOperationFactory setEnvironment(SCRATCHS3Environment environment) {
        this.environment = environment;
        return this;
    }
}
