/*
 * Plain holder of latitude and longitude strings, both initially empty.
 */
package app.bridge.data;

@SuppressWarnings("WeakerAccess")
public class StringPair {
    public String latitude = "";
    public String longitude = "";
}
