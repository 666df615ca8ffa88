/*
 * Runs a settings screen that shows on/off images for GPS and three push alerts, each read from
 * AreaPreferences, and opens sub-screens for the other rows. A click on a toggle flips its stored
 * value and its image at once. Clicks on the notice, sand and O3 toggles then fall through to
 * AreaReporter.sendReport; every other click returns before it. updateButtons redraws all four
 * images from the stored values on create, on resume, on an activity result, and when the update
 * broadcast arrives. The receiver for that broadcast is registered in onCreate and unregistered in
 * onDestroy.
 */
package or.kr.airkorea.dq.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dgmodule.gcm.AreaReporter;

import app.core.common.util.AreaPreferences;

import or.kr.airkorea.dq.R;

public class DQSettingActivity extends Activity implements
		OnClickListener {

	private ImageView backButton;
	private ImageView homeButton;
	private TextView titleText;
	
	private ImageView gpsButton;
	private ImageView pushNoticeButton;
	private LinearLayout pushDustButton;
	private ImageView pushSandButton;
	private ImageView pushO3Button;
	private LinearLayout areaButton;
	private LinearLayout mainButton;
	private LinearLayout viewtypeButton;
	private LinearLayout timeButton;
	
	private BroadcastReceiver updateReceiver;
	
	/**
	 * Redraws each toggle image from AreaPreferences. For the three push values, 0 shows off and
	 * any other value shows on. The dust row is a layout with no on/off image, so it is not
	 * redrawn here.
	 */
	public void updateButtons(){
		AreaPreferences pref = new AreaPreferences(this);
		if(!pref.isGpsEnabled())
			gpsButton.setBackgroundResource(R.drawable.setting_off);
		else
			gpsButton.setBackgroundResource(R.drawable.setting_on);
		if(pref.getPushNotice() == 0)
			pushNoticeButton.setBackgroundResource(R.drawable.setting_off);
		else
			pushNoticeButton.setBackgroundResource(R.drawable.setting_on);
		if(pref.getPushSand() == 0)
			pushSandButton.setBackgroundResource(R.drawable.setting_off);
		else
			pushSandButton.setBackgroundResource(R.drawable.setting_on);
		if(pref.getPushO3() == 0)
			pushO3Button.setBackgroundResource(R.drawable.setting_off);
		else
			pushO3Button.setBackgroundResource(R.drawable.setting_on);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("test", "onActivityResult....");
		updateButtons();
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		AreaReporter reporter = new AreaReporter(this);
		AreaPreferences pref = new AreaPreferences(this);
		switch(v.getId()) {
		case R.id.top_back_btn:
			finish();
            return;
        case R.id.top_home_btn:
            // Passes result code 101 back to the caller, then closes. The back button closes with
            // no result set.
            setResult(101);
            finish();
            return;
            
        case R.id.setting_gps_btn:
        	// The image is switched by hand here, not through updateButtons. The GPS case returns,
        	// so changing it sends no report.
        	if(!pref.isGpsEnabled()){
        		gpsButton.setBackgroundResource(R.drawable.setting_on);
        		pref.setGpsEnabled(true);
        	}else{
        		gpsButton.setBackgroundResource(R.drawable.setting_off);
        		pref.setGpsEnabled(false);
        	}
        	return;
        	
        case R.id.setting_push_notice_btn:
        	// Stores only 1 or 0. A stored value other than 0 counts as on, so the next click
        	// turns it off with 0.
        	if(pref.getPushNotice() == 0){
        		pushNoticeButton.setBackgroundResource(R.drawable.setting_on);
        		pref.setPushNotice(1);
        	}else{
        		pushNoticeButton.setBackgroundResource(R.drawable.setting_off);
        		pref.setPushNotice(0);
        	}
        	break;
        	
        case R.id.setting_push_dust_btn:
        	// The dust row opens its own screen instead of toggling a stored value here.
        	i = new Intent(this, SettingDustActivity.class);
        	startActivity(i);
    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    		return;
    		
        case R.id.setting_push_sand_btn:
        	if(pref.getPushSand() == 0){
        		pushSandButton.setBackgroundResource(R.drawable.setting_on);
        		pref.setPushSand(1);
        	}else{
        		pushSandButton.setBackgroundResource(R.drawable.setting_off);
        		pref.setPushSand(0);
        	}
        	break;
        	
        case R.id.setting_push_o3_btn:
        	if(pref.getPushO3() == 0){
        		pushO3Button.setBackgroundResource(R.drawable.setting_on);
        		pref.setPushO3(1);
        	}else{
        		pushO3Button.setBackgroundResource(R.drawable.setting_off);
        		pref.setPushO3(0);
        	}
        	break;
        	
        case R.id.setting_area_btn:
        	i = new Intent(this, SettingAreaActivity.class);
        	startActivity(i);
    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    		return;
    		
        case R.id.setting_main_btn:
        	i = new Intent(this, SettingMainActivity.class);
        	startActivity(i);
    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    		return;
    		
        case R.id.setting_viewtype_btn:
        	i = new Intent(this, SettingViewtypeActivity.class);
        	startActivity(i);
    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    		return;
    		
        case R.id.setting_time_btn:
        	i = new Intent(this, SettingTimeActivity.class);
        	startActivity(i);
    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    		return;
    		
        // Clicks from any other view do nothing and send no report.
        default:
        	return;
		}
		// only the push toggles are reported
		reporter.sendReport();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen from turning off while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.layout_setting);

		backButton = (ImageView)findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);
		homeButton = (ImageView)findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		titleText.setText("설정");

		gpsButton = (ImageView)findViewById(R.id.setting_gps_btn);
		gpsButton.setOnClickListener(this);
		pushNoticeButton = (ImageView)findViewById(R.id.setting_push_notice_btn);
		pushNoticeButton.setOnClickListener(this);
		pushDustButton = (LinearLayout)findViewById(R.id.setting_push_dust_btn);
		pushDustButton.setOnClickListener(this);
		pushSandButton = (ImageView)findViewById(R.id.setting_push_sand_btn);
		pushSandButton.setOnClickListener(this);
		pushO3Button = (ImageView)findViewById(R.id.setting_push_o3_btn);
		pushO3Button.setOnClickListener(this);
		areaButton = (LinearLayout)findViewById(R.id.setting_area_btn);
		areaButton.setOnClickListener(this);
		mainButton = (LinearLayout)findViewById(R.id.setting_main_btn);
		mainButton.setOnClickListener(this);
		viewtypeButton = (LinearLayout)findViewById(R.id.setting_viewtype_btn);
		viewtypeButton.setOnClickListener(this);
		timeButton = (LinearLayout)findViewById(R.id.setting_time_btn);
		timeButton.setOnClickListener(this);
		
		// Called only after every findViewById above. Calling it earlier would dereference null
		// fields.
		updateButtons();

		// Lets other components force a redraw of the toggles by sending the update action as a
		// broadcast.
		updateReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				updateButtons();
			}
		};

		// Must stay paired with the unregister in onDestroy. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(updateReceiver, new IntentFilter("kr.co.digiquitous.ebook.medialib.setting.update"));
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("test", "onResume....");
		updateButtons();
	}

}
