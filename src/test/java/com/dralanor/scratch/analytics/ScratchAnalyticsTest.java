/*
 * Before each test, the log is cleared and four trackers are registered with the static
 * SCRATCHAnalytics under the ids ga, firebase, gtm and facebook. Each test sends events through
 * getAll, which reaches every tracker, or through getTracker(id) for one. It then reads the
 * results back with calls and sent. forget() is called between steps so that sent() only sees the
 * step just taken. The registry and the prefix flag are static, so registering the same id
 * replaces a tracker and the prefix flag is reset after each test. Tests compare substrings of log
 * messages, not whole messages.
 */
package com.dralanor.scratch.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;
import com.dralanor.scratch.analytics.impl.facebook.FacebookAnalyticsTracker;
import com.dralanor.scratch.analytics.impl.firebase.FirebaseAnalyticsTracker;
import com.dralanor.scratch.analytics.impl.ga.GoogleAnalyticsTracker;
import com.dralanor.scratch.analytics.impl.gtm.GoogleTagManagerTracker;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SCRATCHAnalytics hands each event to every tracker it holds, and each tracker turns it into its
 * service's call. What the services received is read from their device log (GA "GAv4", Firebase
 * "FA", Tag Manager "GoogleTagManager", Facebook's own "FacebookSDK.AppEvents").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchAnalyticsTest {

    /**
     * TRUCK's index 1 shows up in Google Analytics hits as cd1, and its name "truck" is the key
     * used by the other three services.
     */
    private enum Dimension implements EventKey {
        TRUCK(1, "truck");

        private final int index;
        private final String name;

        Dimension(int index, String name) {
            this.index = index;
            this.name = name;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static final String GA = "GAv4";
    private static final String FIREBASE = "FA";
    private static final String GTM = "GoogleTagManager";
    /**
     * Facebook's tag is the only one not made loggable in forget(); its messages are turned on
     * through the SDK's logging behaviour in addTrackers.
     */
    private static final String FACEBOOK = "FacebookSDK.AppEvents";

    private Context context;

    @Before
    public void addTrackers() {
        context = RuntimeEnvironment.getApplication();
        // The log is cleared before the Facebook SDK starts, so its startup warnings stay in the
        // log; calls() filters them out by message prefix.
        forget();
        FacebookSdk.setApplicationId("1234567890");
        // Automatic app events are switched off so only events the tracker sends are logged as
        // created.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(context);
        // Debug mode plus the APP_EVENTS behaviour make the SDK log each event it creates under
        // FACEBOOK.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        // "UA-1-1" is the tracker id that each hit carries as &tid.
        SCRATCHAnalytics.add("ga", new GoogleAnalyticsTracker(GoogleAnalytics.getInstance(context).newTracker("UA-1-1")));
        SCRATCHAnalytics.add("firebase", new FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(context)));
        SCRATCHAnalytics.add("gtm", new GoogleTagManagerTracker(TagManager.getInstance(context)));
        SCRATCHAnalytics.add("facebook", new FacebookAnalyticsTracker(AppEventsLogger.newLogger(context)));
    }

    @After
    public void showPrefixesAgain() {
        // The prefix flag is static, so a test that turns it off would leave later tests sending
        // unprefixed ids.
        SCRATCHAnalytics.setShowEventsPrefix(true);
    }

    /** Forgets the calls logged so far (the stand-ins log their calls at verbose level). */
    private static void forget() {
        ShadowLog.clear();
        for (String tag : new String[]{GA, FIREBASE, GTM}) {
            ShadowLog.setLoggable(tag, Log.VERBOSE);
        }
    }

    /** The calls the service logged since the test began or the last forget(). */
    private static List<String> calls(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Facebook also logs its own warnings; its calls are the events it created.
            if (!tag.equals(FACEBOOK) || item.msg.startsWith("Created app event")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** The one call the service logged since the test began or the last forget(); fails unless there is one. */
    private static String sent(String tag) {
        List<String> messages = calls(tag);
        // Zero or several calls fail the test, and the failure message shows the whole list.
        if (messages.size() != 1) {
            fail(tag + " expected one call, got " + messages);
        }
        return messages.get(0);
    }

    private static void assertHas(String message, String... parts) {
        for (String part : parts) {
            assertTrue("'" + part + "' in " + message, message.contains(part));
        }
    }

    @Test
    public void aScreenViewReachesEveryService() {
        SCRATCHAnalytics.getInstance().getAll()
                .trackScreenView(new SCRATCHScreenTrackerEvent.Builder("dashboard").addDimension(Dimension.TRUCK, 7).build());

        // With prefixes on, the screen id "dashboard" is sent as "screen-dashboard". The dimension
        // value 7 goes under its index as cd1.
        assertHas(sent(GA), "&t=screenview", "&cd=screen-dashboard", "&cd1=7", "&tid=UA-1-1");
        assertHas(sent(FIREBASE), "name=screen-dashboard", "truck=7");
        assertHas(sent(GTM), "event=openScreen", "screenName=screen-dashboard", "truck=7");
        assertHas(sent(FACEBOOK), "Created app event", "\"_eventName\":\"screen-dashboard\"", "\"truck\":\"7\"");
    }

    @Test
    public void aUiEventCarriesItsScreenActionAndLabel() {
        SCRATCHAnalytics.getInstance().getAll().trackUiEvent(new SCRATCHUiEventTrackerEvent.Builder("save")
                .screenId("report").setEventAction("tap").setEventLabel("button")
                .addDimension(Dimension.TRUCK, 7).build());

        assertHas(sent(GA), "&t=event", "&ec=ui-save", "&ea=tap", "&el=button", "&cd=screen-report", "&cd1=7");
        assertHas(sent(FIREBASE), "name=ui-save", "EventAction=tap", "EventLabel=button", "truck=7");
        // GTM pushes the action under the event id as key, so "ui-save" maps to "tap".
        assertHas(sent(GTM), "event=ui-save", "ui-save=tap", "screenName=screen-report", "truck=7");
        // Facebook joins action and label into one value, "tap-button", under the event id.
        assertHas(sent(FACEBOOK), "\"_eventName\":\"ui-save\"", "\"ui-save\":\"tap-button\"", "\"truck\":\"7\"");
    }

    @Test
    public void socialBackendAndTimingEventsGoToTheServicesThatTakeThem() {
        SCRATCHTracker all = SCRATCHAnalytics.getInstance().getAll();

        all.trackSocialInteraction(new SCRATCHSocialInteractionTrackerEvent.Builder("report-12")
                .setSocialNetwork(SCRATCHSocialInteractionTrackerEvent.SOCIAL_NETWORK_TWITTER)
                .setSocialAction(SCRATCHSocialInteractionTrackerEvent.SOCIAL_ACTION_TWEET).build());
        assertHas(sent(GA), "&t=social", "&sn=Twitter", "&sa=Tweet", "&st=report-12");
        assertHas(sent(GTM), "event=social-twitter-tweet", "Network=Twitter", "Action=Tweet", "Target=report-12");
        assertHas(sent(FACEBOOK), "\"_eventName\":\"social-twitter-tweet\"", "\"Target\":\"report-12\"");
        // Firebase logs nothing for a social interaction, so the count must be zero.
        assertEquals("Firebase takes no social interactions", 0, calls(FIREBASE).size());
        // Clears the log so that sent() below sees only the backend call's hit.
        forget();

        all.trackBackendCall(new SCRATCHBackendCallTrackerEvent.Builder("trucks").addDimension(Dimension.TRUCK, 8).build());
        // A backend call reaches GA as an event with the fixed category backend-call and the
        // action url-trucks. The other services use url-trucks as the event name.
        assertHas(sent(GA), "&t=event", "&ec=backend-call", "&ea=url-trucks", "&cd1=8");
        assertHas(sent(GTM), "event=url-trucks", "truck=8");
        assertHas(sent(FACEBOOK), "\"_eventName\":\"url-trucks\"");
        assertEquals("Firebase takes no backend calls", 0, calls(FIREBASE).size());
        forget();

        all.trackTiming(new SCRATCHTiming.Builder().setCategory("sync").setName("upload").setValue(1500).setLabel("photo").build());
        assertHas(sent(GA), "&t=timing", "&utc=sync", "&utv=upload", "&utt=1500", "&utl=photo");
        // Timing goes to GA only, as utc/utv/utt/utl, so the other three logs must sum to zero.
        assertEquals("only Google Analytics takes timings", 0,
                calls(GTM).size() + calls(FIREBASE).size()
                        + calls(FACEBOOK).size());
    }

    @Test
    public void transactionsBecomeGoogleAnalyticsCommerceHits() {
        SCRATCHTracker all = SCRATCHAnalytics.getInstance().getAll();
        List<SCRATCHTransactionProduct> products = Arrays.asList(
                new SCRATCHTransactionProduct("p1", "Brakes", "Acme", "parts", null, "front", 2, "9.99"),
                new SCRATCHTransactionProduct("p2", "Mirror", "Acme", "parts", "SPRING", null, 1, null));

        all.trackImpressionEvent(new SCRATCHTransactionTrackerEvent.Builder(products)
                .setEventCategory("catalog").setScreenName("shop").build());
        // An impression is sent as a screenview with one list named after the category. Products
        // are numbered from 1 in order, so p1 has position ps=1 and p2 has ps=2.
        assertHas(sent(GA), "&t=screenview", "&cd=shop", "&il1nm=catalog", "&il1pi1id=p1", "&il1pi1ps=1",
                "&il1pi2id=p2", "&il1pi2ps=2");

        all.trackPurchaseEvent(new SCRATCHTransactionTrackerEvent.Builder(products).setTransactionId("T-9")
                .setEventCategory("shop").setEventAction("buy").setNonInteraction(true).build());
        // The log is not cleared between steps, so index 0 is the impression and index 1 the
        // purchase.
        String purchase = calls(GA).get(1);
        // Each product field maps to a pr<n> parameter: pr2cc carries p2's coupon SPRING, and ni=1
        // comes from setNonInteraction(true).
        assertHas(purchase, "&t=event", "&ec=shop", "&ea=buy", "&pa=purchase", "&ti=T-9", "&ni=1",
                "&pr1id=p1", "&pr1nm=Brakes", "&pr1br=Acme", "&pr1ca=parts", "&pr1va=front", "&pr1qt=2",
                "&pr1pr=9.99", "&pr1ps=1", "&pr2cc=SPRING", "&pr2ps=2");
        // p2's price is null, so no pr2pr parameter is sent at all.
        assertTrue("a product without price has none: " + purchase, !purchase.contains("&pr2pr"));

        all.trackDetailEvent(new SCRATCHTransactionTrackerEvent.Builder(products).setTransactionId("T-9")
                .setEventCategory("shop").setEventAction("look").build());
        all.trackCheckoutEvent(new SCRATCHTransactionTrackerEvent.Builder(products).setTransactionId("T-9")
                .setEventCategory("shop").setEventAction("pay").build());
        // Indices 2 and 3 follow the order of the two calls above.
        String detail = calls(GA).get(2);
        String checkout = calls(GA).get(3);
        assertHas(detail, "&pa=detail", "&ea=look", "&pr2id=p2");
        assertHas(checkout, "&pa=checkout", "&ea=pay", "&pr2id=p2");
        // Detail and checkout are given the transaction id too, but only the purchase hit sends
        // &ti.
        assertTrue("only a purchase carries its transaction", !detail.contains("&ti=") && !checkout.contains("&ti="));

        assertEquals("the other services take no transactions", 0,
                calls(GTM).size() + calls(FIREBASE).size()
                        + calls(FACEBOOK).size());
    }

    @Test
    public void aPriceThatIsNoNumberSendsNoHit() {
        List<SCRATCHTransactionProduct> products = Arrays.asList(
                new SCRATCHTransactionProduct("p1", "Brakes", "Acme", "parts", null, null, 1, "cheap"));
        try {
            // Sent through the GA tracker alone. The price "cheap" cannot be parsed, so a
            // NumberFormatException leaves trackPurchaseEvent and no hit is logged.
            SCRATCHAnalytics.getInstance().getTracker("ga").trackPurchaseEvent(
                    new SCRATCHTransactionTrackerEvent.Builder(products).build());
            fail("a price must be a number");
        } catch (NumberFormatException expected) {
            assertEquals(0, calls(GA).size());
        }
    }

    @Test
    public void theUserIdGoesWithEveryLaterCall() {
        SCRATCHTracker all = SCRATCHAnalytics.getInstance().getAll();
        // Set through getAll, so every tracker keeps the id for later calls: GA sends it as &uid
        // and GTM as UserId.
        all.setUserId("42");
        all.trackScreenView(new SCRATCHScreenTrackerEvent.Builder("dashboard").build());
        all.trackBackendCall(new SCRATCHBackendCallTrackerEvent.Builder("trucks").build());

        for (String hit : calls(GA)) {
            assertHas(hit, "&uid=42");
        }
        for (String push : calls(GTM)) {
            assertHas(push, "UserId=42");
        }
        // The counts make sure the loops above really checked both calls for each service.
        assertEquals(2, calls(GA).size());
        assertEquals(2, calls(GTM).size());
    }

    @Test
    public void withoutPrefixesTheIdsAreSentAsGiven() {
        // Reset to true in showPrefixesAgain after the test.
        SCRATCHAnalytics.setShowEventsPrefix(false);
        SCRATCHTracker all = SCRATCHAnalytics.getInstance().getAll();

        all.trackScreenView(new SCRATCHScreenTrackerEvent.Builder("dashboard").build());
        assertHas(sent(GA), "&cd=dashboard");
        // The trailing comma checks that the name ends right after "dashboard".
        assertHas(sent(FIREBASE), "name=dashboard,");
        forget();

        all.trackUiEvent(new SCRATCHUiEventTrackerEvent.Builder("save").screenId("report").setEventAction("tap").build());
        assertHas(sent(GA), "&ec=save", "&cd=report");
        assertHas(sent(GTM), "event=save", "save=tap", "screenName=report");
        forget();

        all.trackSocialInteraction(new SCRATCHSocialInteractionTrackerEvent.Builder("report-12")
                .setSocialNetwork(SCRATCHSocialInteractionTrackerEvent.SOCIAL_NETWORK_FACEBOOK).build());
        // Without a prefix or an action, a social event's name is just the network, lowercased.
        assertHas(sent(GTM), "event=facebook");
        forget();

        all.trackBackendCall(new SCRATCHBackendCallTrackerEvent.Builder("trucks").build());
        assertHas(sent(GA), "&ea=trucks");
    }

    @Test
    public void aTrackerAddedUnderAKnownIdReplacesTheEarlierOne() {
        // Registering under "ga" again replaces the first tracker. sent() passing with one hit
        // shows the UA-1-1 tracker no longer receives events.
        SCRATCHAnalytics.add("ga", new GoogleAnalyticsTracker(GoogleAnalytics.getInstance(context).newTracker("UA-2-2")));
        SCRATCHAnalytics.getInstance().getAll().trackScreenView(new SCRATCHScreenTrackerEvent.Builder("dashboard").build());

        assertHas(sent(GA), "&tid=UA-2-2");
        try {
            // An unknown id throws a RuntimeException whose message names the id.
            SCRATCHAnalytics.getInstance().getTracker("crashlytics");
            fail("an unknown tracker id must be refused");
        } catch (RuntimeException expected) {
            assertHas(expected.getMessage(), "crashlytics");
        }
    }

    @Test
    public void aTimingNeedsACategoryANameAndNoNegativeValue() {
        // Each builder breaks one rule: no category, no name, or a negative value. Each must throw
        // IllegalArgumentException from build().
        for (SCRATCHTiming.Builder wrong : new SCRATCHTiming.Builder[]{
                new SCRATCHTiming.Builder().setName("upload"),
                new SCRATCHTiming.Builder().setCategory("sync"),
                new SCRATCHTiming.Builder().setCategory("sync").setName("upload").setValue(-1)}) {
            try {
                wrong.build();
                fail("built a wrong timing");
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }
}
