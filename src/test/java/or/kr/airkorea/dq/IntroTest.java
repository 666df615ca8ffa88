package or.kr.airkorea.dq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dgmodule.gcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.common.util.AreaPreferences;

@RunWith(AppTestRunner.class)
public class IntroTest {

    @Test
    public void startAsksUserInfoStartsPushServiceThenShowsRootedDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        Robolectric.buildActivity(Intro.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();

        AlertDialog userInfo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(userInfo).getView()).setText("  tester  ");
        userInfo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tester", new AreaPreferences(app).getUserInfo());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());

        // the 3-second splash ends in the rooted-phone check, which answers "rooted" here
        AlertDialog last = userInfo;
        for (int i = 0; i < 50 && last == userInfo; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            last = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(last);
        assertEquals("루팅된 폰에서는 사용하실수 없습니다.", shadowOf(last).getMessage().toString());
    }
}
