/*
 * Base for error handling strategies that fans retry notifications out to registered listeners.
 * Each listener is stored in a concurrent map with the dispatch queue it chose, so listeners can
 * register and unregister from any thread while a retry is being delivered. A retry reaches this
 * object as a RetryListener and is posted once per listener onto that listener's queue. It never
 * runs on the caller's thread.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the retry listeners of a strategy. The strategy passes itself as the retry listener of the
 * outcomes it generates, so each retry is forwarded to every registered listener on the dispatch
 * queue it was registered with.
 */
public abstract class SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy, SCRATCHErrorHandlingStrategy.RetryListener {
    /**
     * Keys are matched with equals and hashCode, so a listener is registered at most once.
     * ConcurrentHashMap rejects null keys, so unregistering null throws NullPointerException.
     */
    private final Map<RetryListener, SCRATCHDispatchQueue> retryListeners = new ConcurrentHashMap<>();

    @Override
    public void registerRetryListener(RetryListener retryListener, SCRATCHDispatchQueue dispatchQueue) {
        Validate.notNull(retryListener);
        Validate.notNull(dispatchQueue);

        // Registering the same listener again replaces its dispatch queue.
        retryListeners.put(retryListener, dispatchQueue);
    }

    @Override
    public void unregisterRetryListener(RetryListener retryListener) {
        // Removing a listener that was never registered does nothing; a retry task already posted
        // for it still runs.
        retryListeners.remove(retryListener);
    }

    @Override
    public void onRetryFromErrors(final List<SCRATCHOperationError> translatedErrors) {
        // The listeners each receive their own copy, so one cannot change what another sees.
        for (Map.Entry<RetryListener, SCRATCHDispatchQueue> entry : retryListeners.entrySet()) {
            final RetryListener retryListener = entry.getKey();
            // The copy is made now, before the task runs, so later changes to the caller's list do
            // not reach the listener.
            final List<SCRATCHOperationError> errors = new ArrayList<>(translatedErrors);
            entry.getValue().add(new SCRATCHQueueTask() {
                @Override
                public void run() {
                    retryListener.onRetryFromErrors(errors);
                }

                @Override
                public Priority getPriority() {
                    return Priority.NORMAL;
                }
            });
        }
    }
}
