/*
 * Covers three starts of the app in one process. The first start needs a login. A start with a
 * stored login opens the dashboard under a loading overlay. In the last start, init cannot
 * succeed. For that case the test replaces the InitOperation provider in AndroidScope with one
 * that counts each creation and records whether each run finished with success, while still
 * delegating to the app's own provider. nextIntent checks that the launch asked for the dashboard
 * and returns that intent for an ActivityController, so the test can step the lifecycle by hand.
 */
package com.prirario.circle.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prirario.circle.AndroidScope;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.core.InitOperation;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.dialog.LoadingDialog;
import com.dralanor.itch.core.ItchProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StartTest extends AppTest {

    @Test
    public void startOpensLoginThenTheStoredLoginsDashboardAndGivesUpAfterThreeRetries() {
        // First start: no stored login.
        DashboardActivity loggedIn = logInAndWaitForTheUsersTruck();

        // Stored login: the dashboard, covered by the loading overlay until its data is in.
        launch();
        // Building the dashboard from the launch's own intent lets the test stop after start,
        // before resume, and catch the overlay while it is showing.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, nextIntent());
        DashboardActivity dashboard = controller.create().start().get();
        DialogFragment overlay = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("loadingView");
        assertTrue(overlay instanceof LoadingDialog);
        assertTrue(overlay.getDialog().isShowing());
        // Completing the lifecycle lets the data load finish, after which the overlay fragment is
        // removed.
        controller.postCreate(null).resume().visible();
        TextView truck = dashboard.findViewById(R.id.truck_item).findViewById(R.id.truck_name);
        waitUntil("the overlay to close", () -> dashboard.getSupportFragmentManager().findFragmentByTag("loadingView") == null);
        waitUntil("the user's truck", () -> "Unit 7 Kenworth".contentEquals(truck.getText()));

        // Stored login, but no usable data and no server: init runs once and is retried 3 times, then
        // the app stays on the splash.
        AtomicInteger runs = new AtomicInteger();
        List<Boolean> outcomes = new CopyOnWriteArrayList<>();
        // Keeps the app's own provider so the replacement can still create the real operation.
        ItchProvider<InitOperation> appProvider = AndroidScope.get().getProvider(InitOperation.class);
        AndroidScope.get().addProvider(InitOperation.class, () -> {
            runs.incrementAndGet();
            InitOperation operation = appProvider.get();
            // Each operation reports its result through didFinishEvent. Only the success flag is
            // kept, in a list that is safe for concurrent adds.
            operation.didFinishEvent().subscribe((token, result) -> outcomes.add(result.isSuccess()));
            return operation;
        });
        // With the backend stopped and the stored data deleted, init has nothing to load from. The
        // delete must succeed, so the path must be removable in one call.
        StandIns.backend.stop();
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "42/data").delete());
        launch();
        // One first run plus three retries gives four outcomes.
        waitUntil("four failed inits", () -> outcomes.size() == 4);
        // Runs any remaining main-thread work so that a start posted after the last failure would
        // already be recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of(false, false, false, false), outcomes);
        assertEquals(4, runs.get());
        // No activity was started, so the app stays on the splash.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent nextIntent() {
        Intent started = nextStartedIntent();
        assertNotNull(started);
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
