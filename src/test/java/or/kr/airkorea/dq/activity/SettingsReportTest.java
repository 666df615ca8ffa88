package or.kr.airkorea.dq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Map;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.R;
import stubs.server.StubApiServer;

@RunWith(AppTestRunner.class)
public class SettingsReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService bg = new PausedExecutorService();
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StubApiServer.start(new File("stubs/data"));
        new AreaPreferences(app).setServerUrl(server.baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(bg);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Map<String, String> received() {
        bg.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return server.lastSetting();
    }

    @Test
    public void pushNoticeToggleIsReported() {
        Robolectric.buildActivity(DQSettingActivity.class).setup().get()
                .findViewById(R.id.setting_push_notice_btn).performClick();

        Map<String, String> sent = received();
        assertEquals(new AreaPreferences(app).getDeviceId(), sent.get("deviceId"));
        assertEquals("1", sent.get("pushNotice"));
    }

    @Test
    public void leavingAreaSettingsReportsTheAreas() {
        ActivityController<SettingAreaActivity> screen = Robolectric.buildActivity(SettingAreaActivity.class).setup();
        screen.get().findViewById(R.id.area_loc02_btn).performClick();
        screen.pause();

        assertTrue(received().get("areas").contains("\"area_02\":true"));
    }

    @Test
    public void leavingDustSettingsReportsTheLevel() {
        ActivityController<SettingDustActivity> screen = Robolectric.buildActivity(SettingDustActivity.class).setup();
        screen.get().findViewById(R.id.setting_push_dust_btn3).performClick();
        screen.pause();

        assertEquals("3", received().get("dustLevel"));
    }
}
