/*
 * Drives the AirWebview activity under Robolectric. A paused executor keeps every HttpTask from
 * running, and a granted network fix at 37.5, 127.0 feeds the home URL. Tests reach the page
 * through the shadow WebView: loaded URLs, history, the JavaScript interface, the download
 * listener, and the WebViewClient's shouldOverrideUrlLoading and onPageFinished. Fake server
 * answers are handed straight to onComplete. Settings are checked through an AreaPreferences that
 * shares the activity's preferences file.
 */
package or.kr.airkorea.dq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.RadioButton;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.WebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.bridge.data.ToastBridge;
import app.core.common.util.AreaPreferences;
import app.remote.RequestData;
import or.kr.airkorea.dq.activity.AreaActivity;
import or.kr.airkorea.dq.activity.DQSettingActivity;
import or.kr.airkorea.dq.activity.EventActivity;
import or.kr.airkorea.dq.activity.SettingMainActivity;

@RunWith(AppTestRunner.class)
public class AirWebviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shares the activity's preferences file, so values set here steer the activity and values the
     * activity stores can be read back.
     */
    private final AreaPreferences prefs = new AreaPreferences(app);

    @Before
    public void setUp() {
        // Requests queued by the activity, such as the start-up checks, stay queued and never call
        // back; tests deliver answers themselves through onComplete.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // server calls never run
        // Both location permissions are granted and the network provider is switched on with a
        // last-known fix, so a fresh screen has 37.5 and 127.0 to put into its home URL.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private AirWebview open(Intent intent) {
        // Stopping before resume keeps the rooted-phone check, which runs on resume, from putting
        // its dialog over every test.
        return Robolectric.buildActivity(AirWebview.class, intent).create().visible().get(); // never onResume
    }

    private String home() {
        // Expected start URL: the device id comes from prefs (created once, then stable) and the
        // coordinates come from the fix, giving lat=37.5&lng=127.0.
        return "https://m.cleansky.example/init?deviceId=" + prefs.getDeviceId() + "&lat=37.5&lng=127.0";
    }

    private boolean go(AirWebview a, String url) {
        // Returns whether the client claimed the URL; true means the activity handled it itself
        // instead of the WebView loading it.
        return shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, url);
    }

    /** The device has no app but a store that opens market:// links; other starts then fail. */
    public static void onlyAStoreIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("store.app", "store.app.Main");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void mainScreenLoadsHomeTalksToPageAndDownloads() {
        AirWebview a = open(new Intent());
        assertEquals(home(), shadowOf(a.webView).getLastLoadedUrl());

        ((ToastBridge) shadowOf(a.webView).getJavascriptInterface("airkorea")).callMessage("hello");
        // Idling the main looper runs anything the bridge posted to the UI thread before the
        // latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        shadowOf(a.webView).getDownloadListener().onDownloadStart(
                "https://m.cleansky.example/down.jsp?file=report.pdf", "ua", null, "application/pdf", 10);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("report.pdf", shadowOf(shadowOf(dm).getRequest(0)).getTitle().toString());
    }

    @Test
    public void pushLinkOpensInBrowser() {
        // Push type "1002" with a URL in arg1 makes create start an ACTION_VIEW for that URL.
        open(new Intent().putExtra("type_str", "1002").putExtra("arg1", "https://m.airkorea.or.kr/n/1"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://m.airkorea.or.kr/n/1", sent.getDataString());
    }

    @Test
    public void pageCommandsChangeSettingsAndAnswerThePage() {
        AirWebview a = open(new Intent());
        // A return of true means the command was consumed. set=Y stores "Y" and posts one
        // notification, and set=N stores "N" again.
        assertTrue(go(a, "airkorea://callTopBar?set=Y"));
        assertEquals("Y", prefs.getNotifyFlag());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        go(a, "airkorea://callTopBar?set=N");
        assertEquals("N", prefs.getNotifyFlag());

        go(a, "airkorea://callRequestDeviceId?type=a");
        assertEquals("javascript:callRequestDeviceId('" + prefs.getDeviceId().replace("-", "\\u002d") + "','a');",
                shadowOf(a.webView).getLastLoadedUrl());

        go(a, "airkorea://callMessage?str=hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        go(a, "airkorea://callCopyUrl");
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[우리동네대기정보] 대기오염도 실시간 공개 시스템 https://m.cleansky.example",
                cb.getPrimaryClip().getItemAt(0).getText().toString());

        // Moving to a sub page first shows that the home command really reloads the home URL.
        go(a, "https://m.cleansky.example/sub_new/sub31.jsp");
        assertTrue(go(a, "airkorea://?home"));
        assertEquals(home(), shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void pageCommandsOpenOtherScreensAndApps() {
        AirWebview a = open(new Intent());
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET); // granted on install
        go(a, "airkorea://callShareFacebook");
        // The share opens the SDK's activity for a result, with the site root as the shared link.
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://m.cleansky.example", share.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS)
                .getBundle("params").getString("link"));
        // Starting that captured intent shows the SDK's web dialog.
        Robolectric.buildActivity(FacebookActivity.class, share).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Both the callBrowser?link= form and the bare link= form open the given link in a view
        // intent.
        go(a, "airkorea://callBrowser?link=https://m.airkorea.or.kr/a");
        assertEquals("https://m.airkorea.or.kr/a", shadowOf(a).getNextStartedActivity().getDataString());
        go(a, "airkorea://link=https://m.airkorea.or.kr/b");
        assertEquals("https://m.airkorea.or.kr/b", shadowOf(a).getNextStartedActivity().getDataString());

        // The location and settings commands start their screens for a result; their replies are
        // tested in returningFromSettingsReloadsAndBackTwiceExits.
        go(a, "airkorea://settingGps");
        assertEquals(AreaActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        go(a, "airkorea://?setting");
        assertEquals(DQSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A tel: link becomes a dial intent, and an .mp4 URL becomes a view intent typed
        // video/mp4.
        go(a, "tel:0212345678");
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        go(a, "https://m.cleansky.example/v/clip.mp4");
        assertEquals("video/mp4", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void shareLinksWithoutTheirAppOpenTheStore() {
        AirWebview a = open(new Intent());
        // Each share scheme's own app is missing now, so the activity falls back to that app's
        // store details link.
        onlyAStoreIsInstalled();
        go(a, "kakaolink://sendurl?msg=1");
        assertEquals("market://details?id=com.kakao.talk", shadowOf(a).getNextStartedActivity().getDataString());
        go(a, "storylink://posting?post=1");
        assertEquals("market://details?id=com.kakao.story", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void backStepsThroughHistoryThenLeavesAtItsStart() {
        // A stored value of 2 makes sub21.jsp the start page, as
        // mainContentsChoiceIsStoredOneBasedAndPicksHomePage shows.
        prefs.setMainContents(2);
        AirWebview a = open(new Intent());
        shadowOf(a.webView).pushEntryToHistory("https://m.cleansky.example/sub_new/sub21.jsp");
        shadowOf(a.webView).pushEntryToHistory("https://m.cleansky.example/sub_new/sub31.jsp");
        shadowOf(a.webView).pushEntryToHistory("https://m.cleansky.example/sub_new/sub41.jsp");

        // Back walks the WebView history; once the view is on the start page sub21, a single
        // further press finishes the activity.
        a.onBackPressed();
        assertEquals("https://m.cleansky.example/sub_new/sub31.jsp", a.webView.getUrl());
        a.onBackPressed();
        assertEquals("https://m.cleansky.example/sub_new/sub21.jsp", a.webView.getUrl());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rootedPhoneDialogStaysUntilItsButton() {
        // su is found on these machines, so resuming runs into the rooted-phone check
        AirWebview a = Robolectric.buildActivity(AirWebview.class).setup().get();
        // The dialog is not cancelable and the activity keeps running; only the positive button,
        // followed by a looper idle, finishes it.
        AlertDialog rooted = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("루팅된 폰에서는 사용하실수 없습니다.", shadowOf(rooted).getMessage().toString());
        assertFalse(a.isFinishing());
        assertFalse(shadowOf(rooted).isCancelable());

        rooted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void locationTrackerListensToTheProviderThatIsOnUntilTheScreenCloses() {
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        ActivityController<AirWebview> first = Robolectric.buildActivity(AirWebview.class).create();
        // Create alone registers one update request on the network provider, and destroy removes
        // it, so no listener outlives the screen.
        assertEquals(1, lm.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        first.destroy();
        assertTrue(lm.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        // only GPS is on now; the fix the first screen had is still shown
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Switching providers leaves the last known network fix in place, which is why the home
        // URL still reads 37.5, 127.0.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AirWebview second = open(new Intent());
        assertEquals(1, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(home(), shadowOf(second.webView).getLastLoadedUrl());
    }

    @Test
    public void finishedStartPageShowsChosenPollutant() {
        AirWebview a = open(new Intent());
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // With the default realtime choice, finishing the home URL loads viewPm10.
        client.onPageFinished(a.webView, home());
        assertEquals("javascript:viewPm10();", shadowOf(a.webView).getLastLoadedUrl());

        SettingMainActivity s = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        s.findViewById(s.getResources().getIdentifier("setting_main_btnRealtimeInfo2", "id", s.getPackageName()))
                .performClick();
        client.onPageFinished(a.webView, home());
        assertEquals("javascript:viewO3();", shadowOf(a.webView).getLastLoadedUrl());

        // other pages get nothing loaded when they finish
        client.onPageFinished(a.webView, "https://m.cleansky.example/sub_new/sub31.jsp");
        assertEquals("javascript:viewO3();", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void returningFromSettingsReloadsAndBackTwiceExits() {
        AirWebview a = open(new Intent());
        // Reply code 100 loads sub11 with isGps=N and the stored coordinate text as given. Reply
        // code 101 reloads home, which is built from the live fix (37.5) rather than from the
        // stored 37.1.
        prefs.setLatitude("37.1");
        prefs.setLongitude("127.2");
        a.onActivityResult(100, 100, null);
        assertEquals("https://m.cleansky.example/sub_new/sub11.jsp?isGps=N&lat=37.1&lng=127.2",
                shadowOf(a.webView).getLastLoadedUrl());
        a.onActivityResult(100, 101, null);
        assertEquals(home(), shadowOf(a.webView).getLastLoadedUrl());

        // On the home page the first back only shows a toast and keeps running; the second press
        // finishes.
        a.onBackPressed();
        assertEquals("뒤로 가기를 한번더 누르시면 종료 됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainContentsChoiceIsStoredOneBasedAndPicksHomePage() {
        SettingMainActivity s = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // The second button stores 3 and the first stores 2, so button ids count from zero while
        // stored values count from one; a value of 2 gives start page sub21.
        RadioButton third = s.findViewById(s.getResources().getIdentifier(
                "setting_main_btnMainContents2", "id", s.getPackageName()));
        third.performClick();
        assertEquals(3, prefs.getMainContents());
        assertTrue(third.isChecked());

        s.findViewById(s.getResources().getIdentifier(
                "setting_main_btnMainContents1", "id", s.getPackageName())).performClick();
        AirWebview a = open(new Intent());
        assertEquals("https://m.cleansky.example/sub_new/sub21.jsp", shadowOf(a.webView).getLastLoadedUrl());
    }

    private static String day(int offset) {
        // Today shifted by offset days, formatted as yyyyMMdd in local time, which is the same
        // form the event dates use.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    private static RequestData answer(int id, String json) {
        RequestData r = new RequestData();
        r.requestId = id;
        r.result = json;
        return r;
    }

    /**
     * A one-record event answer with idx 9 and the given start and end dates.
     */
    private static String event(String start, String end) {
        return "{\"resultCode\":0,\"searchResult\":[{\"idx\":\"9\",\"stdate\":\"" + start
                + "\",\"enddate\":\"" + end + "\",\"url\":\"https://m.airkorea.or.kr/e\"}]}";
    }

    @Test
    public void eventOpensOnlyInsideItsDateWindow() {
        AirWebview a = open(new Intent());
        // A window that ended yesterday, one that starts tomorrow, and a start date that is not a
        // number all start nothing. A window of today to today opens EventActivity with the idx
        // and url extras.
        a.onComplete(answer(2, event(day(-10), day(-1))));
        a.onComplete(answer(2, event(day(1), day(10))));
        a.onComplete(answer(2, event("2020ab01", day(10))));
        assertNull(shadowOf(a).getNextStartedActivity());

        a.onComplete(answer(2, event(day(0), day(0))));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("9", sent.getStringExtra("idx"));
        assertEquals("https://m.airkorea.or.kr/e", sent.getStringExtra("url"));
    }

    @Test
    public void updateDialogOnlyForNewerVersion() {
        AirWebview a = open(new Intent());
        // Answers of 1.5 and 1.4 bring no dialog in this build; only 1.6 brings the update prompt.
        a.onComplete(answer(1001, "{\"resultCode\":0,\"searchResult\":[{\"version\":\"1.5\"}]}"));
        a.onComplete(answer(1001, "{\"resultCode\":0,\"searchResult\":[{\"version\":\"1.4\"}]}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a.onComplete(answer(1001, "{\"resultCode\":0,\"searchResult\":[{\"version\":\"1.6\"}]}"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("최신 업데이트 버전이 있습니다.\n업데이트 하시겠습니까?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
