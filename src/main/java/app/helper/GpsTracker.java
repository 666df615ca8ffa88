package app.helper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import app.core.common.util.AreaPreferences;

/**
 * Created directly with a Context rather than started as a service; the constructor begins
 * requesting updates at once.
 */
public class GpsTracker extends Service implements LocationListener {

    private final Context context;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    boolean locationAvailable = false;
    double latitude;
    double longitude;

    /**
     * Static, so every instance shares the last fix and a newer tracker sees a fix reported to an
     * older one.
     */
    private static Location lastLocation = null;
    private static LocationManager locationManager;

    public GpsTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * 새 location이 이전의 이전의 것보다 나은가?
     *
     * @param location             The new Location that you want to evaluate
     * @param currentBestLocation  The current best location
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // 무조건 첫번째 위치를 사용
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // 120000 ms is two minutes; a fix that much newer wins regardless of accuracy.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        // 새 정보가 2분 이상 새로우면 새 정보를 사용
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // 나은 정확성 여부 확인
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Above 200 m worse, a newer fix is accepted only by the rules above it.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // 같은 provider에서 온 위치인지 확인
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {   // 더 새롭고 정확도가 낮지 않은 경우
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {   // 더 새롭고, 정확도 차이가 200m 이하이며 같은 provider인 경우
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    public boolean canGetLocation() {
        return this.locationAvailable;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // 현재 GPS 가 켜져 있는지 체크
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Network 상태 체크
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, locationAvailable stays false and nothing is requested.
            if (!gpsEnabled && !networkEnabled) {
            } else {
                this.locationAvailable = true;

                if (networkEnabled) {
                    // A minimum time and distance of 0 ask for every update, and this object is
                    // registered as the listener.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS is asked when the network is off or gave no last known fix; a fix kept
                    // from an earlier tracker is not taken over by GPS's last known one.
                    if (!networkEnabled || lastLocation == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null && lastLocation == null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (NullPointerException ex){
            Log.e("brightwave", "GPSTracker getLocation() NullPointerException");
        } catch (RuntimeException e2) {
            // Nothing may have been requested, for example without the location permission.
            this.locationAvailable = false;
            Log.e("brightwave", "GPSTracker getLocation() 오류발생");
        }

        return lastLocation;
    }

    /**
     * Stops the updates this tracker asked for; its owner calls it when done with it.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public void onLocationChanged(Location location) {
        // Only better fixes replace the shared one and are saved to preferences as strings.
        if (isBetterLocation(location, lastLocation)) {
            lastLocation = location;

            AreaPreferences prefs = new AreaPreferences(context);

            prefs.setLatitude(lastLocation.getLatitude() + "");
            prefs.setLongitude(lastLocation.getLongitude() + "");
        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * GPS 정보를 제공받는 위도값을 가져오는 함수
     *
     * @return latitude : 위도값
     */
    public double getLatitude() {
        // Prefers the shared fix; without one it returns the cached value, which is 0.0 until a
        // fix arrives.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }

    /**
     * GPS정보를 제공받는 경도값을 가져오는 함수
     * return longitude : 경도값
     */
    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }

        return longitude;
    }

    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("알림");
        alertDialog.setMessage("위치정보가 꺼져있습니다.GPS를 활성화 시키시면 좀더 정확한 정보를 보실수 있습니다.");

        alertDialog.setPositiveButton("설정가기", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a Context that is not an Activity needs a new-task
                // flag, which is not set here.
                context.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

}
