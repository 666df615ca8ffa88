/*
 * Shows a splash screen that, once location permission is settled, sets up location,
 * notifications, user info, push registration and storage folders, then opens AirWebview after a
 * three-second wait or a tap. The active flag is shared between the UI thread and a background
 * wait thread: startSplashTimer sets it, onPause clears it, and startMainActivity clears it so
 * only the first of a tap or the timer message goes on. Before opening AirWebview, a root check
 * may show dialog 999 instead, whose button closes the activity. An intent carrying extras skips
 * the wait and passes type_str and arg1 straight on.
 */
package or.kr.airkorea.dq;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.helper.GpsTracker;
import app.helper.NetworkUtil;
import app.helper.NotificationHelper;
import app.helper.common.UserInfoHelper;

import com.dgmodule.gcm.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.core.common.util.AreaPreferences;

import java.io.File;
import java.io.IOException;

public class Intro extends Activity implements View.OnClickListener {
    /**
     * Concatenating with an empty string turns the storage root File into its path text.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory() + "";

    private LinearLayout introLayout;	//최상단 프레임 레이아웃
    protected boolean active = true;	//스플래시 대기 중 여부

    private GpsTracker gpsTracker;
    private Context context;

    private String extraType;	//푸시알림 처리
    private String extraArg;	//푸시알림 처리

    /**
     * The wait thread counts in 100 ms steps, so 3000 means 30 sleeps.
     */
    protected int splashDelay = 3000; //스플래시 화면 시간, 3초


