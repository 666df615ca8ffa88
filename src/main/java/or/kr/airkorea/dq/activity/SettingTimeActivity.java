/*
 * Lets the user pick a start and an end time with a 24-hour TimePickerDialog. Each pick is shown
 * on its label as "HH:mm" and saved through AreaPreferences as the four-digit text "HHmm".
 * pickerHour and pickerMinute are never assigned in this class, so both dialogs always open at
 * 00:00. onCreate fills neither label from storage, so the labels keep their layout text until a
 * time is picked.
 */
package or.kr.airkorea.dq.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.core.common.util.AreaPreferences;

import or.kr.airkorea.dq.R;

public class SettingTimeActivity extends Activity implements View.OnClickListener {

	private ImageView backButton, homeButton;

    private int pickerHour;
    private int pickerMinute;
    /**
     * Holds the activity so the anonymous listeners below can create AreaPreferences; it is set in
     * onCreate before any click can occur.
     */
    private Context activityContext;


    private TextView startTimeText;
    private TextView endTimeText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_time);
        activityContext = this;

        LinearLayout startTimeButton = (LinearLayout) findViewById(R.id.start_btn);
        startTimeButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);
        LinearLayout endTimeButton = (LinearLayout) findViewById(R.id.end_btn);
        endTimeButton.setOnClickListener(this);
        
        startTimeText = (TextView)this.findViewById(R.id.startTime);      
        endTimeText = (TextView)this.findViewById(R.id.endTime);

    }

    /**
     * Builds and shows the dialog in one step; the returned dialog is not kept by either caller.
     */
    private TimePickerDialog showTimePicker(int hour, int minute, boolean is24Hour, TimePickerDialog.OnTimeSetListener listener){
        TimePickerDialog dialog = new TimePickerDialog(this, listener, hour, minute, is24Hour);
        dialog.show();
        return dialog;
    }
    
    private TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	// Zero-pads both parts. For example, 7:05 gives "07" and "05", so the label reads
        	// "07:05" and "0705" is stored.
        	String hour = String.format("%02d", hourOfDay);
        	String min = String.format("%02d", minute);
        	startTimeText.setText(hour+":"+min);
        	    
    		AreaPreferences appPreferences = new AreaPreferences(activityContext);
    		appPreferences.setStartTime(hour+min);
        	
        }
    };
    
    /**
     * Same formatting as the start listener, but it writes the end label and calls setEndTime.
     */
    private TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	String hour = String.format("%02d", hourOfDay);
        	String min = String.format("%02d", minute);
        	endTimeText.setText(hour+":"+min);
    	    
    		AreaPreferences appPreferences = new AreaPreferences(activityContext);
    		appPreferences.setEndTime(hour+min);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn:
                // Both buttons open a dialog with the same starting hour and minute, and the last
                // argument makes it 24-hour.
                showTimePicker(pickerHour, pickerMinute, true, startTimeListener);
                break;
            case R.id.end_btn:
                showTimePicker(pickerHour, pickerMinute, true, endTimeListener);
                break;
            case R.id.top_back_btn: //뒤로가기
                finish();
                break;
            case R.id.top_home_btn: //홈으로 이동
                // Result code 101 before finish lets the caller tell a home press from a back
                // press.
                setResult(101);
                finish();
 
                break;
        }
    }
}
