/*
 * Plain holder of a title and url string, initially empty.
 */
package app.bridge.data;

public class UrlPair {
    public String title = "";
    public String url = "";
}