    /**
     * Reports root when starting "su" succeeds or, failing that, when any path in suPaths is an
     * existing regular file; on a positive result it also shows dialog 999. An IOException from
     * exec only means no su could be run, and the file check follows.
     */
    private boolean isDeviceRooted() {
        boolean su = false;
        try {
            Process process = Runtime.getRuntime().exec("su");
            su = true;
            process.destroy();
        } catch (IOException e) {
        }

        if (!su)
            su = anyFileExists(toFiles(suPaths));

        if (su) {
            //Finish Application
            showDialog(999);
        }
        return su;
    }
    /**
     * Stops at the first entry that is non-null, exists and is a regular file, so directories do
     * not count; an empty array gives false.
     */
    private boolean anyFileExists(File... files) {
        boolean answer = false;

        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                answer = true;
                break;
            }
        }

        return answer;
    }

    /**
     * Files in the device's own system tree that a rooted phone has.
     */
    public String[] suPaths = new String[] {
            "/system/bin/su",
            "/system/xbin/su",
            "/system/app/SuperUser.apk",
            "/data/data/com.noshufou.android.su"
    };
    /**
     * Maps each path to a File in the same order; nothing about existence is checked here.
     */
    private File[] toFiles(String[] paths) {
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++)
            files[i] = new File(paths[i]);
        return files;
    }

    private void startMainActivity() {
        // A tap and the timer can both reach this method; only the first, while the splash is
        // active, goes on. Setting active to false stops the splash thread's wait.
        if (!active) return;
        active = false;

        // On a rooted device the splash stays with the dialog showing; active is already false, so
        // later taps and timer messages do nothing.
        if (isDeviceRooted()) {
            return;
        }

        Intent intent = new Intent(Intro.this, AirWebview.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        finish();
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        try {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(permissions, 1000);

            } else {
                initialize();
            }
        } catch (NoSuchMethodError e) {
            initialize();
        }
    }

    /**
     * True only on SUCCESS. A user-resolvable error shows the library's error dialog, any other
     * error finishes the activity; both false cases skip push registration.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000).show();
            }else {
                Log.i("FAIL", "This device is not supported.");
                finish();
            }
            return false;
        } return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        initialize();

    }

    private void initialize() {
        // Creating gpsTracker first also marks setup as done, which onResume checks to avoid
        // running it again.
        gpsTracker = new GpsTracker(context);

        AreaPreferences pref = new AreaPreferences(this);
        if(!gpsTracker.canGetLocation()){
            gpsTracker.showSettingsAlert();
        }

        introLayout = (LinearLayout)findViewById(R.id.layout_intro);
        introLayout.setOnClickListener(this);

        if (pref.getNotifyFlag().equals("Y")) {
            NotificationHelper.showNotification(context);
        }

        //user info 처리
        if (pref.getUserInfo().length() < 1) {
            UserInfoHelper.showUserInfo(this);
        }

        if(checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }


        //다운로드
        if(Environment.getExternalStorageDirectory().canWrite()){
            //폴더가 없으면 생성
            File path = new File("/sdcard/.dq_airkorea/");
            if(!path.isDirectory()){
                path.mkdir();
            }
            File df = new File("/sdcard/.dq_airkorea/download/");
            if(!df.isDirectory()){
                df.mkdir();
            }
            File tf = new File("/sdcard/.dq_airkorea/thum/");
            if(!tf.isDirectory()){
                tf.mkdir();
            }
        }
        //다운로드



        //푸시알림 처리
        Intent intent = getIntent();
        // Any extras at all send the activity straight to AirWebview, passing on type_str and
        // arg1, and then finish it. The splash timer below then starts no thread.
        if(intent!=null&&intent.getExtras()!=null){
            extraType = intent.getExtras().getString("type_str");
            extraArg = intent.getExtras().getString("arg1");
            Intent it = new Intent(this, AirWebview.class);
            it.putExtra("type_str",extraType);
            it.putExtra("arg1",extraArg);
            startActivity(it);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
        //푸시알림 처리


        //3g,lte상태에서 알림
        float density = getResources().getDisplayMetrics().density;
        if (NetworkUtil.getNetworkType(this) == 1){
            Toast toast = Toast.makeText(Intro.this,"3G/LTE 상태에서 서비스 이용시 가입하신 요금제에 따라 많은 양의 데이터 통화료가 발생할 수 있습니다.",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,(int)(150*density));
            toast.show();
        }
        //3g,lte상태에서 알림

        startSplashTimer();
    }


    /**
     * When the launching intent carries clickNoti equal to "alarm", cancels notification 131089
     * first. An activity already finishing, as after the push-extras branch, starts no thread.
     */
    private void startSplashTimer() {
        //notification alram clear
        Intent intent = getIntent();
        if (intent != null) {
            String alramString = intent.getStringExtra("clickNoti");
            if(alramString != null) {
                if(alramString.equals("alarm")) {
                    NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(131089);
                }
            }
        }
        //notification alram clear

        if (isFinishing()) return;
        // A pause before this point, such as the permission prompt, must not cut the wait short.
        active = true;

        // Handler Thread
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    // waited grows only while active, so the loop ends either when active turns
                    // false or after splashDelay; with 3000 that is 30 steps of 100 ms, then the
                    // message is posted.
                    while(active && (waited < splashDelay)) {
                        sleep(100);
                        if(active) {
                            waited += 100;
                        }
                    }
                } catch(InterruptedException e) {
                    active = false;
                } finally {
                    // Always posts the message; startMainActivity goes on only while the splash is
                    // still active, so not after a tap, onPause or an interruption.
                    handler.sendEmptyMessage(0);
                }
            }
        };
        splashTread.start();
    }

    /**
     * Created when the activity object is built, so messages are handled on the main thread, and
     * startMainActivity's check and clear of active never runs on the wait thread.
     */
    private Handler handler = new Handler() {
        // Handler
        @Override
        public void handleMessage(Message msg) {
            startMainActivity();
            super.handleMessage(msg);
        }
    };

    /**
     * Only the intro layout gets this listener, set in initialize, so only its id starts the main
     * activity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_intro :
                startMainActivity();
                break;

            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for GpsTracker and NotificationHelper, which take a Context.
        context = this;
        setContentView(R.layout.layout_intro);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initialize runs once; a splash that onPause stopped starts again.
        if (gpsTracker == null) {
            checkPermissions();
        } else if (!active) {
            startSplashTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the splash wait when the screen is left, and with it the start of AirWebview.
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gpsTracker is still null if the activity ends before initialize ran, for example while
        // the permission prompt is open.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        switch (id) {
            case 999:
                AlertDialog dialog = new AlertDialog.Builder(Intro.this).setTitle("프로그램 종료")
                        .setMessage("루팅된 폰에서는 사용하실수 없습니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intro.this.finish();
                            }
                        })
                        .create();
                return dialog;
        }
        return null;
    }
}
