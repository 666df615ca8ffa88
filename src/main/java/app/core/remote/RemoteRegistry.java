/*
 * Sends the three start-up requests to the server base URL stored in AreaPreferences. Each one
 * goes out as its own HttpTask with request type 1 and an empty parameter list. All three share
 * one listener, which tells the answers apart by requestId: 1001 for version, 1 for popup and 2
 * for event.
 */
package app.core.remote;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

import app.core.common.util.AreaPreferences;
import app.remote.HttpTask;
import app.remote.RequestData;
import app.remote.ResponseListener;

/**
 * Sends the start-up checks: version (id 1001), popup (id 1) and event (id 2).
 */
public class RemoteRegistry {
    public static void request(Context context, ResponseListener listener) {
        String server = new AreaPreferences(context).getServerUrl();
        send(context, listener, 1001, server + "/api/version");
        send(context, listener, 1, server + "/api/popup");
        send(context, listener, 2, server + "/api/event");
    }

    private static void send(Context context, ResponseListener listener, int requestId, String url) {
        RequestData req = new RequestData();
        req.requestId = requestId;
        req.requestType = 1;
        req.url = url;
        // An empty list rather than null, so the task always gets a parameter list it can go
        // through.
        req.params = new ArrayList<NameValuePair>();
        req.context = context;
        req.listener = listener;
        new HttpTask().execute(req);
    }
}
