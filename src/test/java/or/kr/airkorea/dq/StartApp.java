/*
 * Runs one launch of Intro against a StubApiServer serving stubs/data, with location already
 * granted. It waits out the splash, then prints the alert dialogs, the latest toast, the started
 * activities and services, the posted notifications and whether Intro is finishing. It asserts
 * nothing; the output is for reading.
 */
package or.kr.airkorea.dq;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.core.common.util.AreaPreferences;
import stubs.server.StubApiServer;

/**
 * Starts the app from its launcher under Robolectric, against the stand-in server, and prints what
 * a user would see. Not part of the test run: mvn -B test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started outside the try, so finally runs only for a server that actually started.
        StubApiServer server = StubApiServer.start(new File("stubs/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Set before Intro is built, so its requests reach this server.
            new AreaPreferences(app).setServerUrl(server.baseUrl());
            System.out.println("server: " + server.baseUrl());

            // the user taps Allow on the location permission request
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Intro intro = Robolectric.buildActivity(Intro.class, launcher).setup().get();
            System.out.println("screen: " + intro.getClass().getSimpleName()
                    + " \"" + app.getString(R.string.app_name) + "\"");

            // the 3-second splash
            for (int waited = 0; waited < 3500; waited += 100) {
                // 35 passes of 100 ms make 3.5 seconds, half a second past the splash, with the
                // main looper drained on each pass.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Lists every dialog shown during the run, but prints only AlertDialogs.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog) {
                    System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle()
                            + " / " + shadowOf((AlertDialog) dialog).getMessage());
                }
            }
            // Only the most recent toast is printed, even if several were shown.
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent started;
            // Each call removes the intent it returns, so the loop empties the record of started
            // activities.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("activity started: " + started.getComponent());
            }
            // Likewise empties the record of started services.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("service started: " + started.getComponent());
            }
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Prints each posted notification's toString as it is.
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("notification: " + n);
            }
            System.out.println("Intro finishing: " + intro.isFinishing());
        } finally {
            // Stops the server even when a step above throws.
            server.stop();
        }
    }
}
