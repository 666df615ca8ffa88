/*
 * Classifies the active connection as 0 offline, 1 any non-Wi-Fi type, or 2 Wi-Fi; isConnected
 * builds on it.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

@SuppressWarnings("unused")
public class NetworkUtil {
    public static int getNetworkType(Activity activity) {
        if (activity == null) return 0;
        ConnectivityManager conn =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        //다른 네트워크들 생략
        if (conn.getActiveNetworkInfo() != null
                && conn.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI) {
            // Any active type other than Wi-Fi, such as Ethernet, counts as 1.
            return 1; // Mobile network
        } else if (conn.getActiveNetworkInfo() != null
                && conn.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return 2; // WIFI Network
        } else
            return 0; // Offline
    }

    /**
     * 네트워크 연결 여부 확인
     */
    public static boolean isConnected(Context context) {
        if (context == null) return false;
        // A Context that isn't an Activity is reported connected without any check, since
        // getNetworkType needs an Activity.
        if (context instanceof Activity && getNetworkType((Activity) context) == 0) return false;

        return true;
    }
}
