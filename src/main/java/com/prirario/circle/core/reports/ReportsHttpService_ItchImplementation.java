/*
 * Builds the POST operation for /company/{companyId}/circle_check/truck/{truckId}/email. The
 * queues, request factory, header provider and error mapping strategy are looked up in the
 * ItchScope with empty qualifiers each time an operation is built. If the scope supplies a
 * SCRATCHErrorHandlingStrategy, the call is wrapped in SCRATCHOperationErrorHandling with a
 * factory that builds a new, identical operation on each createNewOperation. Otherwise one
 * operation is built directly. The body is serialized as JSON by EmailReportsBodyMapper, and no
 * response mapper is set.
 */
package com.prirario.circle.core.reports;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchPathVariable;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

public final class ReportsHttpService_ItchImplementation implements ReportsHttpService {
    private final ItchScope itchScope;

    /**
     * Passed through the scope's property resolver each time an operation is built, so
     * placeholders in it are resolved at that time.
     */
    private String baseUrl;

    public ReportsHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> postReportsEmailList(final String sessionCookie, final String companyId,
            final String truckId, final EmailReportsBody body) {
        // Every scope lookup in this call uses these same empty qualifiers.
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        // The wrapper gets a factory instead of a finished operation, so it obtains operations by
        // calling createNewOperation itself.
        if (errorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<SCRATCHNoContent>(getOperationFactory(sessionCookie, companyId, truckId, body, qualifierValues), errorHandlingStrategy);
        } else {
            // Both ids are encoded as single path segments, so characters such as a slash inside
            // an id cannot change the route.
            ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/company/{companyId}/circle_check/truck/{truckId}/email")
                    .header("Cookie", sessionCookie)
                    .pathVariable("companyId", companyId, ItchPathVariable.Encoding.PATH_SEGMENT)
                    .pathVariable("truckId", truckId, ItchPathVariable.Encoding.PATH_SEGMENT)
                    .body(getEmailReportsBodyMapper().mapBody(body, "application/json", false, true))
                    .build(itchScope);

            return SCRATCHHttpOperation.<SCRATCHNoContent>builder()
                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(itchRequestParameter)
                    .httpResponseMapper(null)
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
        }
    }

    /**
     * The anonymous factory captures the call's arguments, and each createNewOperation rebuilds
     * the request, re-resolves the base URL and looks up collaborators again. Its body repeats the
     * direct branch in postReportsEmailList, so any change to the path, headers or builder
     * settings must be made in both places.
     */
    private SCRATCHOperationErrorHandling.OperationFactory<SCRATCHNoContent> getOperationFactory(
            final String sessionCookie,
            final String companyId,
            final String truckId,
            final EmailReportsBody body,
            final ItchQualifierValues qualifierValues) {
        return new SCRATCHOperationErrorHandling.OperationFactory<SCRATCHNoContent>() {
            @Override
            public SCRATCHOperation<SCRATCHNoContent> createNewOperation() {
                ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/company/{companyId}/circle_check/truck/{truckId}/email")
                        .header("Cookie", sessionCookie)
                        .pathVariable("companyId", companyId, ItchPathVariable.Encoding.PATH_SEGMENT)
                        .pathVariable("truckId", truckId, ItchPathVariable.Encoding.PATH_SEGMENT)
                        .body(getEmailReportsBodyMapper().mapBody(body, "application/json", false, true))
                        .build(itchScope);

                return SCRATCHHttpOperation.<SCRATCHNoContent>builder()
                        .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                        .httpRequestParameter(itchRequestParameter)
                        .httpResponseMapper(null)
                        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                        .build();
            }
        };
    }

    /**
     * Uses the mapper registered in the scope when there is one; otherwise it falls back to a new
     * instance on each call.
     */
    private EmailReportsBodyMapper getEmailReportsBodyMapper() {
        EmailReportsBodyMapper emailReportsBodyMapper = itchScope.get(EmailReportsBodyMapper.class);
        return emailReportsBodyMapper != null ? emailReportsBodyMapper : new EmailReportsBodyMapper();
    }
}
