/*
 * Starts the app's main screen under Robolectric the way the device would. For each of
 * PlayerService and RecorderService, it registers a binder so that binding to that service returns
 * one. It then clears the static group-colour map, builds MainActivity through its full setup, and
 * drains the main looper so that work posted during startup has run. Call startMain once for each
 * activity a test needs, and call idle after any step that posts to the main thread.
 */
package com.galnenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galnenia.activity.MainActivity;
import com.galnenia.service.PlayerService;
import com.galnenia.service.RecorderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Android host does for the app in a test: binds its services, starts its main screen. */
public final class Hosts {

    private Hosts() {
    }

    /** Robolectric hands a bound connection no binder unless one is registered for the intent. */
    public static void registerServices() {
        Application app = RuntimeEnvironment.getApplication();
        // For each service, setupService creates the service and runs its creation, and its onBind
        // result becomes the binder handed to any connection that binds with an equal intent.
        for (Class<? extends Service> type : java.util.List.of(PlayerService.class, RecorderService.class)) {
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), Robolectric.setupService(type).onBind(intent));
        }
    }

    public static MainActivity startMain() {
        // A new process holds no group colours in memory (the test sandbox keeps statics between tests).
        MainActivity.groupColors.clear();
        registerServices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup only queues some startup work, so the looper is drained before the activity is
        // returned and read.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
