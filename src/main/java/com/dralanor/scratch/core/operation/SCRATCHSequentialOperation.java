/*
 * Runs a chain of continuations one after another and reports the last result as the operation's
 * own result. Callers build the chain with beginWith and the continueWith, continueWithSuccess and
 * catchError methods of each link, then start it once; each link is both queued in
 * chainedContinuationList and registered with cancelableManager. Every step runs as an
 * ExecuteNextTask on serialQueue: it stores the previous link's result in lastResult, takes the
 * next link and hands it a one-shot dispatcher whose result schedules the following task. When the
 * list is empty the last result is checked against the expected class and dispatched, while
 * cancellation seen at any step dispatches a cancelled result instead.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.debug.SCRATCHDebug;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.ParametersAreNonnullByDefault;

public class SCRATCHSequentialOperation<T> extends SCRATCHBaseOperation<T> {
    /**
     * Guards start, so a second call throws instead of running the chain again.
     */
    private final AtomicBoolean alreadyStarted = new AtomicBoolean(false);

    /**
     * Used only to check the final success value; it may be null when a subclass overrides
     * validateSuccessfullValueExpectedType.
     */
    private final Class<T> successfulResultClass;
    private final SCRATCHSerialQueue serialQueue;
    private final List<ChainedContinuation> chainedContinuationList;
    /**
     * Shared by all links through captureValue and getCapturedValue, and created lazily on the
     * first capture.
     */
    private Map<Object, Object> capturedValues;

    /**
     * Result of the most recently finished link, fed as input to the next one. It starts as an
     * executed response with a null value, so the first link sees a success with null and an empty
     * chain finishes successfully with null.
     */
    private SCRATCHOperationResult<T> lastResult;

    /**
     * Counts links handed to executeNextUnchecked, starting at -1 so the first link is index 0;
     * the value appears in the error message when a step throws.
     */
    private int currentBlockIndex = -1;

    protected SCRATCHSubscriptionManager cancelableManager;

    public SCRATCHSequentialOperation(Class<T> successfulResultClass) {
        this(successfulResultClass, null, null);
    }

    public SCRATCHSequentialOperation(Class<T> successfulResultClass, SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue) {
        super(queue, dispatchQueue);

        this.successfulResultClass = successfulResultClass;

        // Without an operation queue, the serial queue is built on the shared synchronous queue
        // instance.
        if (queue != null) {
            this.serialQueue = new SCRATCHSerialQueue(queue);
        } else {
            this.serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
        }

        this.chainedContinuationList = new ArrayList<>();

        this.lastResult = new SCRATCHOperationResultResponse<>((T) null);
        this.cancelableManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public void cancel() {
        // Cancelling the manager cancels every registered link that has not yet run, and any step
        // that runs afterwards sees isCancelled and dispatches the cancelled result.
        super.cancel();
        cancelableManager.cancel();
    }

    @Override
    protected void internalRun() {
        // The first step carries no result, so lastResult keeps its initial null success.
        serialQueue.add(new ExecuteNextTask<>(this, SCRATCHOptional.<SCRATCHOperationResult<T>>empty()));
    }

    @Override
    protected synchronized void dispatchResult(SCRATCHOperationResult<T> result) {
        // Once the result is out, the remaining links are cancelled and dropped, so no further
        // block runs from this list.
        super.dispatchResult(result);

        cancelableManager.cancel();
        chainedContinuationList.clear();
    }

    private void executeNext() {
        try {
            // The checks run in order: cancellation first, then an empty chain, then the next
            // link.
            if (isCancelled()) {
                dispatchCancelledOperationResult();
            } else if (chainedContinuationList.isEmpty()) {
                dispatchLastResultAsDidFinishEvent();
            } else {
                // Links are taken from the front, so they run in the order they were added; each
                // link gets a fresh dispatcher, so its result cannot advance the chain twice.
                ChainedContinuation chainedContinuation = chainedContinuationList.remove(0);
                ResultDispatcherImpl<T> dispatcher = new ResultDispatcherImpl<>(this);
                executeNextUnchecked(chainedContinuation, lastResult, dispatcher);
            }
        } catch (Throwable t) {
            // Any throwable from a block, including an Error, is logged with the operation's
            // identity hash. It is then rethrown as a RuntimeException whose message lists that
            // id, the class, the block index, the expected result class and the cause, so the log
            // entry and the exception can be matched.
            int sequentialOperationIdentityHashCode = System.identityHashCode(this);
            SCRATCHLogger.e("SCRATCH", String.format("unexpected error in SequentialOperation block. Source exception (id: %d)", sequentialOperationIdentityHashCode), t);

            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append("An unexpected error occurred while trying to execute next sequential block");
            errorBuilder.append("\n").append("Exception Id: ").append(sequentialOperationIdentityHashCode);
            errorBuilder.append("\n").append("SequentialOperation class: ").append(this.getClass().getCanonicalName());
            errorBuilder.append("\n").append("Block index: ").append(currentBlockIndex);
            errorBuilder.append("\n").append("Result class: ").append(this.successfulResultClass);
            errorBuilder.append("\n").append("Exception: ").append(t);

            if (t.getCause() != null) {
                errorBuilder.append("\n").append("Cause: ").append(t.getCause());
            }

            throw new RuntimeException(errorBuilder.toString(), t);
        }
    }

    private void handleChainedContinuationResult(SCRATCHOperationResult<T> result) {
        // Each result goes back through the serial queue rather than calling executeNext directly,
        // so the next link runs as its own queued task; a null result leaves lastResult unchanged.
        serialQueue.add(new ExecuteNextTask<>(this, SCRATCHOptional.ofNullable(result)));
    }

    /**
     * Mirrors the branches of executeNext to name what the next queued task will do.
     */
    public String getNextDebugId() {
        if (isCancelled()) {
            return "dispatchCancelled@" + this.getClass().getName();
        } else if (chainedContinuationList.isEmpty()) {
            return "dispatchLastResult@" + this.getClass().getName();
        } else {
            return "SequentialOperationNext@" + SCRATCHDebug.getDebugId(chainedContinuationList.get(0));
        }
    }

    private void executeNextUnchecked(ChainedContinuation chainedContinuation, SCRATCHOperationResult<T> result, ResultDispatcherImpl<T> dispatcher) {
        currentBlockIndex++;
        chainedContinuation.execute(result, dispatcher);
    }

    /**
     * Starts the chain; its first link receives the initial lastResult as an input typed Void.
     */
    public <TOutputResult> ChainedContinuation<Void, TOutputResult> beginWith(SCRATCHContinuation<Void, TOutputResult> continuation) {
        return addChainedContinuation(new ChainedContinuation<>(this, continuation));
    }

    /**
     * Each link is registered for cancellation and appended to the run list in the same call.
     */
    protected <TInputResult, TOutputResult> ChainedContinuation<TInputResult, TOutputResult> addChainedContinuation(ChainedContinuation<TInputResult, TOutputResult> chainedContinuation) {
        Validate.notNull(chainedContinuation);

        cancelableManager.add(chainedContinuation);
        chainedContinuationList.add(chainedContinuation);

        return chainedContinuation;
    }

    private void dispatchLastResultAsDidFinishEvent() {
        // Errors take precedence over cancellation; an error response built from a list is not
        // marked executed, which is why the executed check only comes in the last branch.
        if (lastResult.hasErrors()) {
            dispatchOperationResultWithErrors(lastResult.getErrors());
        } else if (lastResult.isCancelled()) {
            dispatchCancelledOperationResult();
        } else {
            // Validate fails here when the last result has neither errors nor cancellation and was
            // never marked executed.
            Validate.isTrue(lastResult.isExecuted());

            T successfullValue = lastResult.getSuccessValue();
            // A value of the wrong class turns an otherwise successful chain into an error result.
            SCRATCHOperationError successfullValueExpectedTypeError = validateSuccessfullValueExpectedType(successfullValue);
            if (successfullValueExpectedTypeError != null) {
                dispatchOperationResultWithError(successfullValueExpectedTypeError);
            } else {
                dispatchSuccessResult(successfullValue);
            }
        }
    }

    /**
     * Example: with Number as the result class, an Integer value passes and a String value yields
     * SCRATCHError with code 0 and a message naming both classes. A null value always passes,
     * while a non-null value with no result class fails Validate.notNull.
     */
    protected SCRATCHOperationError validateSuccessfullValueExpectedType(Object successfullValue) {
        if (successfullValue != null) {
            Validate.notNull(successfulResultClass);

            if (!successfulResultClass.isAssignableFrom(successfullValue.getClass())) {
                String errorMessage = String.format("Cannot automatically convert last sequential block result as OperationResult, class types differs: %s is not assignable from %s", successfulResultClass.getCanonicalName(), successfullValue.getClass().getCanonicalName());
                return new SCRATCHError(0, errorMessage);
            }
        }

        return null;
    }

    public void captureValue(Object key, Object value) {
        if (capturedValues == null) {
            capturedValues = new HashMap<>();
        }
        capturedValues.put(key, value);
    }

    public Object getCapturedValue(Object key) {
        // Reading before any capture fails Validate; after a capture, an unknown key returns null
        // from the map.
        Validate.notNull(capturedValues, "No values has been captured yet.");
        return capturedValues.get(key);
    }

    @Override
    public void start() {
        // getAndSet checks and marks in one atomic step, so of two concurrent starts only one
        // proceeds.
        if (alreadyStarted.getAndSet(true)) {
            throw new IllegalStateException("The sequential operation was already started");
        }
        super.start();
    }

    /**
     * A link in the chain: it wraps one continuation and can append further links to the same
     * parent. It drops its parent reference once it has run or been cancelled, which is what
     * isReadyToClean reports.
     */
    public static class ChainedContinuation<TInput, TOutput> implements SCRATCHCancelable, SCRATCHCancelable.Cleanable, SCRATCHDebug.Id {
        /**
         * Volatile so that the null written after execute or cancel is seen by isReadyToClean on
         * another thread.
         */
        private volatile SCRATCHSequentialOperation parent;
        protected SCRATCHContinuation<TInput, TOutput> continuation;

        public ChainedContinuation(SCRATCHSequentialOperation parent, SCRATCHContinuation<TInput, TOutput> continuation) {
            Validate.notNull(parent);
            Validate.notNull(continuation);

            this.parent = parent;
            this.continuation = continuation;
        }

        /**
         * Every append goes to the end of the shared parent list, not directly after this link;
         * the returned link is where the next append is made from.
         */
        public <TOutputResult> ChainedContinuation<TOutput, TOutputResult> continueWith(SCRATCHContinuation<TOutput, TOutputResult> continuation) {
            ChainedContinuation<TOutput, TOutputResult> chainedContinuation = new ChainedContinuation<>(parent, continuation);
            parent.addChainedContinuation(chainedContinuation);
            return chainedContinuation;
        }

        /**
         * Lets the chain be started from its last link; a second call throws through start.
         */
        public void startSequence() {
            parent.start();
        }

        public <TOutputResult> ChainedContinuation<TOutput, TOutputResult> continueWithSuccess(SCRATCHContinuation<TOutput, TOutputResult> continuation) {
            Validate.notNull(continuation);

            SuccessfulChainedContinuation<TOutput, TOutputResult> successfulChainedContinuation = new SuccessfulChainedContinuation<>(parent, continuation);
            parent.addChainedContinuation(successfulChainedContinuation);

            return successfulChainedContinuation;
        }

        public <TOutputResult> ChainedContinuation<TOutput, TOutputResult> catchError(SCRATCHContinuation<TOutput, TOutputResult> continuation) {
            ErrorOnlyChainedContinuation<TOutput, TOutputResult> errorOnlyChainedContinuation = new ErrorOnlyChainedContinuation<>(parent, continuation);
            parent.addChainedContinuation(errorOnlyChainedContinuation);

            return errorOnlyChainedContinuation;
        }

        void execute(SCRATCHOperationResult<TInput> input, SCRATCHContinuation.ResultDispatcher<TOutput> dispatcher) {
            // The parent reference is dropped after then returns, whether or not the continuation
            // has dispatched yet.
            continuation.then(input, dispatcher);
            removeReferenceToParent();
        }

        @Override
        public void cancel() {
            continuation.cancel();
            removeReferenceToParent();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(continuation);
        }

        @Override
        public boolean isReadyToClean() {
            return parent == null;
        }

        protected void removeReferenceToParent() {
            parent = null;
        }
    }

    @ParametersAreNonnullByDefault
    @FieldsAreNonnullByDefault
    private static class ExecuteNextTask<T> extends SCRATCHQueueTaskImpl {
        /**
         * Held weakly so that a queued task does not keep the operation alive; if the operation
         * has been collected, the task does nothing.
         */
        private final SCRATCHWeakReference<SCRATCHSequentialOperation<T>> weakParent;
        private final SCRATCHOptional<SCRATCHOperationResult<T>> optionalResult;

        public ExecuteNextTask(SCRATCHSequentialOperation<T> parent, SCRATCHOptional<SCRATCHOperationResult<T>> optionalResult) {
            super(SCRATCHQueueTask.Priority.NORMAL);
            weakParent = new SCRATCHWeakReference<>(parent);
            this.optionalResult = optionalResult;
        }

        @Override
        public void run() {
            SCRATCHSequentialOperation<T> parent = weakParent.get();
            if (parent != null) {
                // An empty optional keeps the current lastResult, as for the first step.
                if (optionalResult.isPresent()) {
                    parent.lastResult = optionalResult.get();
                }

                parent.executeNext();
            }
        }

        @Override
        public String getDebugId() {
            SCRATCHSequentialOperation<T> parent = weakParent.get();
            if (parent == null) {
                return getClass().getName();
            } else {
                return parent.getNextDebugId();
            }
        }
    }

    /**
     * Runs its continuation only on a successful input; otherwise it forwards the input's errors,
     * so the failure passes on to the next link without calling the continuation.
     */
    private static class SuccessfulChainedContinuation<TInput, TOutput> extends ChainedContinuation<TInput, TOutput> {
        private SuccessfulChainedContinuation(SCRATCHSequentialOperation parent, SCRATCHContinuation<TInput, TOutput> continuation) {
            super(parent, continuation);
        }

        @Override
        void execute(SCRATCHOperationResult<TInput> input, SCRATCHContinuation.ResultDispatcher<TOutput> dispatcher) {
            if (input.isSuccess()) {
                this.continuation.then(input, dispatcher);
            } else {
                dispatcher.dispatchErrors(input.getErrors());
            }

            removeReferenceToParent();
        }
    }

    /**
     * Runs its continuation only when the input has errors; any other input, including a
     * successful value, is replaced by a success with null, so a value before catchError does not
     * reach the link after it.
     */
    private static class ErrorOnlyChainedContinuation<TInput, TOutput> extends ChainedContinuation<TInput, TOutput> {
        private ErrorOnlyChainedContinuation(SCRATCHSequentialOperation parent, SCRATCHContinuation<TInput, TOutput> continuation) {
            super(parent, continuation);
        }

        @Override
        void execute(SCRATCHOperationResult<TInput> input, SCRATCHContinuation.ResultDispatcher<TOutput> dispatcher) {
            if (input.hasErrors()) {
                continuation.then(input, dispatcher);
            } else {
                dispatcher.dispatchResult(new SCRATCHOperationResultResponse<TOutput>((TOutput) null));
            }

            removeReferenceToParent();
        }
    }

    @ParametersAreNonnullByDefault
    @FieldsAreNonnullByDefault
    private static class ResultDispatcherImpl<T> implements SCRATCHContinuation.ResultDispatcher<T> {
        /**
         * Cleared by the first dispatch, so a continuation that dispatches twice advances the
         * chain only once and later calls are ignored.
         */
        private final AtomicReference<SCRATCHSequentialOperation<T>> parent = new AtomicReference<>(null);

        private ResultDispatcherImpl(SCRATCHSequentialOperation<T> parent) {
            this.parent.set(parent);
        }

        @Override
        public void dispatchResult(SCRATCHOperationResult<T> result) {
            SCRATCHSequentialOperation<T> parent = this.parent.getAndSet(null);
            if (parent != null) {
                parent.handleChainedContinuationResult(result);
            }
        }

        @Override
        public void dispatchSuccess(T value) {
            // Success values become an executed response; errors become a response with only the
            // list set, which dispatchLastResultAsDidFinishEvent recognises through hasErrors.
            dispatchResult(new SCRATCHOperationResultResponse<>(value));
        }

        @Override
        public void dispatchErrors(List<SCRATCHOperationError> errors) {
            dispatchResult(new SCRATCHOperationResultResponse<T>(errors));
        }

        @Override
        public void dispatchError(SCRATCHOperationError error) {
            dispatchErrors(Collections.singletonList(error));
        }
    }
}
