/*
 * Checks what each settings screen sends to the server. Each test changes one setting, and
 * received runs the held tasks and then reads the last setting map the StubApiServer recorded. The
 * area and dust screens are paused first, since leaving them is what sends the report.
 */
package or.kr.airkorea.dq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.StubServerRule;
import or.kr.airkorea.dq.R;

@RunWith(AppTestRunner.class)
public class SettingsReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule public StubServerRule stub = new StubServerRule();

    private Map<String, String> received() {
        // The report is sent from a background task, so it must run before the server can have it.
        stub.runTasks();
        return stub.server.lastSetting();
    }

    @Test
    public void pushNoticeToggleIsReported() {
        Robolectric.buildActivity(DQSettingActivity.class).setup().get()
                .findViewById(R.id.setting_push_notice_btn).performClick();

        Map<String, String> sent = received();
        // The report carries the device id stored in the app's preferences.
        assertEquals(new AreaPreferences(app).getDeviceId(), sent.get("deviceId"));
        // One click turns the push notice on, reported as "1".
        assertEquals("1", sent.get("pushNotice"));
    }

    @Test
    public void leavingAreaSettingsReportsTheAreas() {
        ActivityController<SettingAreaActivity> screen = Robolectric.buildActivity(SettingAreaActivity.class).setup();
        screen.get().findViewById(R.id.area_loc02_btn).performClick();
        // Pausing stands for leaving the screen, which triggers the report.
        screen.pause();

        // The areas are sent as one JSON-like string, so the test looks for the Seoul entry set to
        // true.
        assertTrue(received().get("areas").contains("\"area_02\":true"));
    }

    @Test
    public void leavingDustSettingsReportsTheLevel() {
        ActivityController<SettingDustActivity> screen = Robolectric.buildActivity(SettingDustActivity.class).setup();
        screen.get().findViewById(R.id.setting_push_dust_btn3).performClick();
        screen.pause();

        // The third dust button is reported as level "3".
        assertEquals("3", received().get("dustLevel"));
    }
}
