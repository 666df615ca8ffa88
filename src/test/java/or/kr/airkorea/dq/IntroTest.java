/*
 * Launches Intro the way the home-screen icon does and checks what follows. With no stored user
 * info it asks for one, saves the trimmed answer and starts RegistrationIntentService. After the
 * splash, the rooted-device dialog appears. When permission arrives only through the result
 * callback, setup runs once. A launch carrying push extras goes straight to AirWebview. Each test
 * reads Robolectric's shadow records of dialogs, services and activities.
 */
package or.kr.airkorea.dq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.dgmodule.gcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.common.util.AreaPreferences;

@RunWith(AppTestRunner.class)
public class IntroTest {
    /**
     * Both location permissions. The first and third tests grant them before launch; the second
     * grants them only after setup, so the permission-prompt path runs.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Lets the splash run for up to five seconds and returns the dialog shown last. */
    private static AlertDialog afterSplash(AlertDialog before) throws InterruptedException {
        AlertDialog last = before;
        // At most 50 passes of 100 ms, so five seconds. The loop stops at the first dialog that is
        // not the same object as before; when none appears it returns before itself, which may be
        // null.
        for (int i = 0; i < 50 && last == before; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            last = ShadowAlertDialog.getLatestAlertDialog();
        }
        return last;
    }

    @Test
    public void startAsksUserInfoStartsPushServiceThenShowsRootedDialog() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);

        Robolectric.buildActivity(Intro.class, launcher()).setup();

        AlertDialog userInfo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(userInfo).getView()).setText("  tester  ");
        userInfo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The surrounding spaces are dropped: "  tester  " is stored as "tester".
        assertEquals("tester", new AreaPreferences(app).getUserInfo());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());

        // the 3-second splash ends in the rooted-phone check, which answers "rooted" here
        AlertDialog last = afterSplash(userInfo);
        assertNotNull(last);
        assertEquals("루팅된 폰에서는 사용하실수 없습니다.", shadowOf(last).getMessage().toString());
    }

    @Test
    public void permissionPromptSetsUpOnceAndTheSplashStillWaits() throws Exception {
        new AreaPreferences(app).setUserInfo("tester");
        ActivityController<Intro> intro = Robolectric.buildActivity(Intro.class, launcher()).setup();
        intro.pause(); // the prompt covers the screen
        shadowOf(app).grantPermissions(LOCATION);
        // Request code 1000 and two granted results are passed by hand, and the resume follows, so
        // both paths that could trigger setup are taken.
        intro.get().onRequestPermissionsResult(1000, LOCATION,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        intro.resume();

        assertNotNull(shadowOf(app).getNextStartedService());
        // The second poll returns null, so the push service was started once, not once for the
        // callback and again for the resume.
        assertNull(shadowOf(app).getNextStartedService());

        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Half a second after the permission result no dialog is up yet, so the splash still runs
        // its full length; afterSplash(null) then takes the first dialog to appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog last = afterSplash(null);
        assertNotNull(last);
        assertEquals("루팅된 폰에서는 사용하실수 없습니다.", shadowOf(last).getMessage().toString());
    }

    @Test
    public void pushLaunchGoesStraightToTheMainScreenWithNoSplashBehindIt() throws Exception {
        new AreaPreferences(app).setUserInfo("tester");
        shadowOf(app).grantPermissions(LOCATION);
        Intent push = launcher().putExtra("type_str", "1002").putExtra("arg1", "https://m.airkorea.or.kr/n/1");
        Intro intro = Robolectric.buildActivity(Intro.class, push).setup().get();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(AirWebview.class.getName(), main.getComponent().getClassName());
        assertEquals("1002", main.getStringExtra("type_str"));
        assertEquals("https://m.airkorea.or.kr/n/1", main.getStringExtra("arg1"));
        // Both extras are passed through unchanged and Intro finishes at once.
        assertTrue(intro.isFinishing());

        // Five more seconds bring no dialog and no second activity, so nothing left over from the
        // splash opens the main screen again.
        assertNull(afterSplash(null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
