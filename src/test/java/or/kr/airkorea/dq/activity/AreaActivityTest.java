/*
 * Drives the area picker through province, city and dong lists, each laid out across three
 * columns. Picking a dong stores the names and coordinates and finishes with result 100. Back
 * steps up one level, and the GPS button takes a fix from whichever provider is on. StubServerRule
 * serves stubs/data; one test serves its own address.xml. Clicks run the held tasks so each next
 * list has loaded before it is read.
 */
package or.kr.airkorea.dq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.StubServerRule;
import or.kr.airkorea.dq.R;
import stubs.server.StubApiServer;

@RunWith(AppTestRunner.class)
public class AreaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit runs the rule before setUp, so the server URL is already set when the activity loads
     * its first list.
     */
    @Rule public StubServerRule stub = new StubServerRule();
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AreaActivity activity;

    @Before
    public void setUp() throws Exception {
        // Shows the province list before each test.
        activity = Robolectric.buildActivity(AreaActivity.class).setup().get();
    }

    /** Clicks the list entry with this name (or a button) and lets the screen's tasks run. */
    private void click(Object tagOrId) {
        // An Integer is a view id, such as a button. Anything else is looked up as a tag on the
        // whole window, so list entries are expected to carry their name as their tag.
        if (tagOrId instanceof Integer) {
            activity.findViewById((Integer) tagOrId).performClick();
        } else {
            activity.getWindow().getDecorView().findViewWithTag(tagOrId).performClick();
        }
        // Lets the next level's load finish before the test reads the columns.
        stub.runTasks();
    }

    /** The names on screen, read row by row across the three columns. */
    private List<String> shown() {
        int[] ids = {R.id.area_area1, R.id.area_area2, R.id.area_area3};
        List<String> names = new ArrayList<>();
        // Takes the row-th child of each column in turn and stops at the first row that adds
        // nothing. With four names in three columns, row 0 adds three, row 1 adds one, and row 2
        // adds none, so the list is returned.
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
        // Result code 100 tells the caller an area was chosen.
        assertEquals(100, shadowOf(activity).getResultCode());
        // Reads the app's preferences file directly to check the raw keys sido, sigungu and dong.
        SharedPreferences raw = app.getSharedPreferences("airkorea_dq", Context.MODE_PRIVATE);
        assertEquals("서울특별시", raw.getString("sido", null));
        assertEquals("종로구", raw.getString("sigungu", null));
        assertEquals("사직동", raw.getString("dong", null));
        assertEquals("37.5763", new AreaPreferences(app).getLatitude());
        assertEquals("126.9688", new AreaPreferences(app).getLongitude());
    }

    @Test
    public void namesSentAsCharacterReferencesComeWhole() throws Exception {
        // the parser hands such a name over in several pieces
        File dir = tmp.newFolder();
        // The city and dong each start with a numeric character reference followed by plain text.
        // The assertions expect them joined back into one name.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n<item><LOCAL_AREA>대구광역시</LOCAL_AREA>"
                + "<LOCAL_CITY>&#xC218;성구</LOCAL_CITY><LOCAL_DONG>&#xBC94;어1동</LOCAL_DONG>"
                + "<LOCAL_LAT>35.8591</LOCAL_LAT><LOCAL_LON>128.6250</LOCAL_LON></item>\n</list>\n";
        Files.write(new File(dir, "address.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // A second server just for this test. Its URL replaces the rule's, so the province list
        // already on screen is from stubs/data but every list after the first click comes from
        // here.
        StubApiServer server = StubApiServer.start(dir);
        try {
            new AreaPreferences(app).setServerUrl(server.baseUrl());
            click("대구광역시");
            // The file has one item, so each level shows exactly one name.
            assertEquals(Arrays.asList("수성구"), shown());
            click("수성구");
            assertEquals(Arrays.asList("범어1동"), shown());
            click("범어1동");
            assertEquals("35.8591", new AreaPreferences(app).getLatitude());
            assertEquals("128.6250", new AreaPreferences(app).getLongitude());
        } finally {
            server.stop();
        }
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
        // Two backs lead to the province list, which has 17 entries with 서울특별시 first.
        assertEquals(17, shown().size());
        assertEquals("서울특별시", shown().get(0));

        click(R.id.top_back_btn);
        // A back from the top level finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsButtonTakesAFixFromWhicheverProviderIsOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // In each row the first provider is on and the second is off, so both providers are tried
        // once as the only one available.
        String[][] onOff = {
                {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER},
                {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}};
        for (String[] providers : onOff) {
            shadowOf(lm).setProviderEnabled(providers[0], true);
            shadowOf(lm).setProviderEnabled(providers[1], false);
            // A fresh screen per pass, built after the provider settings change.
            activity = Robolectric.buildActivity(AreaActivity.class).setup().get();
            click(R.id.area_gps);

            Location fix = new Location(providers[0]);
            fix.setLatitude(36.35);
            fix.setLongitude(127.38);
            // The fix comes from the enabled provider and is delivered after the button was
            // clicked.
            shadowOf(lm).simulateLocation(fix);
            stub.runTasks();
            assertTrue(providers[0], activity.isFinishing());
            assertEquals(100, shadowOf(activity).getResultCode());
            assertEquals("36.35", new AreaPreferences(app).getLatitude());
            assertEquals("127.38", new AreaPreferences(app).getLongitude());
            // Clearing the latitude makes the second pass prove it stored its own fix rather than
            // reading the first pass's value.
            new AreaPreferences(app).setLatitude("");
        }
    }

    @Test
    public void gpsButtonWithLocationOffAsksToTurnOnLocation() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the click should bring up a dialog instead of waiting for a
        // fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        click(R.id.area_gps);

        assertEquals("위치서비스가 설정되어 있지 않습니다. 현재 위치 기능을 사용하시려면 설정을 켜주시기 바랍니다.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
