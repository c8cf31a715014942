/*
 * Drives the app through Robolectric from its launcher intent onward and gives subclasses shared
 * steps: wait for background work while pumping the main looper, open each activity the app starts
 * from the intent it queued, log in through the real screens, call the StandIns backend over HTTP,
 * and read or tap what lists and toolbars show. Almost every helper ends in waitUntil or next, so
 * a test moves on only once the app has reached the state it checks, and fails after fifteen
 * seconds otherwise. StandIns.start must have run before any of this, which the class-level setup
 * ensures.
 */
package com.prirario.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.inspection.SignInspectionActivity;
import com.prirario.circle.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its users do: the Application from the manifest, the launcher activity, then each
 * screen the app starts, with the stand-in servers running. Each test class runs in its own process
 * (the app keeps its scopes in static fields).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs once per test class before any test, so the servers are up before the first launch() or
     * backend call.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /** Runs the main thread's queue and waits for the background work until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is fifteen seconds from the call; each pass idles, checks, then sleeps 10
        // ms, so a condition that is already true returns after a single idle.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs every task posted to the main looper so far, so results that other
            // threads post back to the main thread land before the condition reads the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; the loop itself keeps
                // going until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws an AssertionError, so the test stops here with the description in its
        // message.
        fail("Timed out waiting for " + what);
    }

    /** Opens the launcher activity named in the manifest, as the home screen does. */
    protected static Activity launch() {
        // Registered before the activity is built, so the provider is in place while the
        // launcher's setup runs.
        startPicassoProvider();
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher for this package; null means none
        // is declared.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        try {
            Class<? extends Activity> launcher =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and becoming
            // visible, as a first launch does.
            return Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts, and opens it as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent started = nextStartedIntent();
        String started0 = started.getComponent().getClassName();
        try {
            Class<?> startedClass = Class.forName(started0);
            // A subclass of the expected type is accepted; fail throws, so the unchecked cast
            // below runs only on a matching class.
            if (!expected.isAssignableFrom(startedClass)) {
                fail("Expected " + expected.getName() + " but " + started0 + " started");
            }
            // Building from the app's own intent means its extras reach onCreate as they would on
            // a device.
            return (T) Robolectric.buildActivity(startedClass.asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts, and hands back its intent. */
    protected static Intent nextStartedIntent() {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil("an activity to start", () -> {
            // getNextStartedActivity removes the intent it returns, so successive calls hand out
            // started activities in start order, each one once.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    /** Like next(), but the started activity must be exactly the expected one, and the controller is kept. */
    protected static <T extends Activity> ActivityController<T> nextWithController(Class<T> expected) {
        Intent started = nextStartedIntent();
        assertNotNull(started);
        // Unlike next(), a subclass fails here; the controller is returned so the test can later
        // pause and resume the same activity.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup();
    }

    /** Android creates the manifest's content providers at start; Robolectric leaves that to the test. */
    protected static void startPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.prirario.circle.com.squareup.picasso");
    }

    /** The manifest's FileProvider (com.prirario.focuss), which Robolectric does not start either. */
    protected static void startFileProvider() {
        ProviderInfo files = new ProviderInfo();
        files.authority = "com.prirario.focuss";
        // FileProvider refuses to attach unless it may grant URI permissions, so this flag is
        // required for create() to succeed.
        files.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(files);
    }

    /** Launches the app and logs in as driver@example.com; returns the dashboard it opens. */
    protected static DashboardActivity logIn() {
        launch();
        // The launcher activity is not kept; the flow expects it to start the login screen next.
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        // next() then waits, idling the looper for up to fifteen seconds, until the app queues the
        // dashboard's intent.
        login.findViewById(R.id.login_button).performClick();
        return next(DashboardActivity.class);
    }

    /** logIn(), then waits until the dashboard shows the user's truck (Unit 7 Kenworth). */
    protected static DashboardActivity logInAndWaitForTheUsersTruck() {
        DashboardActivity dashboard = logIn();
        // The view is looked up once inside truck_item and re-read on each pass, since its text
        // may change after the dashboard opens.
        TextView truckName = dashboard.findViewById(R.id.truck_item).findViewById(R.id.truck_name);
        // contentEquals compares against the CharSequence itself, so spanned text matches as well.
        waitUntil("the user's truck", () -> "Unit 7 Kenworth".contentEquals(truckName.getText()));
        return dashboard;
    }

    /** Logs in to the stand-in backend over HTTP as driver@example.com; returns the session cookie. */
    protected static String backendSession() throws IOException {
        HttpURLConnection login = postToBackend("login",
                "{\"email\":\"driver@example.com\",\"password\":\"secret\"}", null);
        // Integer division accepts any 2xx: 201 / 100 is 2, while 302 / 100 is 3 and fails.
        assertEquals("login", 2, login.getResponseCode() / 100);
        // Keeps only the name=value pair before the first semicolon, e.g. "sid=abc; Path=/" gives
        // "sid=abc", the form a Cookie request header carries.
        return login.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** POSTs the JSON body to the stand-in backend's path, with the session cookie if any; the response is read. */
    protected static HttpURLConnection postToBackend(String path, String body, String session) throws IOException {
        // The path is appended after a slash, so callers pass it without a leading one, e.g.
        // "login".
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIns.backend.baseUrl() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            connection.setRequestProperty("Cookie", session);
        }
        // No Content-Type is set; the body goes out as UTF-8 bytes and the stream is closed before
        // the response is requested.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the code makes the request complete now, so the returned connection already
        // holds status and headers.
        connection.getResponseCode();
        return connection;
    }

    /** From the dashboard, starts a new report, types its location and taps the sign bar: the signing screen. */
    protected static SignInspectionActivity openSignScreenForNewReport(DashboardActivity dashboard, String location) {
        dashboard.findViewById(R.id.new_report_button).performClick();
        NewInspectionActivity newReport = next(NewInspectionActivity.class);
        ((EditText) newReport.findViewById(R.id.location)).setText(location);
        // Advances the main looper's clock by 300 ms, running tasks the typing scheduled with a
        // delay before the sign bar is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        newReport.findViewById(R.id.bottom_warning).performClick();
        return next(SignInspectionActivity.class);
    }

    /** The drawable resource the toolbar's sync status icon shows (0: none). */
    protected static int syncIcon(Activity activity) {
        ImageView icon = activity.findViewById(R.id.sync_status_icon);
        // A cleared icon gives 0 without asking the shadow; otherwise the shadow's record of the
        // resource the drawable was created from is returned.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    protected static String text(Activity activity, int id) {
        // String.valueOf turns the CharSequence, spanned or not, into a plain String for
        // assertions.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    protected static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** Waits for a row of the list that shows the text, and taps it. */
    protected static void tapRow(RecyclerView list, String text) {
        // A RecyclerView's children are only the rows laid out right now, so a row scrolled out of
        // view is never found.
        View[] row = new View[1];
        waitUntil("the row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first child that matches is taken, even if later rows show the same text.
                if (shows(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // waitUntil returns only after row[0] was set, so the click always has a row.
        row[0].performClick();
    }

    /** Whether the view, or a visible view inside it, shows exactly this text. */
    protected static boolean shows(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, even children that are themselves
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Exact match: "Unit 7" does not match a view showing "Unit 7 Kenworth".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible texts of each row the list shows, a row's texts joined by "|". */
    protected static List<String> visibleRowTexts(RecyclerView list) {
        // Idling first applies pending adapter updates and layout before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(visibleText(list.getChildAt(i)));
        }
        return out;
    }

    protected static View rowShowing(RecyclerView list, String text) {
        List<String> rows = visibleRowTexts(list);
        // A row's whole joined text must match, e.g. "Unit 7 Kenworth|Ready" and not just one
        // part; rows line up with getChildAt because both follow the same child order.
        return list.getChildAt(rows.indexOf(text));
    }

    /** The view's visible texts, joined by "|". */
    protected static String visibleText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Hidden views contribute nothing, so their texts never appear between separators.
            return "";
        }
        if (view instanceof TextView) {
            // A TextView's text is taken as is, even when empty; EditText and Button are TextViews
            // too, so their texts count.
            return String.valueOf(((TextView) view).getText());
        }
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = visibleText(((ViewGroup) view).getChildAt(i));
                // Empty results are dropped, so a group holding "A", an empty TextView and "B"
                // yields "A|B", not "A||B".
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        // Nested groups use the same separator, so the result is flat: "A" beside a child group of
        // "B" and "C" gives "A|B|C".
        return String.join("|", texts);
    }
}
