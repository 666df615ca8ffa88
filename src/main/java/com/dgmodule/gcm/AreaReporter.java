/*
 * Collects the push flags, dust level, device id and alert-area JSON from AreaPreferences and
 * sends them as a POST (type 2) to the setting endpoint under the stored server URL, using
 * HttpTask. The request sets no requestId, listener or context.
 */
package com.dgmodule.gcm;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.core.common.util.AreaPreferences;
import app.remote.HttpTask;
import app.remote.RequestData;

/**
 * Sends the push settings and alert areas of this device to the server.
 */
public class AreaReporter {
    private final Context context;

    public AreaReporter(Context context) {
        this.context = context;
    }

    public void sendReport() {
        AreaPreferences pref = new AreaPreferences(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // getDeviceId creates and stores an id on first use, so even the first report carries one.
        params.add(new BasicNameValuePair("deviceId", pref.getDeviceId()));
        params.add(new BasicNameValuePair("pushNotice", String.valueOf(pref.getPushNotice())));
        params.add(new BasicNameValuePair("pushSand", String.valueOf(pref.getPushSand())));
        params.add(new BasicNameValuePair("pushO3", String.valueOf(pref.getPushO3())));
        params.add(new BasicNameValuePair("dustLevel", String.valueOf(pref.getDustLevel())));
        // The areas go out as the raw stored JSON text, which is "{}" when none have been set.
        params.add(new BasicNameValuePair("areas", pref.getAreaSettings()));

        RequestData req = new RequestData();
        req.requestType = 2;
        req.url = pref.getServerUrl() + "/api/setting";
        req.params = params;
        new HttpTask().execute(req);
    }
}
