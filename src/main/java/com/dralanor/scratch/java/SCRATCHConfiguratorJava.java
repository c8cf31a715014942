/*
 * Supplies the plain-Java implementation of each service the library's configuration asks for;
 * every factory method returns a new instance. Two implementations are written here.
 * ScheduledTimer instances all share one static single-thread scheduler, so their callbacks run
 * one after another on that thread, except when fire is called from another thread.
 * PrintStreamLoggerService funnels every log overload into its four-argument method.
 */
package com.dralanor.scratch.java;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;
import com.dralanor.scratch.core.debug.SCRATCHCallStackService;
import com.dralanor.scratch.core.debug.SCRATCHCallStackServiceImpl;
import com.dralanor.scratch.core.event.transformer.SCRATCHShareOperatorTransformer;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.minimal.MinimalJsonFactory;
import com.dralanor.scratch.core.json.minimal.MinimalJsonParser;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.java.date.impl.SCRATCHDateFormatterFactoryImpl;

import java.io.PrintStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Configures the library with plain Java services: minimal-json, timers on a shared daemon thread, the system clock,
 * {@link java.text.SimpleDateFormat} and a logger writing to the standard output.
 */
public class SCRATCHConfiguratorJava implements SCRATCHConfiguration.Configurator {

    @Override
    public SCRATCHJsonFactory createNewJsonFactory() {
        return new MinimalJsonFactory();
    }

    @Override
    public SCRATCHJsonParser createNewJsonParser() {
        return new MinimalJsonParser();
    }

    @Override
    public SCRATCHTimer.Factory createNewTimerFactory() {
        return new ScheduledTimer.Factory();
    }

    @Override
    public SCRATCHDateProvider createNewDateProvider() {
        return new SCRATCHSystemDateProvider();
    }

    @Override
    public SCRATCHDateFormatterFactory createDateFormatterFactory() {
        return new SCRATCHDateFormatterFactoryImpl();
    }

    @Override
    public SCRATCHLoggerService createLogerService() {
        return new PrintStreamLoggerService();
    }

    @Override
    public SCRATCHCallStackService createCallStackService() {
        return new SCRATCHCallStackServiceImpl();
    }

    @Override
    public SCRATCHShareOperatorTransformer<?> createShareOperatorTransformer() {
        return new SCRATCHShareOperatorTransformer<>();
    }

    /**
     * A single-use timer run by a scheduler shared by all the timers, on a daemon thread so pending timers never keep the
     * process alive.
     */
    private static class ScheduledTimer implements SCRATCHTimer {
        /**
         * Created once, when the class loads, and never shut down. With a single thread, one slow
         * callback delays the callbacks of every other timer.
         */
        private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "SCRATCHTimer");
                thread.setDaemon(true);
                return thread;
            }
        });

        @Nullable
        private SCRATCHTimerCallback callback;
        @Nullable
        private ScheduledFuture<?> future;
        /**
         * Set by cancel or by the first completion; once it is true, complete does nothing, so the
         * callback runs at most once.
         */
        private boolean isDone;

        @Override
        public synchronized void schedule(SCRATCHTimerCallback callback, long delayInMilliseconds) {
            // callback is never cleared, so after firing or cancelling, a second schedule still
            // throws.
            if (this.callback != null) {
                throw new IllegalStateException("A timer can only be scheduled once");
            }
            this.callback = callback;
            // The callback is stored before this check, so a timer cancelled first still refuses
            // any later schedule.
            if (isDone) {
                // Cancelled before being scheduled.
                return;
            }
            // Negative delays are clamped to 0; for example, -5 ms runs as soon as the scheduler
            // thread is free rather than being rejected.
            future = SCHEDULER.schedule(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            }, Math.max(0, delayInMilliseconds), TimeUnit.MILLISECONDS);
        }

        @Override
        public void cancel() {
            ScheduledFuture<?> toCancel;
            synchronized (this) {
                // isDone is set under the lock before the future is cancelled. A run already
                // started on the scheduler thread then finds it set in complete and skips the
                // callback, unless it passed that check first.
                isDone = true;
                toCancel = future;
            }
            if (toCancel != null) {
                // false lets a callback that is already running finish instead of interrupting the
                // shared scheduler thread.
                toCancel.cancel(false);
            }
        }

        @Override
        public void fire() {
            ScheduledFuture<?> toCancel;
            synchronized (this) {
                // fire cancels the pending run, then completes on the caller's thread. If the
                // scheduled run wins the race, the isDone check makes this call do nothing.
                toCancel = future;
            }
            if (toCancel != null) {
                toCancel.cancel(false);
            }
            complete();
        }

        /**
         * Calls the callback, at most once, unless the timer was cancelled.
         */
        private void complete() {
            SCRATCHTimerCallback toCall;
            synchronized (this) {
                if (isDone) {
                    return;
                }
                isDone = true;
                // The callback is called after leaving the lock, so a slow callback does not block
                // cancel on this timer.
                toCall = callback;
            }
            if (toCall != null) {
                toCall.onTimeCompletion();
            }
        }

        static class Factory implements SCRATCHTimer.Factory {
            @Override
            public SCRATCHTimer createNew() {
                return new ScheduledTimer();
            }
        }
    }

    /**
     * Writes the messages to the standard output, the warnings and errors to the standard error.
     */
    private static class PrintStreamLoggerService implements SCRATCHLoggerService {
        @Override
        public void log(SCRATCHLogLevel logLevel, String message) {
            // Every overload ends in the four-argument log, so stream choice and line format are
            // decided in one place.
            log(logLevel, null, message, null);
        }

        @Override
        public void log(SCRATCHLogLevel logLevel, String file, String message) {
            log(logLevel, file, message, null);
        }

        @Override
        public void log(SCRATCHLogLevel logLevel, @Nullable String file, String message, @Nullable Throwable throwable) {
            PrintStream stream = logLevel == SCRATCHLogLevel.WARN || logLevel == SCRATCHLogLevel.ERROR ? System.err : System.out;
            // Example: a level printing as ERROR, file "Net" and message "timeout" give "ERROR
            // Net: timeout"; without a file the line is "ERROR: timeout".
            stream.println(logLevel + (file != null ? " " + file : "") + ": " + message);
            if (throwable != null) {
                // The stack trace goes to the same stream as the message line, so the two stay
                // together.
                throwable.printStackTrace(stream);
            }
        }

        @Override
        public void log(String message) {
            // A message with no level is logged at DEBUG and with no file.
            log(SCRATCHLogLevel.DEBUG, null, message, null);
        }
    }
}
