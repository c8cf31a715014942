/*
 * Builds a new HTTP operation on each call that fetches one locale's translation table, taking
 * every collaborator from the scope at build time. translations decides whether to wrap the
 * request in error handling. newTranslationsOperation assembles the request and its queues, and
 * TranslationTableMapper turns the JSON answer into the returned map. No state is kept between
 * calls beyond the scope and the base url, so each operation sees the scope's bindings and
 * properties as they stand when it is built.
 */
package com.dralanor.circumflex.accent;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchPathVariable;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the GET {accentUrl}/translations/{locale} operation from objects held in the itch scope.
 * The answer is one JSON object whose members are the locale's keys and texts, e.g.
 * {"dashboard.title": "Dashboard", ...}.
 */
public final class AccentHttpService_ItchImplementation implements AccentHttpService {
    /**
     * Source of every collaborator and of the property resolver; it is read on every build and
     * nothing from it is kept here.
     */
    private final ItchScope itchScope;

    /**
     * May contain placeholders, which are resolved through the scope's property resolver each time
     * an operation is built.
     */
    private String baseUrl;

    /**
     * Stores both values as given; nothing is resolved until an operation is built.
     */
    public AccentHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * Returns a new operation on each call; whether it is wrapped depends only on whether the
     * scope binds an error handling strategy at the moment of the call.
     */
    @Override
    public SCRATCHOperation<Map<String, String>> translations(final String locale) {
        // Every lookup uses empty qualifiers, so the collaborators come from the unqualified
        // bindings.
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // A null result is expected here and selects the plain operation below.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        // With a strategy, a factory is passed instead of a single operation, so that each retry
        // gets a freshly built request.
        if (errorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<Map<String, String>>(new SCRATCHOperationErrorHandling.OperationFactory<Map<String, String>>() {
                @Override
                public SCRATCHOperation<Map<String, String>> createNewOperation() {
                    // Captures locale and the empty qualifiers, so every rebuilt request targets
                    // the same locale through the same bindings.
                    return newTranslationsOperation(locale, qualifierValues);
                }
            }, errorHandlingStrategy);
        } else {
            // Without a strategy the request is built exactly once.
            return newTranslationsOperation(locale, qualifierValues);
        }
    }

    /**
     * Assembles the GET request: the path is relative to the resolved base url, only the Accept
     * header is set here, and any other headers come from the scope's header provider.
     */
    private SCRATCHOperation<Map<String, String>> newTranslationsOperation(String locale, ItchQualifierValues qualifierValues) {
        // The locale is encoded as a path segment, so it cannot add path levels.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/translations/{locale}")
                .header("Accept", "application/json")
                .pathVariable("locale", locale, ItchPathVariable.Encoding.PATH_SEGMENT)
                .build(itchScope);

        // The base url is resolved again on each build, so a property changed in the scope applies
        // to the next request and to each rebuilt one.
        return SCRATCHHttpOperation.<Map<String, String>>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpJsonResponseMapper(new TranslationTableMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * Reads every member of the top-level object as key and text; a member that is not a string
     * gets a null text, which the string source reports as a missing translation.
     */
    private static final class TranslationTableMapper implements SCRATCHHttpJsonResponseMapper<Map<String, String>> {
        /**
         * Expects the root to be an object; a new HashMap is built for each answer, so entries
         * have no order and an empty object gives an empty map.
         */
        @Override
        public Map<String, String> mapObject(SCRATCHJsonRootNode root) {
            SCRATCHJsonNode table = root.getObject();
            Map<String, String> translations = new HashMap<>();
            for (String key : table.keySet()) {
                translations.put(key, table.getNullableString(key));
            }
            return translations;
        }
    }
}
