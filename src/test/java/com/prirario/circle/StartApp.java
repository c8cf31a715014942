package com.prirario.circle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the stand-in servers, then the app as
 * Android does (the Application and the launcher activity from the manifest), and prints the screen the
 * app opens with the texts it shows. Its name keeps it out of the test suite.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("Stand-ins: backend " + StandIns.backend.baseUrl() + ", translations "
                + StandIns.translations.accentUrl() + ", kill switch " + StandIns.killswitch.url());
        Activity launcher = launch();
        System.out.println("Launcher: " + launcher.getClass().getName());
        // The launcher only hands on to another activity, and the screen that activity starts is
        // the one worth printing.
        Activity screen = next(Activity.class);
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView that is shown, where
     * isShown() drops texts that sit inside hidden parents.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
