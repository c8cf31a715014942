/*
 * Builds the HTTP operations behind a JSON:API data store. Each public method finds the
 * JsonApiMapper for the key's type, packs the request details into a small factory object and
 * wraps that factory in SCRATCHOperationErrorHandling together with a strategy from the provider.
 * The wrapper obtains the actual SCRATCHHttpOperation through createNewOperation. All factories
 * share baseHttpOp, which pulls queues, request factory, header provider and error mapping from
 * the ItchScope. They also share request builders that add the common header map and the JSON:API
 * Accept header.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsonApiDataStoreAdapterImpl implements JsonApiDataStoreAdapter {
    protected static final String ACCEPT_HEADER_KEY = "Accept";
    /**
     * Media type sent as the Accept header on every request and also passed to the mapper when
     * request bodies are serialized.
     */
    protected static final String JSON_API_MIME_TYPE = "application/vnd.api+json";
    /**
     * Passed by reference into every factory, so entries added through getHttpHeaders reach
     * requests built afterwards; the concurrent map lets callers edit headers while other threads
     * read them.
     */
    private Map<String, String> httpHeaders = new ConcurrentHashMap<>();
    private final ItchScope itchScope;
    private final String baseUrl;
    private final JsonApiMapperRegistry mapperRegistry;
    /**
     * get is called once per public request, and each SCRATCHOperationErrorHandling wrapper
     * receives the strategy that call returns.
     */
    private final ItchProvider<? extends SCRATCHErrorHandlingStrategy> errorHandlingStrategyProvider;

    /**
     * Base for the request factories: holds the scope, the unresolved base URL and the shared
     * header map, and supplies operation assembly plus one request builder per HTTP method.
     */
    private static abstract class BaseOperationFactory<R> implements SCRATCHOperationErrorHandling.OperationFactory<R> {
        protected final ItchScope itchScope;
        protected final String baseUrl;
        protected final Map<String, String> httpHeaders;

        public BaseOperationFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders) {
            this.itchScope = itchScope;
            this.baseUrl = baseUrl;
            this.httpHeaders = httpHeaders;
        }

        /**
         * Fetches every collaborator from the scope with empty qualifiers. The base URL goes
         * through the scope's property resolver on each call, so placeholders in it are resolved
         * when the request is built. The HTTP cache policy ignores cached data.
         */
        protected SCRATCHHttpOperation<R> baseHttpOp(ItchRequestParameter parameter, SCRATCHHttpResponseMapper<R> responseMapper) {
            ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

            SCRATCHOperationQueue operationQueue = itchScope.get(SCRATCHOperationQueue.class, qualifierValues);
            SCRATCHDispatchQueue dispatchQueue = itchScope.get(SCRATCHDispatchQueue.class, qualifierValues);

            SCRATCHHttpOperation<R> operation = SCRATCHHttpOperation.<R>builder()
                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(operationQueue)
                    .dispatchQueue(dispatchQueue)
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(parameter)
                    .httpResponseMapper(responseMapper)
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA)
                    .build();

            // This scope strategy is set on the inner HTTP operation only when the scope supplies
            // one; the strategy from the provider goes to the outer wrapper instead.
            SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

            if (errorHandlingStrategy != null) {
                operation.setErrorHandlingStrategy(errorHandlingStrategy);
            }

            return operation;
        }

        /**
         * Every builder applies the shared headers first and then the JSON:API Accept header.
         */
        protected ItchRequestParameter.Builder getBuilder(String urlPaths) {
            return ItchRequestParameter.get(urlPaths).headers(httpHeaders).header(ACCEPT_HEADER_KEY, JSON_API_MIME_TYPE);
        }

        protected ItchRequestParameter.Builder postBuilder(String urlPaths) {
            return ItchRequestParameter.post(urlPaths).headers(httpHeaders).header(ACCEPT_HEADER_KEY, JSON_API_MIME_TYPE);
        }

        protected ItchRequestParameter.Builder patchBuilder(String urlPaths) {
            return ItchRequestParameter.patch(urlPaths).headers(httpHeaders).header(ACCEPT_HEADER_KEY, JSON_API_MIME_TYPE);
        }

        protected ItchRequestParameter.Builder deleteBuilder(String urlPaths) {
            return ItchRequestParameter.delete(urlPaths).headers(httpHeaders).header(ACCEPT_HEADER_KEY, JSON_API_MIME_TYPE);
        }
    }

    /**
     * Adds a type mapper. Its response mapper turns the HTTP reply into a JsonApiResponse, and its
     * type name fills the modelType path segment.
     */
    private static abstract class BaseOperationWithResponseFactory<T> extends BaseOperationFactory<JsonApiResponse<T>> {
        protected final JsonApiMapper<T> mapper;

        public BaseOperationWithResponseFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders, JsonApiMapper<T> mapper) {
            super(itchScope, baseUrl, httpHeaders);
            this.mapper = mapper;
        }

        protected SCRATCHHttpOperation<JsonApiResponse<T>> baseHttpOpWithResponsePayload(ItchRequestParameter parameter) {
            return baseHttpOp(parameter, mapper.getResponseMapper());
        }
    }

    /**
     * Delete needs no mapper, so the model type comes from the key itself, and an unregistered
     * type can still be deleted.
     */
    private static class DeleteOperationFactory<T> extends BaseOperationFactory<Void> {
        private final JsonApiKey<T> key;

        public DeleteOperationFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders, JsonApiKey<T> key) {
            super(itchScope, baseUrl, httpHeaders);
            this.key = key;
        }

        @Override
        public SCRATCHOperation<Void> createNewOperation() {
            // For example, type articles with id 5 gives DELETE /articles/5.
            ItchRequestParameter parameter = deleteBuilder("/{modelType}/{id}")
                    .pathVariable("modelType", key.getType())
                    .pathVariable("id", key.getId())
                    .build(itchScope);

            // The null response mapper reflects that no payload is read, which is why the result
            // type is Void.
            return baseHttpOp(parameter, null);
        }
    }

    /**
     * The type segment comes from the mapper and the id from the key; the mapper serializes the
     * entity for the JSON:API media type.
     */
    private static class PatchOperationWithResponseFactory<T> extends BaseOperationWithResponseFactory<T> {
        private final JsonApiKey<T> key;
        private final T entity;

        public PatchOperationWithResponseFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders, JsonApiMapper<T> mapper, JsonApiKey<T> key, T entity) {
            super(itchScope, baseUrl, httpHeaders, mapper);
            this.key = key;
            this.entity = entity;
        }

        @Override
        public SCRATCHOperation<JsonApiResponse<T>> createNewOperation() {
            ItchRequestParameter parameter = patchBuilder("/{modelType}/{id}")
                    .pathVariable("modelType", mapper.getType())
                    .pathVariable("id", key.getId())
                    .body(mapper.mapBody(entity, JSON_API_MIME_TYPE))
                    .build(itchScope);

            return baseHttpOpWithResponsePayload(parameter);
        }
    }

    /**
     * Posts to the collection path with no id, so no key is stored; the entity alone becomes the
     * body.
     */
    private static class PostOperationWithResponseFactory<T> extends BaseOperationWithResponseFactory<T> {
        private final T entity;

        public PostOperationWithResponseFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders, JsonApiMapper<T> mapper, T entity) {
            super(itchScope, baseUrl, httpHeaders, mapper);
            this.entity = entity;
        }

        @Override
        public SCRATCHOperation<JsonApiResponse<T>> createNewOperation() {
            ItchRequestParameter parameter = postBuilder("/{modelType}")
                    .pathVariable("modelType", mapper.getType())
                    .body(mapper.mapBody(entity, JSON_API_MIME_TYPE))
                    .build(itchScope);

            return baseHttpOpWithResponsePayload(parameter);
        }
    }

    /**
     * Fetches several resources in one request by filtering on the comma-joined ids. The mapper is
     * chosen from the first key, so every key is expected to share that type.
     */
    private static class GetManyOperationWithResponseFactory<T> extends BaseOperationWithResponseFactory<T> {
        private final List<JsonApiKey<T>> keys;

        public GetManyOperationWithResponseFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders, JsonApiMapper<T> mapper, List<JsonApiKey<T>> keys) {
            super(itchScope, baseUrl, httpHeaders, mapper);
            this.keys = keys;
        }

        @Override
        public SCRATCHOperation<JsonApiResponse<T>> createNewOperation() {
            // For example, keys of type articles with ids 3, 7 and 9 give
            // /articles?filter[id]=3,7,9.
            ItchRequestParameter parameter = getBuilder("/{modelType}?filter[id]={ids}")
                    .pathVariable("modelType", mapper.getType())
                    .pathVariable("ids", idList(keys))
                    .build(itchScope);

            return baseHttpOpWithResponsePayload(parameter);
        }

        /**
         * Collects ids in list order, including duplicates, and joins them with commas.
         */
        private <T> String idList(List<JsonApiKey<T>> keys) {
            List<String> idList = new ArrayList<>();

            for (JsonApiKey<T> key : keys) {
                idList.add(key.getId());
            }

            return SCRATCHStringUtils.join(idList, ",");
        }
    }

    /**
     * Fetches one resource by type and id, e.g. /articles/5.
     */
    private static class GetSingleOperationWithResponseFactory<T> extends BaseOperationWithResponseFactory<T> {
        private final JsonApiKey<T> key;

        public GetSingleOperationWithResponseFactory(ItchScope itchScope, String baseUrl, Map<String, String> httpHeaders, JsonApiMapper<T> mapper, JsonApiKey<T> key) {
            super(itchScope, baseUrl, httpHeaders, mapper);
            this.key = key;
        }

        @Override
        public SCRATCHOperation<JsonApiResponse<T>> createNewOperation() {
            ItchRequestParameter parameter = getBuilder("/{modelType}/{id}")
                    .pathVariable("modelType", mapper.getType())
                    .pathVariable("id", key.getId())
                    .build(itchScope);

            return baseHttpOpWithResponsePayload(parameter);
        }
    }

    /**
     * The base URL is stored as given and is resolved through the scope's property resolver each
     * time an operation is built.
     */
    public JsonApiDataStoreAdapterImpl(ItchScope itchScope,
                                       String baseUrl,
                                       JsonApiMapperRegistry mapperRegistry,
                                       ItchProvider<? extends SCRATCHErrorHandlingStrategy> errorHandlingStrategyProvider) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
        this.mapperRegistry = mapperRegistry;
        this.errorHandlingStrategyProvider = errorHandlingStrategyProvider;
    }

    @Override
    public <T> SCRATCHOperation<JsonApiResponse<T>> get(JsonApiKey<T> key) {
        // getMapper throws IllegalStateException before any operation exists if the registry has
        // no mapper for the key's type.
        JsonApiMapper<T> mapper = getMapper(key);
        return errorHandlingWrap(new GetSingleOperationWithResponseFactory<>(itchScope, baseUrl, httpHeaders, mapper, key));
    }

    @Override
    public <T> SCRATCHOperation<JsonApiResponse<T>> get(List<JsonApiKey<T>> keys) {
        Validate.notNull(keys);

        // An empty list is rejected because the mapper is picked from the first key.
        if (keys.isEmpty()) {
            throw new IllegalArgumentException("Must contains at leat one key");
        }

        JsonApiMapper<T> mapper = getMapper(keys.get(0));
        return errorHandlingWrap(new GetManyOperationWithResponseFactory<>(itchScope, baseUrl, httpHeaders, mapper, keys));
    }

    @Override
    public <T> SCRATCHOperation<JsonApiResponse<T>> post(JsonApiKey<T> key, T entity) {
        Validate.notNull(key);
        Validate.notNull(entity);

        // The key only selects the mapper here; the path comes from the mapper's type and the body
        // from the entity.
        JsonApiMapper<T> mapper = getMapper(key);
        return errorHandlingWrap(new PostOperationWithResponseFactory<>(itchScope, baseUrl, httpHeaders, mapper, entity));
    }

    @Override
    public <T> SCRATCHOperation<JsonApiResponse<T>> patch(JsonApiKey<T> key, T entity) {
        Validate.notNull(key);
        Validate.notNull(entity);

        JsonApiMapper<T> mapper = getMapper(key);
        return errorHandlingWrap(new PatchOperationWithResponseFactory<>(itchScope, baseUrl, httpHeaders, mapper, key, entity));
    }

    @Override
    public <T> SCRATCHOperation<Void> delete(JsonApiKey<T> key) {
        Validate.notNull(key);

        // No mapper lookup is done, so no IllegalStateException can arise from the registry here.
        return errorHandlingWrap(new DeleteOperationFactory<T>(itchScope, baseUrl, httpHeaders, key));
    }

    /**
     * Looks the mapper up by the key's type string and fails fast with IllegalStateException when
     * there is none.
     */
    private <T> JsonApiMapper<T> getMapper(JsonApiKey<T> key) {
        JsonApiMapper<T> mapper = mapperRegistry.mapperForType(key.getType());

        if (mapper == null) {
            throw new IllegalStateException("No mapper defined for " + key.getType());
        }

        return mapper;
    }

    /**
     * The wrapper receives the factory rather than a ready operation, so it creates the HTTP
     * operation through createNewOperation itself; a strategy instance is requested from the
     * provider for each wrapper.
     */
    private <R> SCRATCHOperationErrorHandling<R> errorHandlingWrap(SCRATCHOperationErrorHandling.OperationFactory<R> factory) {
        return new SCRATCHOperationErrorHandling<>(factory, errorHandlingStrategyProvider.get());
    }

    /**
     * Returns the live map, not a copy, so changes affect every request built later by this
     * adapter's factories.
     */
    @Override
    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }
}
