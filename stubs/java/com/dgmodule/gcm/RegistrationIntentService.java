// Stand-in for the push registration service: Google's push service can't be had here, so the
// service registers nothing and stops itself.
package com.dgmodule.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RegistrationIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
