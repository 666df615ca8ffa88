/*
 * Plain holder of four public strings, initialized empty, not null.
 */
package app.bridge.data;

@SuppressWarnings("WeakerAccess")
public class FourStringRecord {
    public String idx = "";
    public String startDate = "";
    public String endDate = "";
    public String url = "";
}
