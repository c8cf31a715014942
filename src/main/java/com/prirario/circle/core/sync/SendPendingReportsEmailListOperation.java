/*
 * Sends every cached reports email list configuration one after another, running a
 * SendLatestReportsOperation for each. internalRun copies the cache entries into a queue.
 * handleNextElement polls one entry, processEmailList runs its send, and the finish callback loops
 * back to handleNextElement until the queue is empty. The first failing send ends the whole
 * operation with that send's errors, and configurations not yet polled stay in the cache.
 */
package com.prirario.circle.core.sync;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.prirario.circle.core.reports.ReportsEmailListConfiguration;
import com.prirario.circle.core.reports.SendLatestReportsOperation;
import com.prirario.circle.core.sync.cache.ReportsEmailListCache;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nonnull;

public class SendPendingReportsEmailListOperation extends SCRATCHBaseOperation<SCRATCHNoContent> {
    /**
     * The work list is filled once per run from the cache. poll() returning null marks the end of
     * the work.
     */
    private final Queue<ReportsEmailListConfiguration> configurationsToSend = new ConcurrentLinkedQueue<>();
    private final ReportsEmailListCache cache;
    private final ItchProvider<SendLatestReportsOperation> sendLatestReportsOperationProvider;

    public SendPendingReportsEmailListOperation(SCRATCHOperationQueue operationQueue,
                                         SCRATCHDispatchQueue callbackQueue,
                                         ReportsEmailListCache cache,
                                         ItchProvider<SendLatestReportsOperation> sendLatestReportsOperationProvider) {
        super(operationQueue, callbackQueue);
        this.cache = cache;
        this.sendLatestReportsOperationProvider = sendLatestReportsOperationProvider;
    }

    @Override
    protected void internalRun() {
        prepareElementsToHandle();
        handleNextElement();
    }

    private void prepareElementsToHandle() {
        Stream.of(cache.getCachedEntries())
                .forEach(new Consumer<ReportsEmailListConfiguration>() {
                    @Override
                    public void accept(ReportsEmailListConfiguration reportsEmailListConfiguration) {
                        configurationsToSend.add(reportsEmailListConfiguration);
                    }
                });
    }

    /**
     * With an empty cache the first poll already returns null, so the operation succeeds at once
     * without sending anything.
     */
    private void handleNextElement() {
        final ReportsEmailListConfiguration configuration = configurationsToSend.poll();
        if (configuration == null) {
            dispatchSuccess(SCRATCHNoContent.sharedInstance());
        } else {
            processEmailList(configuration);
        }
    }

    private void processEmailList(final ReportsEmailListConfiguration configuration) {
        SendLatestReportsOperation operation = sendLatestReportsOperationProvider.get();
        operation.setup(configuration);
        // The callback is registered before start() is called, and it runs on this operation's
        // dispatchQueue.
        operation.didFinishEvent().observeOn(dispatchQueue).subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
            @Override
            public void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<SCRATCHNoContent> result) {
                // The entry leaves the cache whether the send succeeded or failed, so a failing
                // configuration is not found again on the next run.
                cache.removeEntry(configuration);
                if (result.hasErrors()) {
                    dispatchOperationResultWithErrors(result.getErrors());
                } else if (result.isSuccess()) {
                    // Moving on only after a success keeps the sends strictly sequential: the next
                    // configuration starts only after the previous one has finished.
                    handleNextElement();
                }
            }
        });
        operation.start();
    }
}
