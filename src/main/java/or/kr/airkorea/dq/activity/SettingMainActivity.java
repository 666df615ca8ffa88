/*
 * Binds five "main contents" radio buttons and seven "realtime info" radio buttons, found by
 * building id names from a prefix and an index and resolving them with ResourceLookup. Each button
 * carries its 0-based index as a tag; its listener stores index plus one through AreaPreferences
 * and calls refreshSelections. refreshSelections unchecks every button and then checks, in each
 * group, the one at the stored value minus one. The top bar buttons are handled by the activity's
 * own onClick.
 */
package or.kr.airkorea.dq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.common.util.AreaPreferences;
import app.core.common.util.ResourceLookup;

import or.kr.airkorea.dq.R;

public class SettingMainActivity extends Activity implements View.OnClickListener {
	private ImageView backButton, homeButton;
	private TextView titleText;

	/**
	 * The array sizes set how many buttons are bound; the layout needs ids ending in 0 to 4 for
	 * contents and 0 to 6 for realtime info.
	 */
	private RadioButton contentButtons[] = new RadioButton[5];
	private RadioButton realtimeButtons[] = new RadioButton[7];
	
	/**
	 * Shared by refreshSelections and both listeners, so it must be created before either runs.
	 */
	AreaPreferences settingsStore = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_main);

		backButton = (ImageView) findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_title_txt);
		titleText.setText("시작화면 설정");
		
		settingsStore = new AreaPreferences(this);

		String mainContentsIdPrefix = "setting_main_btnMainContents";
		String realtimeInfoIdPrefix = "setting_main_btnRealtimeInfo";
		
		for (int contentButtonNumber = 0; contentButtonNumber < contentButtons.length; contentButtonNumber++) {
			// Resolves an id from its name, for example "setting_main_btnMainContents3" for index
			// 3.
			int resId = ResourceLookup.findResource(this, "id", mainContentsIdPrefix + contentButtonNumber);
			
		    contentButtons[contentButtonNumber] = (RadioButton) findViewById(resId);
		    // The tag holds the 0-based index that the listener reads back when the button is
		    // tapped.
		    contentButtons[contentButtonNumber].setTag(contentButtonNumber);
		    contentButtons[contentButtonNumber].setOnClickListener(contentClickListener);
		}		
		
		for (int realtimeButtonNumber = 0; realtimeButtonNumber < realtimeButtons.length; realtimeButtonNumber++) {
			int resId = ResourceLookup.findResource(this, "id", realtimeInfoIdPrefix + realtimeButtonNumber);
			
		    realtimeButtons[realtimeButtonNumber] = (RadioButton) findViewById(resId);
		    realtimeButtons[realtimeButtonNumber].setTag(realtimeButtonNumber);
		    realtimeButtons[realtimeButtonNumber].setOnClickListener(realtimeClickListener);
		}	
		
		this.refreshSelections();
		
		
	}

	/**
	 * getMainContents must return a value from 1 to 5 and getRealtimeInfo one from 1 to 7, since
	 * each is used as an index after subtracting one.
	 */
	public void refreshSelections() {
		
		for (int contentButtonNumber = 0; contentButtonNumber < contentButtons.length; contentButtonNumber++) {
		    contentButtons[contentButtonNumber].setChecked(false);
		}	
		
		for (int realtimeButtonNumber = 0; realtimeButtonNumber < realtimeButtons.length; realtimeButtonNumber++) {
		    realtimeButtons[realtimeButtonNumber].setChecked(false);
		}	
		
		// stored selections are 1-based
		contentButtons[settingsStore.getMainContents()-1].setChecked(true);
		realtimeButtons[settingsStore.getRealtimeInfo()-1].setChecked(true);
	}
	
	
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A button tagged 2 stores 3; the refresh then checks index 3 - 1 = 2, the same
			// button.
			int resultNumber = (Integer) view.getTag() + 1;
			settingsStore.setMainContents(resultNumber);
			
			refreshSelections();
		}
	};

	private View.OnClickListener realtimeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int resultNumber = (Integer) view.getTag() + 1;
			settingsStore.setRealtimeInfo(resultNumber);
			
			refreshSelections();
		}
  	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Handles only the top bar; the radio buttons use the two listeners above instead.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.top_home_btn:
			setResult(101);
			finish();
			break;                  
		}
	}


}
