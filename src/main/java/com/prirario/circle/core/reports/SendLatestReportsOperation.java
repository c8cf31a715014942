/*
 * Posts a configured list of email addresses for one company and truck to the reports HTTP service
 * and reports the outcome as an operation result. setup must be called before the operation runs,
 * because internalRun reads the configuration without a null check. Each HTTP attempt is made by a
 * factory inside an error-handling operation that is driven by the injected retry strategy. When
 * that operation finishes, a callback that holds this operation weakly either dispatches success
 * or does two things on errors: it stores a copy of the configuration in the cache and then
 * dispatches the errors.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.prirario.circle.core.sync.BaseSendOperation;
import com.prirario.circle.core.sync.cache.ReportsEmailListCache;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

import java.util.UUID;

import javax.annotation.Nonnull;

public class SendLatestReportsOperation extends BaseSendOperation<SCRATCHNoContent> {
    private static final String LOG_TAG = "SendLatestReportsOperation";

    private final JsonApiDataStoreAdapter adapter;
    private final ReportsEmailListCache cache;
    private final ItchProvider<AuthenticatedRetryStrategy> errorHandlingStrategyProvider;
    private final ReportsHttpService reportsHttpService;

    /**
     * Assigned only by setup and read by internalRun and scheduleConfigurationForBackgroundRetry.
     */
    private ReportsEmailListConfiguration configuration;

    public SendLatestReportsOperation(
            JsonApiDataStoreAdapter adapter,
            ReportsEmailListCache cache,
            ItchProvider<AuthenticatedRetryStrategy> errorHandlingStrategyProvider,
            ReportsHttpService reportsHttpService) {
        this.adapter = adapter;
        this.cache = cache;
        this.errorHandlingStrategyProvider = errorHandlingStrategyProvider;
        this.reportsHttpService = reportsHttpService;
    }

    @Override
    protected void internalRun() {
        SCRATCHLogger.d(LOG_TAG, "Running SendReportsEmailListOperation: " + configuration.companyId() + " : " + configuration.truckId());

        // The body is built once, outside the factory, so every attempt posts the same addresses.
        final EmailReportsBody body = EmailReportsBodyImpl.builder()
                .emailAddresses(configuration.emailAddresses())
                .build();

        SCRATCHOperationErrorHandling<SCRATCHNoContent> errorHandling =
                new SCRATCHOperationErrorHandling<>(new SCRATCHOperationErrorHandling.OperationFactory<SCRATCHNoContent>() {
                    @Override
                    public SCRATCHOperation<SCRATCHNoContent> createNewOperation() {
                        // The Cookie header is read inside the factory, so each attempt uses the
                        // adapter's headers as they are at that moment. A missing header is sent
                        // as an empty string instead of null.
                        String cookie = adapter.getHttpHeaders().get("Cookie");
                        if (cookie == null) {
                            cookie = "";
                        }
                        return reportsHttpService.postReportsEmailList(cookie, configuration.companyId(), configuration.truckId(), body);
                    }
                }, errorHandlingStrategyProvider.get());
        // The callback is attached before start(), so it is in place before any attempt begins.
        errorHandling.didFinishEvent().subscribe(new PostReportsEmailListCallback(this));
        errorHandling.start();
    }

    /**
     * Copies the current configuration under a new random UUID identifier, so the cached entry
     * does not carry the identifier of the configuration that failed.
     */
    private void scheduleConfigurationForBackgroundRetry() {
        // Generate a new identifier for this configuration
        ReportsEmailListConfigurationImpl newConfiguration = ReportsEmailListConfigurationImpl.builder(this.configuration)
                .identifier(UUID.randomUUID().toString())
                .build();

        cache.insertEntry(newConfiguration);
    }

    public void setup(ReportsEmailListConfiguration configuration) {
        this.configuration = configuration;
    }

    private static class PostReportsEmailListCallback extends SCRATCHObservable.CallbackWithWeakParent<SCRATCHOperationResult<SCRATCHNoContent>, SendLatestReportsOperation> {
        public PostReportsEmailListCallback(@Nonnull SendLatestReportsOperation parent) {
            super(parent);
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<SCRATCHNoContent> result, @Nonnull SendLatestReportsOperation parent) {
            // Errors are checked first. The copy is cached before the errors are dispatched. A
            // result with neither errors nor success dispatches nothing.
            if (result.hasErrors()) {
                parent.scheduleConfigurationForBackgroundRetry();
                parent.dispatchOperationResultWithErrors(result.getErrors());
            } else if (result.isSuccess()) {
                parent.dispatchSuccess(SCRATCHNoContent.sharedInstance());
            }
        }
    }
}
