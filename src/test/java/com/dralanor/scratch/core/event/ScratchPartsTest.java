/*
 * Exercises parts of the scratch library one at a time: observable operators and subjects, the
 * debounce timer, state and page data, routes, the S3 host builder, weak-parent runnables and two
 * operation wrappers. Most tests subscribe a Recorder to an observable, drive a behavior subject
 * by hand, and compare the recorded list of values, errors and the "completed" marker. The
 * debounce test swaps in a mock timer factory tied to a fake clock and must restore the default
 * configuration, because SCRATCHConfiguration is global. Operations run on the synchronous queue,
 * so the tests expect a result in the Recorder as soon as start() returns.
 */
package com.dralanor.scratch.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.date.SCRATCHFakeDateProvider;
import com.dralanor.scratch.core.event.function.SCRATCHStateDataMapper;
import com.dralanor.scratch.core.event.transformer.SCRATCHTransformers;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.lang.SCRATCHRunnableWithWeakParent;
import com.dralanor.scratch.core.operation.SCRATCHCancelledError;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperationWithPostOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.pager.SCRATCHPageDataIterator;
import com.dralanor.scratch.core.pager.impl.SCRATCHPageDataImpl;
import com.dralanor.scratch.core.route.SCRATCHRoute;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.timer.SCRATCHMockTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreOperationGetMultiple;
import com.dralanor.scratch.java.SCRATCHConfiguratorJava;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiKeyImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiResponseImpl;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The scratch parts beside the app's path, run through their own code with plain JUnit.
 */
public class ScratchPartsTest {

    /**
     * One shared error instance lets assertions compare the exact object a subscriber received.
     */
    private static final SCRATCHOperationError FAILURE = new SCRATCHError(7, "failure");

    /** Everything one subscriber receives, in order: values, then "completed" or the error. */
    private static final class Recorder<T> {
        /**
         * Values, errors and the "completed" string all go into one list, so a single assertion
         * checks their order.
         */
        final List<Object> received = new ArrayList<>();
        /**
         * Kept so a test can cancel this one subscriber and check what stops arriving.
         */
        final SCRATCHSubscriptionManager subscription = new SCRATCHSubscriptionManager();

        Recorder(SCRATCHObservable<T> observable) {
            observable.subscribe(subscription, received::add, received::add, () -> received.add("completed"));
        }
    }

