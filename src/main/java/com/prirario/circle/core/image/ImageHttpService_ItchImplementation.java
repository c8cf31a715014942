/*
 * Sends an image upload as a JSON POST to "/image" and returns an operation that yields the parsed
 * ImageResponse. Each collaborator comes from itchScope with empty qualifier values: the network,
 * operation and dispatch queues, the request factory, the header provider and the optional error
 * mapping strategy. The stored base URL is resolved through the scope's property resolver each
 * time an operation is built. If the scope supplies an error handling strategy, the operation is
 * wrapped so that the wrapper can ask the factory for a fresh operation whenever it needs one.
 * Otherwise a single operation is built and returned directly.
 */
package com.prirario.circle.core.image;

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
import com.prirario.circle.core.Const;

public final class ImageHttpService_ItchImplementation implements ImageHttpService {

  /**
   * Scope that every collaborator is looked up from, including the mappers; it must be able to
   * resolve the queues and the request factory when post is called.
   */
  private final com.dralanor.itch.core.ItchScope itchScope;

  /**
   * Kept unresolved; it goes through the scope's property resolver each time an operation is
   * built, not once here.
   */
  private String baseUrl;

  public ImageHttpService_ItchImplementation(com.dralanor.itch.core.ItchScope itchScope,
      String baseUrl) {
    this.itchScope = itchScope;
    this.baseUrl = baseUrl;
  }

  /**
   * Both branches build the same request and operation; the only difference is whether the result
   * is wrapped in SCRATCHOperationErrorHandling.
   */
  @Override
  public SCRATCHOperation<ImageResponse> post(final String sessionCookie,
      final ImagePayload payload) {
    // One empty qualifier set is shared by all scope lookups in this call, so each lookup asks for
    // the unqualified binding.
    final com.dralanor.itch.core.qualifier.ItchQualifierValues qualifierValues = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

    // A null result from the scope selects the unwrapped path below.
    final SCRATCHErrorHandlingStrategy scratchErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

    if (scratchErrorHandlingStrategy != null) {
      return new SCRATCHOperationErrorHandling(new SCRATCHOperationErrorHandling.OperationFactory<ImageResponse>() {
        @Override
        public SCRATCHOperation<ImageResponse> createNewOperation() {
          // Built inside createNewOperation, so each operation the wrapper asks for gets its own
          // request parameter, carrying the same cookie and the payload mapped again to a JSON
          // body.
          com.dralanor.itch.http.ItchRequestParameter requestParameter = com.dralanor.itch.http.ItchRequestParameter.post("/image")
              .header(Const.HTTP_HEADER_COOKIE, sessionCookie)
              .body(getImagePayloadMapper().mapBody(payload, "application/json", false, true))
              .build(itchScope);

          // The response mapper turns the JSON body into an ImageResponse; the protocol cache
          // policy leaves caching to the HTTP layer's normal rules.
          return SCRATCHHttpOperation.<ImageResponse>builder()
              .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
              .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
              .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
              .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
              .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
              .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
              .httpRequestParameter(requestParameter)
              .httpResponseMapper(getImageResponseMapper())
              .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
              .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
              .build();
        }
      }, scratchErrorHandlingStrategy);
    } else {
      // With no strategy in scope, the operation is built once and its failures reach the caller
      // without any wrapper.
      com.dralanor.itch.http.ItchRequestParameter requestParameter = com.dralanor.itch.http.ItchRequestParameter.post("/image")
          .header(Const.HTTP_HEADER_COOKIE, sessionCookie)
          .body(getImagePayloadMapper().mapBody(payload, "application/json", false, true))
          .build(itchScope);

      return SCRATCHHttpOperation.<ImageResponse>builder()
          .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
          .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
          .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
          .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
          .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
          .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
          .httpRequestParameter(requestParameter)
          .httpResponseMapper(getImageResponseMapper())
          .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
          .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
          .build();
    }
  }

  /**
   * A mapper registered in the scope takes precedence; otherwise a new one is created on every
   * call, and nothing caches it.
   */
  private ImageResponseMapper getImageResponseMapper() {
    ImageResponseMapper classInstance = itchScope.get(ImageResponseMapper.class);
    if (classInstance == null) {
      classInstance = new ImageResponseMapper();
    }
    return classInstance;
  }

  /**
   * Same lookup-then-fallback as the response mapper: a new instance is created per call when the
   * scope has none.
   */
  private ImagePayloadMapper getImagePayloadMapper() {
    ImagePayloadMapper classInstance = itchScope.get(ImagePayloadMapper.class);
    if (classInstance == null) {
      classInstance = new ImagePayloadMapper();
    }
    return classInstance;
  }
}
