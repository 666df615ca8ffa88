/*
 * Shows sixteen region toggle buttons plus one "all regions" toggle, each region reflecting a
 * boolean kept in AreaPreferences under a key such as "area_02". onCreate binds the views, paints
 * them once, then registers a receiver for the "kr.co.digiquitous.ebook.medialib.setting.update"
 * action. refreshAreaIcons repaints every button from storage and recomputes allAreasEnabled; it
 * runs on create, on resume, on activity result and on every matching broadcast. Each tap writes
 * to preferences first and repaints afterwards, so the icons follow what was stored rather than
 * what was tapped. onPause hands the activity to AreaReporter.sendReport, and onDestroy
 * unregisters the receiver that onCreate registered.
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
import android.widget.TextView;

import app.core.common.util.AreaPreferences;

import com.dgmodule.gcm.AreaReporter;

import or.kr.airkorea.dq.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the top bar buttons and all seventeen area buttons
 * share the one onClick switch below.
 */
public class SettingAreaActivity extends Activity implements View.OnClickListener {
	private ImageView backButton, homeButton;
	private TextView titleText;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so its lifetime matches
	 * one activity instance.
	 */
	private BroadcastReceiver areaUpdateReceiver;

	private ImageView allAreaButton;
	private ImageView area02Button;
	private ImageView area051Button;
	private ImageView area053Button;
	private ImageView area032Button;
	private ImageView area062Button;
	private ImageView area042Button;
	private ImageView area052Button;
	private ImageView area031Button;
	private ImageView area033Button;
	private ImageView area043Button;
	private ImageView area041Button;
	private ImageView area063Button;
	private ImageView area061Button;
	private ImageView area054Button;
	private ImageView area055Button;
	private ImageView area064Button;

	/**
	 * Result of the last refreshAreaIcons pass: true only when all sixteen region keys read true.
	 * onClick reads it to decide whether the "all" button clears every region or turns every
	 * region on.
	 */
	private boolean allAreasEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before any findViewById call, or the lookups below return
		// null and the setOnClickListener calls throw.
		setContentView(R.layout.layout_setting_area);

