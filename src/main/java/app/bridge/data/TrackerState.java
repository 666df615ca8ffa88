/*
 * Plain holder: status starts at -1, counts zero, message empty.
 */
package app.bridge.data;

public class TrackerState {
    public int status = -1;
    public String message = "";
    public int totalPages = 0;
    public int totalCount = 0;
}
