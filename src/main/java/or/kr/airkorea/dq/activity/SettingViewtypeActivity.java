/*
 * Offers two push alert view types, 1 and 2, stored through AreaPreferences.getViewType and
 * setViewType. refreshViewtype runs only from onCreate: it unchecks both radio buttons and checks
 * the one matching the stored value. A tap stores its type and unchecks the other button by hand.
 */
package or.kr.airkorea.dq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.common.util.AreaPreferences;

import or.kr.airkorea.dq.R;

public class SettingViewtypeActivity extends Activity implements View.OnClickListener {
	private ImageView backButton, homeButton;
	private TextView titleText;
	
	private RadioButton viewtypeOneButton;
	private RadioButton viewtypeTwoButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_viewtype);

		backButton = (ImageView)findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);
		homeButton = (ImageView)findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.top_title_txt);
		titleText.setText("푸시알림 방법설정");

		viewtypeOneButton = (RadioButton)findViewById(R.id.setting_viewtype_btn1);
		viewtypeOneButton.setOnClickListener(this);

		viewtypeTwoButton = (RadioButton)findViewById(R.id.setting_viewtype_btn2);
		viewtypeTwoButton.setOnClickListener(this);
				
		this.refreshViewtype();
		
		
	}
	
	/**
	 * Any stored value other than 1 or 2, for example 0, checks the first button without changing
	 * what is stored.
	 */
	public void refreshViewtype() {
		
		viewtypeOneButton.setChecked(false);
		viewtypeTwoButton.setChecked(false);
		
		final AreaPreferences settings = new AreaPreferences(this);
		// The value is compared as text, so a stored 2 becomes "2" and checks viewtypeTwoButton.
		String viewType = String.valueOf(settings.getViewType());
		
		if(viewType.equals("1")) {
			viewtypeOneButton.setChecked(true);
		} else {
			if(viewType.equals("2")) {
				viewtypeTwoButton.setChecked(true);
			} else {
				viewtypeOneButton.setChecked(true);
			}
		}
		
	}
	
	/**
	 * Does not re-read preferences, so the choice shown is the one loaded in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View view) {

		final AreaPreferences settings = new AreaPreferences(this);
		
		// The tapped RadioButton has already checked itself, so each case only stores its type and
		// clears the other button.
		switch(view.getId()) {
		   	case R.id.setting_viewtype_btn1:
		   		settings.setViewType(1);
		   		
		   		viewtypeTwoButton.setChecked(false);
		   		
		   		break;
		   	case R.id.setting_viewtype_btn2:
		   		settings.setViewType(2);
		   		
		   		viewtypeOneButton.setChecked(false);
		   		
		   		break;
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
