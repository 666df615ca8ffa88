/*
 * Exercises the settings screens without a server. It toggles GPS and opens each row of the main
 * settings, and checks that back and home finish the screen. It also covers the all-areas button,
 * the two radio groups and the start/end time pickers. Each test reads the result from
 * AreaPreferences, the raw "airkorea_dq" preferences file or the widgets themselves.
 */
package or.kr.airkorea.dq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.R;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AreaPreferences prefs = new AreaPreferences(app);

    /**
     * The 16 area keys the all-areas button is expected to switch together.
     */
    private static final String[] AREAS = {"area_02", "area_051", "area_053", "area_032", "area_062",
            "area_042", "area_052", "area_031", "area_033", "area_043", "area_041", "area_063",
            "area_061", "area_054", "area_055", "area_064"};

    private void assertNextScreen(Activity a, int row, Class<?> screen) {
        a.findViewById(row).performClick();
        // Each call consumes exactly one started intent, so the rows must be checked one click at
        // a time.
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsScreenTogglesGpsAndOpensEachRow() {
        DQSettingActivity a = Robolectric.buildActivity(DQSettingActivity.class).setup().get();
        a.findViewById(R.id.setting_gps_btn).performClick();
        // GPS starts on in a fresh app, so the first click turns it off and the second turns it
        // back on.
        assertFalse(prefs.isGpsEnabled());
        a.findViewById(R.id.setting_gps_btn).performClick();
        assertTrue(prefs.isGpsEnabled());

        assertNextScreen(a, R.id.setting_push_dust_btn, SettingDustActivity.class);
        assertNextScreen(a, R.id.setting_area_btn, SettingAreaActivity.class);
        assertNextScreen(a, R.id.setting_main_btn, SettingMainActivity.class);
        assertNextScreen(a, R.id.setting_viewtype_btn, SettingViewtypeActivity.class);
        assertNextScreen(a, R.id.setting_time_btn, SettingTimeActivity.class);
    }

    @Test
    public void settingsBackFinishesAndHomeFinishesWith101() {
        DQSettingActivity a = Robolectric.buildActivity(DQSettingActivity.class).setup().get();
        a.findViewById(R.id.top_back_btn).performClick();
        assertTrue(a.isFinishing());

        DQSettingActivity b = Robolectric.buildActivity(DQSettingActivity.class).setup().get();
        b.findViewById(R.id.top_home_btn).performClick();
        assertTrue(b.isFinishing());
        // Home also finishes the screen, but with result code 101, which back does not set.
        assertEquals(101, shadowOf(b).getResultCode());
    }

    @Test
    public void allAreasButtonTurnsAllOnThenAllOff() {
        // create() alone is enough here, since only the click handlers and preferences are
        // checked.
        SettingAreaActivity a = Robolectric.buildActivity(SettingAreaActivity.class).create().get();
        a.findViewById(R.id.area_loc00_btn).performClick();
        // One click sets all 16 keys true; the next sets them all false.
        for (String area : AREAS) assertTrue(area, prefs.getBoolean(area));
        a.findViewById(R.id.area_loc00_btn).performClick();
        for (String area : AREAS) assertFalse(area, prefs.getBoolean(area));
    }

    @Test
    public void realtimeInfoChoiceIsStoredOneBasedAndCheckedAlone() {
        SettingMainActivity a = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        a.findViewById(id(a, "setting_main_btnRealtimeInfo6")).performClick();
        // Button index 6 is stored as 7, one higher than its index.
        assertEquals(7, prefs.getRealtimeInfo());
        // Only button 6 is checked; the other six are cleared.
        for (int i = 0; i < 7; i++) {
            RadioButton b = a.findViewById(id(a, "setting_main_btnRealtimeInfo" + i));
            assertEquals("button " + i, i == 6, b.isChecked());
        }
    }

    private static int id(Activity a, String name) {
        // Looks an id up by name, since the seven button ids are built from a common prefix and an
        // index.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void viewTypeTwoIsStoredAndUnchecksOne() {
        SettingViewtypeActivity a = Robolectric.buildActivity(SettingViewtypeActivity.class).setup().get();
        RadioButton one = a.findViewById(R.id.setting_viewtype_btn1);
        // The first view type is checked on opening.
        assertTrue(one.isChecked());
        a.findViewById(R.id.setting_viewtype_btn2).performClick();
        assertEquals(2, prefs.getViewType());
        assertFalse(one.isChecked());
    }

    private void pickTime(Activity a, int button, int hour, int minute) {
        a.findViewById(button).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is expected in 24-hour mode, so 18:30 can be entered as is.
        assertTrue(shadowOf(d).getIs24HourView());
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted before the caller reads the labels and preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedTimesShowAndAreStoredAsFourDigits() {
        SettingTimeActivity a = Robolectric.buildActivity(SettingTimeActivity.class).setup().get();
        pickTime(a, R.id.start_btn, 9, 5);
        pickTime(a, R.id.end_btn, 18, 30);
        // Hours and minutes are zero-padded on screen: 9 and 5 show as "09:05".
        assertEquals("09:05", ((TextView) a.findViewById(R.id.startTime)).getText().toString());
        assertEquals("18:30", ((TextView) a.findViewById(R.id.endTime)).getText().toString());
        SharedPreferences raw = app.getSharedPreferences("airkorea_dq", Context.MODE_PRIVATE);
        // The stored form drops the colon: 9:05 becomes "0905" and 18:30 becomes "1830".
        assertEquals("0905", raw.getString("start_time", null));
        assertEquals("1830", raw.getString("end_time", null));
    }
}