		backButton = (ImageView) findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_title_txt);
		// The top bar views are shared by the settings screens, so each screen sets its own title
		// at runtime.
		titleText.setText("예경보 알림지역설정");

		allAreaButton = (ImageView) findViewById(R.id.area_loc00_btn);
		allAreaButton.setOnClickListener(this);
		area02Button = (ImageView) findViewById(R.id.area_loc02_btn);
		area02Button.setOnClickListener(this);
		area051Button = (ImageView) findViewById(R.id.area_loc051_btn);
		area051Button.setOnClickListener(this);
		area053Button = (ImageView) findViewById(R.id.area_loc053_btn);
		area053Button.setOnClickListener(this);
		area032Button = (ImageView) findViewById(R.id.area_loc032_btn);
		area032Button.setOnClickListener(this);
		area062Button = (ImageView) findViewById(R.id.area_loc062_btn);
		area062Button.setOnClickListener(this);
		area042Button = (ImageView) findViewById(R.id.area_loc042_btn);
		area042Button.setOnClickListener(this);
		area052Button = (ImageView) findViewById(R.id.area_loc052_btn);
		area052Button.setOnClickListener(this);
		area031Button = (ImageView) findViewById(R.id.area_loc031_btn);
		area031Button.setOnClickListener(this);
		area033Button = (ImageView) findViewById(R.id.area_loc033_btn);
		area033Button.setOnClickListener(this);
		area043Button = (ImageView) findViewById(R.id.area_loc043_btn);
		area043Button.setOnClickListener(this);
		area041Button = (ImageView) findViewById(R.id.area_loc041_btn);
		area041Button.setOnClickListener(this);
		area063Button = (ImageView) findViewById(R.id.area_loc063_btn);
		area063Button.setOnClickListener(this);
		area061Button = (ImageView) findViewById(R.id.area_loc061_btn);
		area061Button.setOnClickListener(this);
		area054Button = (ImageView) findViewById(R.id.area_loc054_btn);
		area054Button.setOnClickListener(this);
		area055Button = (ImageView) findViewById(R.id.area_loc055_btn);
		area055Button.setOnClickListener(this);
		area064Button = (ImageView) findViewById(R.id.area_loc064_btn);
		area064Button.setOnClickListener(this);

		// Paints once from stored values before the receiver exists, so the screen is correct even
		// if no update broadcast ever arrives.
		this.refreshAreaIcons();

		// A broadcast registered without a handler is delivered on the main thread, so the
		// receiver can touch the views directly.
		areaUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshAreaIcons();
			}
		};

		// Must stay paired with the unregisterReceiver call in onDestroy; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		registerReceiver(areaUpdateReceiver, new IntentFilter(
				"kr.co.digiquitous.ebook.medialib.setting.update"));

	}

	/**
	 * Reads every region key in turn, sets each button to the setting_on or setting_off drawable,
	 * and derives the "all" state from the same pass; it changes no stored data, so it is safe to
	 * call as often as needed.
	 */
	public void refreshAreaIcons() {

		// A new AreaPreferences is made on every call instead of being cached, so each refresh
		// reads whatever is stored at that moment.
		final AreaPreferences settings = new AreaPreferences(this);

		// Starts true, and any region that reads false clears it. For example, with fifteen
		// regions on and area_064 off, all ends false and the "all" button shows off.
		boolean all = true;

		if (settings.getBoolean("area_02")) {
			area02Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area02Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_051")) {
			area051Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area051Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_053")) {
			area053Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area053Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_032")) {
			area032Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area032Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_062")) {
			area062Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area062Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_042")) {
			area042Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area042Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_052")) {
			area052Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area052Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_031")) {
			area031Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area031Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_033")) {
			area033Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area033Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_043")) {
			area043Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area043Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_041")) {
			area041Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area041Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_063")) {
			area063Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area063Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_061")) {
			area061Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area061Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_054")) {
			area054Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area054Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_055")) {
			area055Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area055Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		if (settings.getBoolean("area_064")) {
			area064Button.setBackgroundResource(R.drawable.setting_on);
		} else {
			area064Button.setBackgroundResource(R.drawable.setting_off);
			all = false;
		}

		// The "all" state is never stored itself; it is recomputed here from the sixteen region
		// keys on every refresh.
		if (all) {
			allAreaButton.setBackgroundResource(R.drawable.setting_on);
			allAreasEnabled = true;
		} else {
			allAreaButton.setBackgroundResource(R.drawable.setting_off);
			allAreasEnabled = false;
		}

	}

	/**
	 * Repaints when a screen started from here returns, so any change made while that screen was
	 * on top is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logs at error level under the tag "test" each time a result arrives.
		Log.e("test", "onActivityResult....");

		refreshAreaIcons();

	}

	/**
	 * Sends the report every time the screen leaves the foreground, including after finish() from
	 * the back or home button.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// AreaReporter is built from this activity as its context.
		AreaReporter aR = new AreaReporter( this );
		aR.sendReport();

	}

	/**
	 * On first start onCreate and onResume both run, so the icons are painted twice; the second
	 * pass is harmless because refreshAreaIcons only reads.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("test", "onResume....");

		refreshAreaIcons();
	}

	/**
	 * The receiver is unregistered before super.onDestroy so no broadcast can reach
	 * refreshAreaIcons after the views are torn down.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(areaUpdateReceiver);
		super.onDestroy();
	}

	/**
	 * Every branch writes to AreaPreferences first and then calls refreshAreaIcons, so
	 * allAreasEnabled is up to date before the next tap.
	 */
	@Override
	public void onClick(View view) {

		// One AreaPreferences instance serves the read and the write within a single tap.
		final AreaPreferences settings = new AreaPreferences(this);

		switch (view.getId()) {
		// Acts as a toggle over all regions: when the last refresh found every region on, it
		// replaces the area settings with an empty JSON object; otherwise it stores an object with
		// all sixteen keys set to true.
		case R.id.area_loc00_btn:
			if (allAreasEnabled) {
				settings.setAreaSettings(new JSONObject());
			} else {
				// The object lists the same sixteen keys that refreshAreaIcons reads, so a region
				// added there has to be added here too or "all on" will never show as on.
				JSONObject obj = new JSONObject();

				try {

					obj.put("area_02", true);
					obj.put("area_051", true);
					obj.put("area_053", true);
					obj.put("area_032", true);
					obj.put("area_062", true);
					obj.put("area_042", true);
					obj.put("area_052", true);
					obj.put("area_031", true);
					obj.put("area_033", true);
					obj.put("area_043", true);
					obj.put("area_041", true);
					obj.put("area_063", true);
					obj.put("area_061", true);
					obj.put("area_054", true);
					obj.put("area_055", true);
					obj.put("area_064", true);

				} catch (JSONException | NullPointerException e) {
					// JSONException and NullPointerException share one handler and any other
					// RuntimeException goes to the next; in both cases only a log line is written
					// and execution falls through to the save below.
					Log.e("advancedream",
							"SettingAreaActivity onClick() NullPointerException");
				} catch (RuntimeException e) {
					Log.e("advancedream",
							"SettingAreaActivity onClick() 오류발생");
				}

				// Runs even after a caught exception, so an object holding only the keys put
				// before the failure would be saved.
				settings.setAreaSettings(obj);

			}
			// Repainting here flips allAreasEnabled, so a second tap on the "all" button takes the
			// other branch.
			refreshAreaIcons();
			break;
		// Each region case reads its key and writes back the opposite value. For example, area_02
		// true becomes false; the repaint then turns that button off and, because one region is
		// now off, turns the "all" button off as well.
		case R.id.area_loc02_btn:
			// setBoolean takes the activity as its context argument, while getBoolean uses the
			// context given to the AreaPreferences constructor.
			if (!settings.getBoolean("area_02")) {
				settings.setBoolean(SettingAreaActivity.this, "area_02", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_02", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc051_btn:
			if (!settings.getBoolean("area_051")) {
				settings.setBoolean(SettingAreaActivity.this, "area_051", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_051", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc053_btn:
			if (!settings.getBoolean("area_053")) {
				settings.setBoolean(SettingAreaActivity.this, "area_053", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_053", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc032_btn:
			if (!settings.getBoolean("area_032")) {
				settings.setBoolean(SettingAreaActivity.this, "area_032", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_032", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc062_btn:
			if (!settings.getBoolean("area_062")) {
				settings.setBoolean(SettingAreaActivity.this, "area_062", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_062", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc042_btn:
			if (!settings.getBoolean("area_042")) {
				settings.setBoolean(SettingAreaActivity.this, "area_042", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_042", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc052_btn:
			if (!settings.getBoolean("area_052")) {
				settings.setBoolean(SettingAreaActivity.this, "area_052", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_052", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc031_btn:
			if (!settings.getBoolean("area_031")) {
				settings.setBoolean(SettingAreaActivity.this, "area_031", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_031", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc033_btn:
			if (!settings.getBoolean("area_033")) {
				settings.setBoolean(SettingAreaActivity.this, "area_033", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_033", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc043_btn:
			if (!settings.getBoolean("area_043")) {
				settings.setBoolean(SettingAreaActivity.this, "area_043", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_043", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc041_btn:
			if (!settings.getBoolean("area_041")) {
				settings.setBoolean(SettingAreaActivity.this, "area_041", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_041", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc063_btn:
			if (!settings.getBoolean("area_063")) {
				settings.setBoolean(SettingAreaActivity.this, "area_063", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_063", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc061_btn:
			if (!settings.getBoolean("area_061")) {
				settings.setBoolean(SettingAreaActivity.this, "area_061", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_061", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc054_btn:
			if (!settings.getBoolean("area_054")) {
				settings.setBoolean(SettingAreaActivity.this, "area_054", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_054", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc055_btn:
			if (!settings.getBoolean("area_055")) {
				settings.setBoolean(SettingAreaActivity.this, "area_055", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_055", false);
			}

			refreshAreaIcons();
			break;
		case R.id.area_loc064_btn:
			if (!settings.getBoolean("area_064")) {
				settings.setBoolean(SettingAreaActivity.this, "area_064", true);
			} else {
				settings.setBoolean(SettingAreaActivity.this, "area_064", false);
			}

			refreshAreaIcons();
			break;
		// Back closes the screen without calling setResult, so the caller gets the default result.
		case R.id.top_back_btn:
			finish();
			break;
		// Home sets result code 101 before finishing so the caller's onActivityResult can tell it
		// apart from a plain back press.
		case R.id.top_home_btn:
			setResult(101);
			finish();
			break;
		}
	}


}
