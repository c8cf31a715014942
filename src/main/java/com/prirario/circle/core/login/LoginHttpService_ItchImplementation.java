/*
 * Builds, but does not start, the HTTP operation that POSTs login data to "/login" and maps the
 * reply into a LoginResponse. Every collaborator (queues, request factory, header provider, error
 * mapping) is looked up from the shared ItchScope with empty qualifiers each time login is called.
 * If the scope has an error-handling strategy, the HTTP operation is wrapped so the strategy can
 * ask a factory for new instances. Otherwise a single HTTP operation is returned directly. The
 * caller must start the returned operation.
 */
package com.prirario.circle.core.login;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

public final class LoginHttpService_ItchImplementation implements LoginHttpService {
    private final ItchScope itchScope;
    /**
     * Passed through the scope's property resolver on every request instead of being used as
     * given.
     */
    private String baseUrl;

    public LoginHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    public SCRATCHOperation<LoginResponse> login(final LoginData loginData) {
        SCRATCHOperation<LoginResponse> generateOpreation;
        // Every lookup in this method uses this empty qualifier set, so only unqualified bindings
        // are used.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // A null result here means no strategy is bound, which selects the unwrapped branch below.
        SCRATCHErrorHandlingStrategy scratchErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (scratchErrorHandlingStrategy != null) {
            // The factory builds a complete new HTTP operation on each call, so any operation the
            // strategy asks for gets its own request and queue lookups.
            generateOpreation = new SCRATCHOperationErrorHandling<LoginResponse>(new SCRATCHOperationErrorHandling.OperationFactory<LoginResponse>() {
                public SCRATCHOperation<LoginResponse> createNewOperation() {
                    // The body is mapped from loginData inside the factory, so each new operation
                    // maps it again. loginData must stay final for the anonymous class to capture
                    // it.
                    ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/login")
                            .body(getMapper_com_prirario_circle_core_login_LoginDataMapper().mapBody(loginData, "application/json", false, true))
                            .build(itchScope);
                    return SCRATCHHttpOperation.<LoginResponse>builder()
                            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                            .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                            .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                            .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                            .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                            .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                            .httpRequestParameter(itchRequestParameter)
                            .httpResponseMapper(getMapper_com_prirario_circle_core_login_LoginResponseMapper())
                            .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                            .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                            .build();
                }
            }, scratchErrorHandlingStrategy);
        } else {
            // Same request and operation as the factory builds, created once because no
            // error-handling strategy wraps it.
            ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/login")
                    .body(getMapper_com_prirario_circle_core_login_LoginDataMapper().mapBody(loginData, "application/json", false, true))
                    .build(itchScope);
            generateOpreation = SCRATCHHttpOperation.<LoginResponse>builder()
                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(itchRequestParameter)
                    .httpResponseMapper(getMapper_com_prirario_circle_core_login_LoginResponseMapper())
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
        }
        return generateOpreation;
    }

    /**
     * Prefers a mapper bound in the scope and falls back to a new default instance when none is
     * bound, so the call always gets a mapper.
     */
    private LoginResponseMapper getMapper_com_prirario_circle_core_login_LoginResponseMapper() {
        LoginResponseMapper loginResponseMapper = itchScope.get(LoginResponseMapper.class);
        return loginResponseMapper != null ? loginResponseMapper : new LoginResponseMapper();
    }

    /**
     * Same fallback rule as the response mapper, used to turn LoginData into the JSON request
     * body.
     */
    private LoginDataMapper getMapper_com_prirario_circle_core_login_LoginDataMapper() {
        LoginDataMapper loginDataMapper = itchScope.get(LoginDataMapper.class);
        return loginDataMapper != null ? loginDataMapper : new LoginDataMapper();
    }
}