    private static SCRATCHDuration millis(long millis) {
        return SCRATCHDuration.of(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void operatorsTransformValuesAndPassOnTheEnd() {
        SCRATCHBehaviorSubject<Integer> source = SCRATCHObservables.behaviorSubject(1);
        // The subject replays 1, which passes the odd filter and distinctUntilChanged, and then
        // skip(1) drops it. So on subscribe, only "start" from startWith arrives.
        Recorder<String> chain = new Recorder<>(source
                .filter(value -> value % 2 == 1)
                .distinctUntilChanged()
                .skip(1)
                .map(value -> "#" + value)
                .startWith("start"));
        // 2 is even and is filtered out; 3 gives "#3", the repeated 3 is dropped by
        // distinctUntilChanged, and 5 gives "#5".
        source.notifyEvent(2);
        source.notifyEvent(3);
        source.notifyEvent(3);
        source.notifyEvent(5);
        source.dispatchOnCompleted();
        // It is sent after completion, so 7 is expected to reach no one.
        source.notifyEvent(7);
        assertEquals(Arrays.asList("start", "#3", "#5", "completed"), chain.received);

        // With no initial value, nothing is replayed on subscribe.
        SCRATCHBehaviorSubject<Integer> failing = SCRATCHObservables.behaviorSubject();
        Recorder<Integer> mapped = new Recorder<>(failing.map(value -> value * 10).take(2));
        failing.notifyEvent(1);
        // The error passes through take(2) before its count of two is reached, following the
        // single mapped value 10.
        failing.dispatchOnError(FAILURE);
        assertEquals(Arrays.asList(10, FAILURE), mapped.received);

        SCRATCHBehaviorSubject<Integer> taken = SCRATCHObservables.behaviorSubject(1);
        // The replayed 1 and then 2 fill take(2), which completes and drops 3.
        Recorder<Integer> two = new Recorder<>(taken.take(2));
        taken.notifyEvent(2);
        taken.notifyEvent(3);
        assertEquals(Arrays.asList(1, 2, "completed"), two.received);
    }

    @Test
    public void firstGivesOneValueOrFailsWhenThereIsNone() {
        SCRATCHBehaviorSubject<String> source = SCRATCHObservables.behaviorSubject();
        Recorder<String> first = new Recorder<>(source.first());
        source.notifyEvent("a");
        // Only "a" is taken; first() completes right after it, so "b" is not recorded.
        source.notifyEvent("b");
        assertEquals(Arrays.asList("a", "completed"), first.received);

        Recorder<String> ofEmpty = new Recorder<>(SCRATCHObservables.<String>empty().first());
        // An empty source is expected to end first() with NO_SUCH_ELEMENT_ERROR rather than by
        // completing.
        assertEquals(Collections.singletonList(SCRATCHObservable.NO_SUCH_ELEMENT_ERROR), ofEmpty.received);

        Recorder<String> ofError = new Recorder<>(SCRATCHObservables.<String>error(FAILURE));
        assertEquals(Collections.singletonList(FAILURE), ofError.received);
    }

    @Test
    public void combineLatestWaitsForEverySourceAndFailsWithAnyOfThem() {
        SCRATCHBehaviorSubject<String> names = SCRATCHObservables.behaviorSubject();
        SCRATCHBehaviorSubject<Integer> counts = SCRATCHObservables.behaviorSubject();
        Recorder<SCRATCHObservableCombinePair.PairValue<String, Integer>> pairs =
                new Recorder<>(new SCRATCHObservableCombinePair<>(names, counts));
        names.notifyEvent("a");
        // No pair is emitted until both sources hold a value.
        assertTrue(pairs.received.isEmpty());
        counts.notifyEvent(1);
        names.notifyEvent("b");
        assertEquals(Arrays.asList(new SCRATCHObservableCombinePair.PairValue<>("a", 1),
                new SCRATCHObservableCombinePair.PairValue<>("b", 1)), pairs.received);

        // After counts fails, the pair is expected to deliver FAILURE once, drop "c" and
        // unsubscribe from names.
        counts.dispatchOnError(FAILURE);
        names.notifyEvent("c");
        assertEquals(FAILURE, pairs.received.get(2));
        assertEquals(3, pairs.received.size());
        assertEquals("the other source is left", 0, names.getSubscriptionCount());

        SCRATCHBehaviorSubject<Integer> a = SCRATCHObservables.behaviorSubject(1);
        SCRATCHBehaviorSubject<Integer> b = SCRATCHObservables.behaviorSubject(2);
        // Both subjects hold values, so the list variant emits [1, 2] on subscribe and then [1, 3]
        // once b changes.
        Recorder<Object[]> list = new Recorder<>(SCRATCHObservableCombineLatest.newFromList(Arrays.asList(a, b)));
        b.notifyEvent(3);
        assertEquals(Arrays.asList(1, 2), Arrays.asList((Object[]) list.received.get(0)));
        assertEquals(Arrays.asList(1, 3), Arrays.asList((Object[]) list.received.get(1)));
    }

    @Test
    public void aSharedObservableSubscribesOnceUpstreamForAllItsSubscribers() {
        // A one-element array lets the lambda count upstream values.
        int[] upstreamValues = new int[1];
        SCRATCHBehaviorSubject<String> source = SCRATCHObservables.behaviorSubject("a");
        SCRATCHObservable<String> shared = source.doOnEvent(value -> upstreamValues[0]++).share();

        // The first subscriber connects upstream, and the subject's replay of "a" reaches only
        // this one.
        Recorder<String> one = new Recorder<>(shared);
        Recorder<String> two = new Recorder<>(shared);
        source.notifyEvent("b");
        assertEquals(Arrays.asList("a", "b"), one.received);
        assertEquals("no replay to a late subscriber", Collections.singletonList("b"), two.received);
        // doOnEvent ran once for "a" and once for "b", even though "b" went to two subscribers: 2
        // calls in all.
        assertEquals("the upstream is observed once", 2, upstreamValues[0]);

        one.subscription.cancel();
        assertEquals(1, source.getSubscriptionCount());
        two.subscription.cancel();
        assertEquals("the last subscriber leaving cancels the upstream", 0, source.getSubscriptionCount());

        // A new subscriber after the upstream was dropped subscribes again, so the subject replays
        // its latest "b" before the error.
        Recorder<String> three = new Recorder<>(shared);
        source.dispatchOnError(FAILURE);
        assertEquals(Arrays.asList("b", FAILURE), three.received);
    }

    @Test
    public void debounceEmitsTheLastValueOnceTheSourceIsQuiet() {
        SCRATCHFakeDateProvider clock = new SCRATCHFakeDateProvider();
        // Timers built from here on are mock timers driven by the fake clock, so advance() below
        // fires them.
        SCRATCHConfiguration.configure(new SCRATCHConfiguratorJava() {
            @Override
            public SCRATCHTimer.Factory createNewTimerFactory() {
                return new SCRATCHMockTimer.Factory(clock);
            }
        });
        try {
            SCRATCHBehaviorSubject<String> typed = SCRATCHObservables.behaviorSubject();
            Recorder<String> quiet = new Recorder<>(typed.debounce(millis(300)));
            typed.notifyEvent("h");
            // Trace: "h" arrives at 0 ms, and "he" at 100 ms restarts the 300 ms window. At 399 ms
            // it is still quiet, and at 400 ms only "he" is emitted.
            clock.advance(millis(100));
            typed.notifyEvent("he");
            clock.advance(millis(299));
            assertTrue(quiet.received.isEmpty());
            clock.advance(millis(1));
            assertEquals(Collections.singletonList("he"), quiet.received);

            typed.notifyEvent("hello");
            // The subscriber is cancelled before the window ends, so the pending "hello" must not
            // be delivered.
            quiet.subscription.cancel();
            clock.advance(millis(300));
            assertEquals("a cancelled subscriber gets no pending value", 1, quiet.received.size());

            // A zero delay is expected to return the source itself rather than wrap it.
            assertSame("no delay, no operator", typed, typed.debounce(0, java.util.concurrent.TimeUnit.MILLISECONDS));
        } finally {
            // Configuration is global, so the default configurator is put back even when an
            // assertion fails.
            SCRATCHConfiguration.configure(new SCRATCHConfiguratorJava());
        }
    }

    @Test
    public void onlyWhenLetsValuesThroughWhileTheConditionHolds() {
        SCRATCHBehaviorSubject<Boolean> online = SCRATCHObservables.behaviorSubject(false);
        SCRATCHBehaviorSubject<String> messages = SCRATCHObservables.behaviorSubject("queued");
        // online starts false, so the replayed "queued" and then "while offline" are held back.
        Recorder<String> delivered = new Recorder<>(messages.compose(SCRATCHTransformers.onlyWhen(online)));
        messages.notifyEvent("while offline");
        assertTrue(delivered.received.isEmpty());

        // Becoming true delivers the latest held value once. A repeated true delivers nothing
        // more, and null is expected to close the gate as false does.
        online.notifyEvent(true);
        messages.notifyEvent("sent");
        online.notifyEvent(true);
        online.notifyEvent(null);
        messages.notifyEvent("dropped");
        assertEquals("the latest value is taken up on coming back, once",
                Arrays.asList("while offline", "sent"), delivered.received);

        // The subject's current value "dropped" is replayed on subscribe and filtered out.
        Recorder<String> equal = new Recorder<>(messages.filter(SCRATCHFilters.isEqualTo("x")));
        messages.notifyEvent("x");
        messages.notifyEvent("y");
        assertEquals(Collections.singletonList("x"), equal.received);
    }

    @Test
    public void stateDataMappersMapSuccessAndKeepPendingAndErrors() {
        // -1 is the data used when the source state is an error.
        SCRATCHStateDataMapper<String, Integer> length = new SCRATCHStateDataMapper<String, Integer>(-1) {
            @Override
            protected Integer applyForSuccess(String data) {
                return data.length();
            }
        };
        assertEquals(Integer.valueOf(3), length.apply(SCRATCHStateData.createSuccess("abc")).getData());
        assertTrue(length.apply(SCRATCHStateData.createPending("abc")).isPending());
        SCRATCHStateData<Integer> failed = length.apply(SCRATCHStateData.createWithError(FAILURE, "abc"));
        assertEquals(Collections.singletonList(FAILURE), failed.getErrors());
        assertEquals("an error carries the default, not the source data", Integer.valueOf(-1), failed.getData());
    }

    @Test
    public void aPageIsASuccessOrCarriesItsErrors() {
        // An empty anonymous iterator is enough, because the tests only check that the page keeps
        // the iterator it was given.
        SCRATCHPageDataIterator<String> pages = new SCRATCHPageDataIterator<String>() {
        };
        SCRATCHPageDataImpl<String> success = SCRATCHPageDataImpl.createSuccess(pages, Arrays.asList("a", "b"));
        assertTrue(success.isSuccess());
        assertFalse(success.hasErrors());
        assertEquals(Arrays.asList("a", "b"), success.getItems());

        SCRATCHPageDataImpl<String> failed = SCRATCHPageDataImpl.createWithErrors(pages, Collections.singletonList(FAILURE));
        assertFalse(failed.isSuccess());
        assertNull(failed.getItems());
        // A cancelled page is expected to carry a SCRATCHCancelledError as its first error.
        assertTrue(SCRATCHPageDataImpl.<String>createCancelled(pages).getErrors().get(0) instanceof SCRATCHCancelledError);

        SCRATCHPageDataIterator<String> next = new SCRATCHPageDataIterator<String>() {
        };
        // A copy takes the new iterator but keeps the source page's errors.
        SCRATCHPageDataImpl<String> copy = SCRATCHPageDataImpl.createCopy(next, failed);
        assertSame(next, copy.pageDataIterator());
        assertEquals(failed.getErrors(), copy.getErrors());
    }

    @Test
    public void routesKeepTheirPathAndParamsThroughTheirPersistableString() {
        SCRATCHRoute route = new SCRATCHRoute("circle://trucks/7/inspections?note=brakes ok&day=monday");
        assertEquals("circle", route.getScheme());
        assertEquals("trucks", route.getFirstSegment());
        assertEquals("7", route.getPathSegment("trucks"));
        // getPathSegment returns the segment after the named one; "inspections" is last, so there
        // is none.
        assertNull(route.getPathSegment("inspections"));
        assertEquals("brakes ok", route.getParam("note"));
        // Rebuilding from the persistable string must give an equal route, with the space in
        // "brakes ok" kept intact.
        assertEquals(route, new SCRATCHRoute(route.getPersistableString()));

        assertEquals("an encoded route is decoded", "brakes ok", new SCRATCHRoute("trucks?note=brakes%20ok").getParam("note"));
        // A parameter with no "=" reads as an empty string.
        assertEquals("", new SCRATCHRoute("trucks?flag").getParam("flag"));

        // Index 1 drops "trucks" and the scheme; an index past the end, such as 9 below, gives no
        // segments.
        SCRATCHRoute sub = route.getSubRoute(1);
        assertEquals(Arrays.asList("7", "inspections"), sub.getPathSegments());
        assertFalse(sub.hasScheme());
        assertTrue(route.getSubRoute(9).getPathSegments().isEmpty());
        assertTrue("an empty route matches any start", new SCRATCHRoute((String) null).startsWith("x"));
        assertEquals("trucks/7?day=monday",
                SCRATCHRoute.builder().addPathSegment("trucks").addPathSegment("7").addParam("day", "monday").build().getPersistableString());
    }

    @Test
    public void s3HostsNameTheirRegionUnlessItIsTheDefault() {
        SCRATCHS3Environment s3 = new SCRATCHS3Environment();
        s3.setAwsBucket("photos");
        // The default region is expected to be left out of the host, which gives the bare host.
        s3.setAwsRegion(SCRATCHS3Environment.AWS_DEFAULT_REGION);
        assertEquals("http://s3.amazonaws.com", s3.getAwsBaseUrl());
        s3.setAwsRegion("eu-west-1");
        s3.setAwsProtocol("https");
        assertEquals("https://photos.s3-eu-west-1.amazonaws.com", s3.getAwsCompleteUrl());
        try {
            // A null bucket must throw and leave the previous bucket in place.
            s3.setAwsBucket(null);
            throw new AssertionError("a null bucket was taken");
        } catch (RuntimeException expected) {
            assertEquals("photos", s3.getAwsBucket());
        }
    }

    @Test
    public void aRunnableWithAWeakParentDoesNotKeepItAlive() {
        List<Integer> ran = new ArrayList<>();
        Object parent = new Object();
        SCRATCHRunnableWithWeakParent<Object> task = new SCRATCHRunnableWithWeakParent<Object>(parent) {
            @Override
            protected void run(Object strongParent) {
                ran.add(System.identityHashCode(strongParent));
            }
        };
        task.run();
        assertEquals(Collections.singletonList(System.identityHashCode(parent)), ran);

        // The weak reference shows whether the parent is collected once the local strong reference
        // is cleared below.
        WeakReference<Object> collected = new WeakReference<>(parent);
        parent = null;
        // A single gc() call does not guarantee collection, so it is retried up to 50 times.
        for (int i = 0; i < 50 && collected.get() != null; i++) {
            System.gc();
        }
        assertNull("the task kept its parent alive", collected.get());
        // With the parent collected, run() is expected to skip the callback, so ran still holds
        // one entry.
        task.run();
        assertEquals(1, ran.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOperationWhoseHttpOperationIsCancelledEndsCancelled() {
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        SCRATCHHttpOperation<String> http = new SCRATCHHttpOperation<>("http://localhost", queue, queue, queue,
                null, null, null, null, null, 30, SCRATCHHttpOperation.DEFAULT_CACHE_POLICY, true);
        SCRATCHHttpOperationWithPostOperation<String, Integer> length =
                new SCRATCHHttpOperationWithPostOperation<>(queue, queue, http, String::length);
        Recorder<SCRATCHOperationResult<Integer>> finished = new Recorder<>(length.didFinishEvent());
        // The inner request is cancelled before the wrapper starts, and the wrapper's finish event
        // must report cancellation.
        http.cancel();
        length.start();
        assertTrue("a cancelled request was reported as " + finished.received,
                ((SCRATCHOperationResult<Integer>) finished.received.get(0)).isCancelled());
    }

    @Test
    public void aMultipleGetKeepsTheCachedItemsWhenTheReplyHoldsNoData() {
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        JsonApiDataStoreCacheImpl cache = new JsonApiDataStoreCacheImpl();
        JsonApiKey<String> cached = new JsonApiKeyImpl<>("notes", "1");
        cache.cacheObject(cached, "cached note");
        JsonApiResponseImpl<String> noData = new JsonApiResponseImpl<>();
        noData.setApiData(new ArrayList<>());
        noData.setIncluded(new ArrayList<>());
        // Keys 1 and 2 are requested, and only key 1 is in the cache.
        SCRATCHOperation<List<String>> get = new JsonApiDataStoreOperationGetMultiple<String>(queue, queue, cache, null,
                Arrays.asList(cached, new JsonApiKeyImpl<>("notes", "2")), false) {
            @Override
            protected SCRATCHOperation<JsonApiResponse<String>> prepareHttpOperation() {
                return new SCRATCHSimpleOperation<JsonApiResponse<String>>(queue, queue) {
                    @Override
                    protected SCRATCHOperationResult<JsonApiResponse<String>> simpleExecute() {
                        return new SCRATCHOperationResultResponse<>(noData);
                    }
                };
            }
        };
        Recorder<SCRATCHOperationResult<List<String>>> finished = new Recorder<>(get.didFinishEvent());
        get.start();
        @SuppressWarnings("unchecked")
        SCRATCHOperationResult<List<String>> result = (SCRATCHOperationResult<List<String>>) finished.received.get(0);
        // An empty reply must not wipe what the cache holds, so the result is the cached note
        // alone.
        assertEquals(Collections.singletonList("cached note"), result.getSuccessValue());
    }
}
