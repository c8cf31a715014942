/*
 * Singleton that runs one asynchronous check per engage call. The GET request is built on the
 * caller's thread and sent with OkHttp's enqueue. The JSON answer is parsed on the network thread,
 * and the outcome is posted to the main thread through a Handler created on first use. Callbacks
 * sit in a copy-on-write list shared by all checks, so they can be added or removed from any
 * thread while a notification loop walks a snapshot. Only a weak reference to the activity
 * survives the network wait.
 */
package com.dralanor.gokillswitch;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dralanor.gokillswitch.internal.KillswitchDialog;
import com.dralanor.gokillswitch.internal.KillswitchInfo;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Asks the kill-switch service what the running app version must do and acts on the answer: OK
 * goes on, ALERT and KILL show a {@link KillswitchDialog}. Registered callbacks hear the outcome on
 * the main thread.
 * <p>
 * The service is called as GET {url}/killswitch?key={apiKey}&amp;version={versionName}, with the
 * device language as Accept-Language, and answers
 * {"action": "ok|alert|kill", "message": "...", "buttons": [{"type": "cancel|url", "label": "...", "url": "..."}]}.
 * Its url is the app's string resource "killSwitchUrl"; the system property "gokillswitch.url",
 * when set, is used instead.
 */
public class Killswitch {
    /**
     * System property that, when set, replaces the app's "killSwitchUrl" setting.
     */
    public static final String URL_PROPERTY = "gokillswitch.url";
    private static final String URL_RESOURCE_NAME = "killSwitchUrl";
    private static final String CHECK_PATH = "/killswitch";
    /**
     * Used for both the connect timeout and the read timeout, each counted on its own.
     */
    private static final int TIMEOUT_IN_SECONDS = 30;
    private static final String TAG = "Killswitch";

    /**
     * Eager singleton, so the client and the callback list are shared by every engage call in the
     * process.
     */
    private static final Killswitch instance = new Killswitch();

    private final CopyOnWriteArrayList<KillswitchCallback> callbacks = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Created by the first post, under post's lock, so it is always bound to the main looper
     * whichever thread posts first.
     */
    private Handler mainHandler;

    private Killswitch() {
        client.setConnectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
    }

    public static Killswitch getInstance() {
        return instance;
    }

    /**
     * A callback already registered is not added a second time.
     */
    public void addCallback(KillswitchCallback callback) {
        // addIfAbsent compares with equals, so two equal callbacks count as one and each
        // notification reaches it once.
        callbacks.addIfAbsent(callback);
    }

