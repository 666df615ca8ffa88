package app.bridge.data;

/**
 * All four fields start as empty strings rather than null.
 */
@SuppressWarnings("WeakerAccess")
public class FourStringRecord {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";
}
