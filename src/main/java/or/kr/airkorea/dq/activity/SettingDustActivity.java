/*
 * Lets the user choose one of four dust alert levels, 0 to 3, kept as a single value through
 * AreaPreferences.getDustLevel and setDustLevel. refreshDustChoice unchecks all four radio buttons
 * and checks the one matching the stored level; it runs on create, on resume, on activity result
 * and on each "setting.update" broadcast. Taps store the new level and uncheck the other three by
 * hand, because the buttons are wired one by one rather than through a group. onPause sends an
 * AreaReporter report, and onDestroy unregisters the broadcast receiver.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.common.util.AreaPreferences;

import com.dgmodule.gcm.AreaReporter;

import or.kr.airkorea.dq.R;

public class SettingDustActivity extends Activity implements View.OnClickListener {
	private ImageView backButton, homeButton;
	private TextView titleText;

	/**
	 * The four buttons map by position to levels 0 to 3; their checked states are managed only by
	 * this class.
	 */
	private RadioButton dust0Button;
	private RadioButton dust1Button;
	private RadioButton dust2Button;
	private RadioButton dust3Button;

	private BroadcastReceiver dustUpdateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_dust);

		backButton = (ImageView) findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_title_txt);
		titleText.setText("대기질 예보 설정");

		dust0Button = (RadioButton) findViewById(R.id.setting_push_dust_btn0);
		dust0Button.setOnClickListener(this);
		dust1Button = (RadioButton) findViewById(R.id.setting_push_dust_btn1);
		dust1Button.setOnClickListener(this);
		dust2Button = (RadioButton) findViewById(R.id.setting_push_dust_btn2);
		dust2Button.setOnClickListener(this);
		dust3Button = (RadioButton) findViewById(R.id.setting_push_dust_btn3);
		dust3Button.setOnClickListener(this);

		this.refreshDustChoice();

		dustUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshDustChoice();
			}
		};

		// Uses the same action string as the area screen, so one update broadcast repaints
		// whichever of these screens is alive.
		registerReceiver(dustUpdateReceiver, new IntentFilter(
				"kr.co.digiquitous.ebook.medialib.setting.update"));

	}

	/**
	 * Clears every button first so exactly one ends up checked, whatever the previous state.
	 */
	public void refreshDustChoice() {

		dust0Button.setChecked(false);
		dust1Button.setChecked(false);
		dust2Button.setChecked(false);
		dust3Button.setChecked(false);

		final AreaPreferences settings = new AreaPreferences(this);
		// The level is turned into text and compared as a string. A stored 2 gives "2" and checks
		// dust2Button; any other value, such as 5 or -1, checks dust1Button, but the stored value
		// itself is left unchanged.
		String dustLevel = String.valueOf(settings.getDustLevel());

		if (dustLevel.equals("0")) {
			dust0Button.setChecked(true);
		} else if (dustLevel.equals("1")) {
			dust1Button.setChecked(true);
		} else if (dustLevel.equals("2")) {
			dust2Button.setChecked(true);
		} else if (dustLevel.equals("3")) {
			dust3Button.setChecked(true);
		} else {
			dust1Button.setChecked(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("test", "onActivityResult....");

		refreshDustChoice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("test", "onResume....");

		refreshDustChoice();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Sends the report each time this screen leaves the foreground.
		AreaReporter aR = new AreaReporter( this );
		aR.sendReport();

	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate before the views are released.
		unregisterReceiver(dustUpdateReceiver);
		super.onDestroy();
	}

	/**
	 * The tapped RadioButton has already checked itself, so each level case only stores the level
	 * and clears the other three; no refresh is needed.
	 */
	@Override
	public void onClick(View view) {

		final AreaPreferences settings = new AreaPreferences(this);

		switch (view.getId()) {
		case R.id.setting_push_dust_btn0:
			// Example: tapping the first button stores 0, and the next refreshDustChoice reads "0"
			// and keeps that button checked.
			settings.setDustLevel(0);

			dust1Button.setChecked(false);
			dust2Button.setChecked(false);
			dust3Button.setChecked(false);

			break;
		case R.id.setting_push_dust_btn1:
			settings.setDustLevel(1);

			dust0Button.setChecked(false);
			dust2Button.setChecked(false);
			dust3Button.setChecked(false);

			break;
		case R.id.setting_push_dust_btn2:
			settings.setDustLevel(2);

			dust0Button.setChecked(false);
			dust1Button.setChecked(false);
			dust3Button.setChecked(false);

			break;
		case R.id.setting_push_dust_btn3:
			settings.setDustLevel(3);

			dust0Button.setChecked(false);
			dust1Button.setChecked(false);
			dust2Button.setChecked(false);

			break;
		case R.id.top_back_btn:
			finish();
			break;
		// Result code 101 tells the caller that home was pressed rather than back.
		case R.id.top_home_btn:
			setResult(101);
			finish();
			break;
		}
	}


}