    public void removeCallback(KillswitchCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Starts one check in the background. The dialog is shown on activity with the given theme
     * (0 for the activity's own); if the activity is gone by the time the answer arrives, no
     * dialog is shown. Any failure (no url set, network, HTTP status other than 2xx, unreadable
     * answer) calls onError.
     */
    public void engage(Activity activity, String apiKey, final int theme) {
        final WeakReference<Activity> activityReference = new WeakReference<>(activity);
        Request request;
        try {
            request = buildRequest(activity, apiKey);
        } catch (IllegalArgumentException | PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Kill switch check not sent", e);
            postError();
            return;
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.w(TAG, "Kill switch check failed", e);
                postError();
            }

            @Override
            public void onResponse(Response response) {
                final KillswitchInfo info;
                try {
                    // The body is read before the status check, so its stream is consumed whether
                    // or not the status is 2xx.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("Kill switch service answered HTTP " + response.code());
                    }
                    info = parse(body);
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "Kill switch answer not usable", e);
                    postError();
                    return;
                }

                // Parsing stays on the network thread; only the handling, which may show a dialog,
                // moves to the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        handle(activityReference.get(), info, theme);
                    }
                });
            }
        });
    }

    private Request buildRequest(Activity activity, String apiKey) throws PackageManager.NameNotFoundException {
        String url = serviceUrl(activity);
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("No kill switch url: set the string resource " + URL_RESOURCE_NAME
                    + " or the system property " + URL_PROPERTY);
        }
        // Trailing slashes are stripped so the path joins cleanly. A value ending in "api//"
        // becomes "api" before "/killswitch" is appended.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        // HttpUrl.parse returns null rather than throwing for input it cannot read, such as a
        // value without an http or https scheme.
        HttpUrl checkUrl = HttpUrl.parse(url + CHECK_PATH);
        if (checkUrl == null) {
            throw new IllegalArgumentException("Invalid kill switch url: " + url);
        }

        // getPackageInfo throws NameNotFoundException, which engage turns into onError.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // addQueryParameter percent-encodes the key and the version. Accept-Language carries only
        // the language code, such as "en", with no country.
        return new Request.Builder()
                .url(checkUrl.newBuilder()
                        .addQueryParameter("key", apiKey)
                        .addQueryParameter("version", version)
                        .build())
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage())
                .get()
                .build();
    }

    /**
     * The system property wins over the app's string resource; null when neither is set.
     */
    private static String serviceUrl(Activity activity) {
        // An empty property still wins over the resource and then fails in buildRequest as "No
        // kill switch url".
        String url = System.getProperty(URL_PROPERTY);
        if (url != null) {
            return url;
        }
        // getIdentifier looks the string up by name at run time and returns 0 when the app defines
        // no such resource.
        int resourceId = activity.getResources().getIdentifier(URL_RESOURCE_NAME, "string", activity.getPackageName());
        return resourceId != 0 ? activity.getString(resourceId) : null;
    }

    /**
     * An unknown or missing action makes the answer unusable; a button of an unknown type is kept
     * without a type, so the dialog leaves it out.
     */
    static KillswitchInfo parse(String body) {
        JsonObject json = Json.parse(body).asObject();
        KillswitchInfo info = new KillswitchInfo();
        // Upper-casing with Locale.US makes the match case-insensitive and immune to locale case
        // rules, so "alert" maps to ALERT.
        info.setAction(KillswitchAction.valueOf(json.getString("action", "").toUpperCase(Locale.US)));
        info.setMessage(json.getString("message", null));

        JsonValue buttons = json.get("buttons");
        // When buttons is absent or JSON null, setButtons is never called.
        if (buttons != null && !buttons.isNull()) {
            List<KillswitchInfo.Button> buttonList = new ArrayList<>();
            for (JsonValue value : buttons.asArray()) {
                // Every entry must be an object; anything else throws, and the whole answer is
                // rejected.
                JsonObject buttonJson = value.asObject();
                KillswitchInfo.Button button = new KillswitchInfo.Button();
                button.setType(buttonType(buttonJson.getString("type", null)));
                button.setLabel(buttonJson.getString("label", null));
                button.setUrl(buttonJson.getString("url", null));
                buttonList.add(button);
            }
            info.setButtons(buttonList);
        }
        return info;
    }

    private static KillswitchButtonType buttonType(String type) {
        if (type != null) {
            for (KillswitchButtonType buttonType : KillswitchButtonType.values()) {
                // Names match case-insensitively, so "Url" gives URL. A null or unmatched type
                // gives null.
                if (buttonType.name().equalsIgnoreCase(type)) {
                    return buttonType;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread. ALERT calls onAlert once its dialog is dismissed; KILL calls onKill
     * right before the dialog ends the process.
     */
    private void handle(Activity activity, KillswitchInfo info, int theme) {
        // OK needs no activity, so the callbacks hear it even when the activity is gone.
        if (info.isOk()) {
            for (KillswitchCallback callback : callbacks) {
                callback.onOk();
            }
            return;
        }
        // For ALERT or KILL with the activity already collected, nothing is shown and no callback
        // runs.
        if (activity == null) {
            return;
        }

        new KillswitchDialog(activity, info, theme)
                .callback(new KillswitchDialog.KillswitchCallback() {
                    @Override
                    public void onDismiss() {
                        for (KillswitchCallback callback : callbacks) {
                            callback.onAlert();
                        }
                    }

                    @Override
                    public void onKill() {
                        for (KillswitchCallback callback : callbacks) {
                            callback.onKill();
                        }
                    }
                })
                .show();
    }

    private void postError() {
        post(new Runnable() {
            @Override
            public void run() {
                for (KillswitchCallback callback : callbacks) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Synchronized so that two threads posting at the same moment still create only one Handler.
     */
    private synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * Outcome of a check, called on the main thread.
     */
    public interface KillswitchCallback {
        void onOk();

        void onKill();

        void onAlert();

        void onError();
    }

    /**
     * Empty implementation, to override only the outcomes of interest.
     */
    public static class KillswitchCallbackAdapter implements KillswitchCallback {
        @Override
        public void onOk() {
        }

        @Override
        public void onKill() {
        }

        @Override
        public void onAlert() {
        }

        @Override
        public void onError() {
        }
    }
}
