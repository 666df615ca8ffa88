/*
 * Wraps one private SharedPreferences file in typed getters and setters, where each getter falls
 * back to a fixed default when its key is absent. Every write goes through edit().apply(), so a
 * read made right after a set in the same process already sees the new value, while the disk write
 * happens in the background. The alert-area flags are kept as the text of one JSON object under a
 * single key, and getBoolean and setBoolean parse that text again on each call. The device id is
 * made on first request and then stays stable.
 */
package app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The app's settings, kept in one SharedPreferences file. The alert areas are one JSON object
 * stored under one key.
 */
public class AreaPreferences {
    /**
     * Every instance opens this same file, so AreaPreferences objects made in different
     * activities, in the reporter or in tests all read and write one shared set of values.
     */
    private static final String FILE_NAME = "airkorea_dq";

    private final SharedPreferences prefs;

    public AreaPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory copy at once and persists later; it reports no failure
        // back to the caller.
        prefs.edit().putString(key, value).apply();
    }

    private int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // 서버 주소
    public String getServerUrl() { return getString("server_url", "https://m.airkorea.or.kr"); }
    public void setServerUrl(String url) { putString("server_url", url); }

    // 알림바 표시 여부 (Y/N)
    public String getNotifyFlag() { return getString("top_bar", "N"); }
    /**
     * Writes the same "top_bar" key that getNotifyFlag reads, so the two names belong to one
     * setting.
     */
    public void setTopBar(String flag) { putString("top_bar", flag); }

    // 시작화면, 실시간 정보 항목 (1부터)
    public int getMainContents() { return getInt("main_contents", 1); }
    public void setMainContents(int value) { putInt("main_contents", value); }
    public int getRealtimeInfo() { return getInt("realtime_info", 1); }
    public void setRealtimeInfo(int value) { putInt("realtime_info", value); }

    /**
     * Each event index gets its own key, for example idx "7" gives "event_hidden_7"; an index
     * never stored counts as not hidden.
     */
    public boolean isEventHidden(String idx) { return prefs.getBoolean("event_hidden_" + idx, false); }
    public void setEventHidden(String idx, boolean hidden) {
        prefs.edit().putBoolean("event_hidden_" + idx, hidden).apply();
    }

    public boolean isGpsEnabled() { return prefs.getBoolean("gps_enabled", true); }
    public void setGpsEnabled(boolean enabled) { prefs.edit().putBoolean("gps_enabled", enabled).apply(); }
    public void setGpsMode(boolean gps) { prefs.edit().putBoolean("gps_mode", gps).apply(); }

    // 예경보 알림지역
    public String getAreaSettings() { return getString("area_settings", "{}"); }
    public void setAreaSettings(JSONObject areas) { putString("area_settings", areas.toString()); }

    /**
     * Yields false for a missing key and also when the stored text cannot be parsed, so callers
     * never see an exception.
     */
    public boolean getBoolean(String key) {
        try {
            return new JSONObject(getAreaSettings()).optBoolean(key, false);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Does a read-modify-write of the whole object, which keeps the other keys: with {"a":true}
     * stored, setBoolean(ctx, "b", false) stores {"a":true,"b":false}. If parsing fails, nothing
     * is written.
     */
    public void setBoolean(Context context, String key, boolean value) {
        try {
            JSONObject areas = new JSONObject(getAreaSettings());
            areas.put(key, value);
            setAreaSettings(areas);
        } catch (JSONException e) {
            System.out.println("예외 발생");
        }
    }

    public String getDeviceId() {
        String id = getString("device_id", "");
        // An empty string counts as no id yet, so the first call stores a random UUID and every
        // later call returns that same text.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            putString("device_id", id);
        }
        return id;
    }

    /**
     * Coordinates are kept as text, exactly as they were given, and read back as an empty string
     * if never set.
     */
    public String getLatitude() { return getString("latitude", ""); }
    public void setLatitude(String value) { putString("latitude", value); }
    public String getLongitude() { return getString("longitude", ""); }
    public void setLongitude(String value) { putString("longitude", value); }

    public void setArea(String value) { putString("area", value); }
    public void setCity(String value) { putString("city", value); }
    public void setSido(String value) { putString("sido", value); }
    public void setSigungu(String value) { putString("sigungu", value); }
    public void setDong(String value) { putString("dong", value); }

    public String getUserInfo() { return getString("user_info", ""); }
    public void setUserInfo(String value) { putString("user_info", value); }

    /**
     * The push flags and view settings below are plain ints; the push flags default to 0, while
     * dust level and view type default to 1.
     */
    public int getPushNotice() { return getInt("push_notice", 0); }
    public void setPushNotice(int value) { putInt("push_notice", value); }
    public int getPushSand() { return getInt("push_sand", 0); }
    public void setPushSand(int value) { putInt("push_sand", value); }
    public int getPushO3() { return getInt("push_o3", 0); }
    public void setPushO3(int value) { putInt("push_o3", value); }

    public int getDustLevel() { return getInt("dust_level", 1); }
    public void setDustLevel(int value) { putInt("dust_level", value); }

    public int getViewType() { return getInt("view_type", 1); }
    public void setViewType(int value) { putInt("view_type", value); }

    // "HHmm"
    public void setStartTime(String value) { putString("start_time", value); }
    public void setEndTime(String value) { putString("end_time", value); }
}
