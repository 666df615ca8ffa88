/*
 * Starts AirWebview with create() only, runs the startup checks' held tasks against the stubs/data
 * server from StubServerRule, and looks at the screens and dialog they produce. By default a
 * notice popup and an event screen open and an update prompt appears. When event 7 is marked
 * hidden beforehand, only the popup opens.
 */
package or.kr.airkorea.dq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.activity.EventActivity;
import or.kr.airkorea.dq.activity.WebViewActivity;

@RunWith(AppTestRunner.class)
public class ServerChecksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gives each test its own server and held executor, and points the app's server setting at it
     * before the test body runs.
     */
    @Rule public StubServerRule stub = new StubServerRule();

    private AirWebview startAndRunChecks() {
        AirWebview activity = Robolectric.buildActivity(AirWebview.class).create().get();
        // The checks only finish once their background tasks and main-thread callbacks have run.
        stub.runTasks();
        return activity;
    }

    @Test
    public void startOpensPopupAndEventAndOffersUpdate() {
        AirWebview activity = startAndRunChecks();

        Map<String, Intent> started = new HashMap<>();
        // Drains every started activity into a map keyed by class name. A second start of the same
        // class would overwrite the first, so a size of 2 also means two different screens.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.put(i.getComponent().getClassName(), i);
        }
        assertEquals(2, started.size());
        Intent popup = started.get(WebViewActivity.class.getName());
        assertEquals("미세먼지 예보 안내", popup.getStringExtra("title"));
        assertEquals("https://m.dustinfo.example/notice/1", popup.getStringExtra("url"));

        Intent event = started.get(EventActivity.class.getName());
        assertEquals("7", event.getStringExtra("idx"));
        assertEquals("https://m.airkorea.or.kr/event/7", event.getStringExtra("url"));

        // The update prompt is the last alert dialog shown.
        assertEquals("최신 업데이트 버전이 있습니다.\n업데이트 하시겠습니까?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void hiddenEventIsNotOpened() {
        // "7" is the event index the first test sees opened.
        new AreaPreferences(app).setEventHidden("7", true);

        AirWebview activity = startAndRunChecks();

        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the popup nothing else was started, so the hidden event stayed closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
