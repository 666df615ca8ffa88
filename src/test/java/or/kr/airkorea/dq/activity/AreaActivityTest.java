package or.kr.airkorea.dq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.StubServerRule;
import or.kr.airkorea.dq.R;

@RunWith(AppTestRunner.class)
public class AreaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule public StubServerRule stub = new StubServerRule();
    private AreaActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AreaActivity.class).setup().get();
    }

    /** Clicks the list entry with this name (or a button) and lets the screen's tasks run. */
    private void click(Object tagOrId) {
        if (tagOrId instanceof Integer) {
            activity.findViewById((Integer) tagOrId).performClick();
        } else {
            activity.getWindow().getDecorView().findViewWithTag(tagOrId).performClick();
        }
        stub.runTasks();
    }

    /** The names on screen, read row by row across the three columns. */
    private List<String> shown() {
        int[] ids = {R.id.area_area1, R.id.area_area2, R.id.area_area3};
        List<String> names = new ArrayList<>();
        for (int row = 0; ; row++) {
            int before = names.size();
            for (int id : ids) {
                LinearLayout column = activity.findViewById(id);
                if (row < column.getChildCount()) {
                    names.add(((TextView) column.getChildAt(row)).getText().toString());
                }
            }
            if (names.size() == before) return names;
        }
    }

    @Test
    public void pickingProvinceCityAndDongSavesTheArea() {
        click("서울특별시");
        assertEquals(Arrays.asList("강남구", "마포구", "종로구", "중구"), shown());

        click("종로구");
        assertEquals(Arrays.asList("청운효자동", "사직동", "혜화동"), shown());

        click("사직동");
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        SharedPreferences raw = app.getSharedPreferences("airkorea_dq", Context.MODE_PRIVATE);
        assertEquals("서울특별시", raw.getString("sido", null));
        assertEquals("종로구", raw.getString("sigungu", null));
        assertEquals("사직동", raw.getString("dong", null));
        assertEquals("37.5763", new AreaPreferences(app).getLatitude());
        assertEquals("126.9688", new AreaPreferences(app).getLongitude());
    }

    @Test
    public void backGoesUpOneLevelThenCloses() {
        click("서울특별시");
        click("중구");
        // Busan also has a 중구; only Seoul's dongs are listed
        assertEquals(Arrays.asList("명동", "회현동"), shown());

        click(R.id.top_back_btn);
        assertEquals(Arrays.asList("강남구", "마포구", "종로구", "중구"), shown());

        click(R.id.top_back_btn);
        assertEquals(17, shown().size());
        assertEquals("서울특별시", shown().get(0));

        click(R.id.top_back_btn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsButtonWithGpsOffAsksToTurnOnLocation() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        click(R.id.area_gps);

        assertEquals("위치서비스가 설정되어 있지 않습니다. 현재 위치 기능을 사용하시려면 설정을 켜주시기 바랍니다.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
