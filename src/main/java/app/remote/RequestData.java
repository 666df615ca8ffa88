package app.remote;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * One request for HttpTask. requestType: 1 GET, 2 POST, 3 download, 4/49/48 photo path checks.
 * HttpTask writes the answer to result and hands the object back to listener.
 */
public class RequestData {
    public int requestId;
    public int requestType;
    public String url;
    public List<NameValuePair> params;
    public String filePath;
    public boolean showProgress;
    public Context context;
    public ResponseListener listener;
    /**
     * This is null until HttpTask fills it. For types 3 and 48 the tests expect the text "true" or
     * "false".
     */
    public String result;
}
