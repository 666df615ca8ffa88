package app.bridge.data;

/**
 * The nearest station's readings. Fields default to empty strings rather than null.
 */
public class AirQualityStation {
    /**
     * Every field starts as an empty string, so reading one gives null only after code assigns
     * null to it.
     */
    public String station = "";
    public String viewStationName = "";
    public String pm10Value = "";
    public String pm25Value = "";
    public String o3Value = "";
    public String summary = "";
}
