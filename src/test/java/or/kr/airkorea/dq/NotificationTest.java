/*
 * Drives the status-bar notification against a StubApiServer while AsyncTasks are held in a paused
 * executor. setUp stores the top-bar setting, grants location and gives the network provider a
 * last-known fix in central Seoul. Each test serves a data folder, triggers the notification, runs
 * the held tasks, then inflates notification 1's RemoteViews and reads its texts and icon
 * resources. The grade test writes one station per case so each reading lands in a known band.
 */
package or.kr.airkorea.dq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.common.util.AreaPreferences;
import app.helper.NotificationHelper;
import or.kr.airkorea.dq.activity.NotificationBar;
import stubs.server.StubApiServer;

@RunWith(AppTestRunner.class)
public class NotificationTest {
    /**
     * Holds one data folder per grade case; JUnit deletes them after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Background work queued here runs only when runTasks calls runAll.
     */
    private final PausedExecutorService bg = new PausedExecutorService();
    private final NotificationManager nm =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Null until serve is first called; replaced on every later call.
     */
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        // Must come before any task starts, or AsyncTasks would run on the default executor before
        // the test could control them.
        ShadowPausedAsyncTask.overrideExecutor(bg);
        new AreaPreferences(app).setTopBar("Y");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix at 37.565, 126.976 is what the code under test is expected to turn into the
        // nearest station.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.565);
        here.setLongitude(126.976);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void serve(File dataDir) throws Exception {
        // gradeBands calls serve once per case, so the previous server is stopped before a new one
        // takes its place.
        if (server != null) server.stop();
        server = StubApiServer.start(dataDir);
        // Without this the app keeps its configured server URL and never reaches the local one.
        new AreaPreferences(app).setServerUrl(server.baseUrl());
    }

    private void runTasks() {
        // Background work runs first; the idle then delivers whatever it posted back to the main
        // looper, such as result callbacks that update the notification.
        bg.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The status-bar notification's content as a user would see it. */
    private View shownBar() {
        // Id 1 is the only notification these tests read.
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull("no notification 1", n);
        // Applying the RemoteViews into a throwaway parent inflates real views, so the text and
        // images can be read as they would be drawn.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    private static int icon(View bar, int id) {
        Drawable d = ((ImageView) bar.findViewById(id)).getDrawable();
        // Gives 0 for an empty image. Otherwise it gives the resource the drawable was created
        // from, to compare with R.drawable ids.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void showsNearestStationThenCancelRemovesChannelAndAlarm() throws Exception {
        serve(new File("stubs/data"));

        NotificationHelper.showNotification(app);
        runTasks();

        View bar = shownBar();
        // pm10 25 and pm25 11 get the first grade with ab_good. O3 0.035 is above 0.03, so it gets
        // the second grade with ab_normal, matching the bands in gradeBands.
        assertEquals("서울 중구", text(bar, R.id.ab_location));
        assertEquals("좋음", text(bar, R.id.ab_pm10));
        assertEquals("(25㎍/m³)", text(bar, R.id.ab_pm10_value));
        assertEquals("좋음", text(bar, R.id.ab_pm25));
        assertEquals("(11㎍/m³)", text(bar, R.id.ab_pm25_value));
        assertEquals("보통", text(bar, R.id.ab_o3));
        assertEquals("(0.035ppm)", text(bar, R.id.ab_o3_value));
        assertEquals(R.drawable.ab_good, icon(bar, R.id.ab_ic_pm10));
        assertEquals(R.drawable.ab_good, icon(bar, R.id.ab_ic_pm25));
        assertEquals(R.drawable.ab_normal, icon(bar, R.id.ab_ic_o3));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Showing the notification leaves exactly one alarm scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // the shadow keeps posted notifications when their channel is deleted, so check the channel
        NotificationHelper.cancelNotification(app);
        assertNull(nm.getNotificationChannel("airkorea_channel_id"));
        // Cancelling also removes that alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void gradeBands() throws Exception {
        // Each row straddles a band edge. Pm10 30/31 and 80/81, pm25 15/16 and 35/36, and o3
        // 0.03/0.031 and 0.09/0.091 each move up one grade. At 151/76/0.151 the values are left
        // blank. "-" readings show "--" with no value.
        String[][] cases = {
                // pm10, pm25, o3 readings -> grade shown for each, value shown for each
                {"30", "15", "0.03", "좋음", "좋음", "좋음", "(30㎍/m³)", "(15㎍/m³)", "(0.03ppm)"},
                {"31", "16", "0.031", "보통", "보통", "보통", "(31㎍/m³)", "(16㎍/m³)", "(0.031ppm)"},
                {"80", "35", "0.09", "보통", "보통", "보통", "(80㎍/m³)", "(35㎍/m³)", "(0.09ppm)"},
                {"81", "36", "0.091", "나쁨", "나쁨", "나쁨", "(81㎍/m³)", "(36㎍/m³)", "(0.091ppm)"},
                {"151", "76", "0.151", "매우나쁨", "매우나쁨", "매우나쁨", "", "", ""},
                {"-", "-", "-", "--", "--", "--", "", "", ""},
        };
        for (String[] c : cases) {
            // A fresh folder per case keeps each stations.tsv apart.
            File dir = tmp.newFolder();
            // A header row plus one station row, so this station is the nearest whatever its
            // distance from the fix.
            String tsv = "station\tviewStationName\tlat\tlng\tpm10_value\tpm25_value\to3_value\n"
                    + "중구\t서울 중구\t37.5642\t126.9750\t" + c[0] + "\t" + c[1] + "\t" + c[2] + "\n";
            Files.write(new File(dir, "stations.tsv").toPath(), tsv.getBytes(StandardCharsets.UTF_8));
            serve(dir);

            // Calls the receiver directly instead of waiting for the alarm.
            new NotificationBar().onReceive(app, new Intent(app, NotificationBar.class));
            runTasks();

            View bar = shownBar();
            // Both sides are joined with single spaces, so blank values on each side line up. For
            // 151 the expected string is three grade labels followed by three empty parts.
            String got = String.join(" ", text(bar, R.id.ab_pm10), text(bar, R.id.ab_pm25), text(bar, R.id.ab_o3),
                    text(bar, R.id.ab_pm10_value), text(bar, R.id.ab_pm25_value), text(bar, R.id.ab_o3_value));
            // The message names the case's readings, so a failure shows which row broke.
            assertEquals("readings " + c[0] + "/" + c[1] + "/" + c[2],
                    String.join(" ", c[3], c[4], c[5], c[6], c[7], c[8]), got);
        }
    }
}
