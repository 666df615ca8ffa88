/*
 * Refreshes an ongoing status-bar notification with air-quality grades whenever a broadcast
 * arrives. onReceive checks a stored notify flag and, when it is "Y", starts an AirQualityTask.
 * That task's onPreExecute builds the request URL, reading GPS coordinates when enabled. Its
 * doInBackground downloads and parses one station's readings into the receiver's fields. Its
 * onPostExecute turns those readings into grades and posts a custom RemoteViews notification that
 * opens Intro when tapped. The receiver's fields are the state shared across these steps, so
 * buildApiUrl needs onReceive to have set settings and context first.
 */
package or.kr.airkorea.dq.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.remote.SearchParser;
import app.bridge.data.AirQualityStation;
import app.bridge.data.TrackerState;
import app.core.util.CoordinateFormatter;
import app.helper.GpsTracker;
import app.core.common.util.AreaPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import or.kr.airkorea.dq.Intro;
import or.kr.airkorea.dq.R;

public class NotificationBar extends BroadcastReceiver{
	private AreaPreferences settings;
	private Notification.Builder notificationBuilder;
	private NotificationManager notificationManager;
	private Context context;

	private RemoteViews remoteViews;

	private String updateTime, dustSummary, location ;
	/**
	 * Readings are kept as the server's strings and parsed only when graded; the "0" defaults
	 * stand until a fetch on this instance succeeds.
	 */
	private String pm10Value = "0", pm25Value = "0",o3Value = "0";

	private AirQualityTask task;
	private GpsTracker gps;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("msg", "onReceive!!!");
		this.context = context;
		settings = new AreaPreferences(context);

		String topBarFlag = settings.getNotifyFlag();
		// Any value other than exactly "Y" (case-sensitive) skips the update, leaving any
		// notification already posted as it is.
		if(!topBarFlag.equals("Y"))		return;

		// A fresh task is made for each broadcast because an AsyncTask instance can be executed
		// only once.
		task =new AirQualityTask();
		task.startTask();

	}

	/**
	 * Runs one fetch-and-display cycle: onPreExecute and onPostExecute run on the main thread and
	 * doInBackground on a worker, and AsyncTask orders them so the fields written in the
	 * background are visible when the notification is built.
	 */
	public class AirQualityTask extends AsyncTask<Void, Void, Void>{
		String url;
		AirQualityStation data;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built here rather than in doInBackground, so the GPS lookup inside buildApiUrl runs
			// on the thread that called execute.
			url = buildApiUrl();
		}

		void startTask(){
			execute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			data = fetchAirData(url);
			// On a failed fetch the outer fields keep their previous values, and onPostExecute
			// bails out on the same null check.
			if(data != null){
				updateTime = getDayTimeString();
				dustSummary = data.summary.replace("\n", "");
				pm10Value = data.pm10Value;
				pm25Value = data.pm25Value;
				o3Value = data.o3Value;
				location = data.viewStationName;
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(data == null){
				Log.d("noticore", "최신 알림바 데이터를 갱신하지 못했습니다...");
				return;
			}
			try
			{
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_actionbar);

				String pm10Grade = "보통";
				String pm25Grade = "보통";
				String o3Grade = "좋음";

				try{
					// PM10 bands: above 150 gives 매우나쁨, above 80 나쁨, above 30 보통, otherwise 좋음.
					// For example, "95" fails the first test and passes the second, giving 나쁨.
					// Non-integer text such as "45.5", an empty string or null lands in a catch
					// and the grade becomes "--".
					if (Integer.parseInt(pm10Value)>150)
						pm10Grade="매우나쁨";
					else if (Integer.parseInt(pm10Value)>80)
						pm10Grade="나쁨";
					else if (Integer.parseInt(pm10Value)>30)
						pm10Grade="보통";
					else
						pm10Grade = "좋음";
				}catch(NumberFormatException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_1 "+pm10Value);
					pm10Grade = "--";
				}catch(NullPointerException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_2");
					pm10Grade = "--";
				}catch(RuntimeException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_3");
					pm10Grade = "--";
				}

				try{
					// PM2.5 uses tighter bands at 75, 35 and 15. The comparisons are strict, so
					// "20" gives 보통 and "15" gives 좋음.
					if (Integer.parseInt(pm25Value)>75)
						pm25Grade="매우나쁨";
					else if (Integer.parseInt(pm25Value)>35)
						pm25Grade="나쁨";
					else if (Integer.parseInt(pm25Value)>15)
						pm25Grade="보통";
					else
						pm25Grade="좋음";
				}catch(NumberFormatException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_1");
					pm25Grade = "--";
				}catch(NullPointerException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_2");
					pm25Grade = "--";
				}catch(RuntimeException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_3");
					pm25Grade = "--";
				}

				// Ozone is compared as a decimal in ppm against 0.15, 0.09 and 0.03, so a reading
				// like "0.045" falls in the third band.
				try{
					if (Double.parseDouble(o3Value)>0.15)
						o3Grade="매우나쁨";
					else if (Double.parseDouble(o3Value)>0.09)
						o3Grade="나쁨";
					else if (Double.parseDouble(o3Value)>0.03)
						o3Grade="보통";
					else
						o3Grade="좋음";
				}catch(NumberFormatException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_1");
					o3Grade = "--";
				}catch(NullPointerException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_2");
					o3Grade = "--";
				}catch(RuntimeException e){
					Log.e("noticore","NotificationBar onPostExecute() 데이터수신오류_3");
					o3Grade = "--";
				}
				String dustString = "미세먼지:"+pm10Grade+" / 초미세먼지:"+pm25Grade+" / 오존:"+o3Grade;

				remoteViews.setTextViewText(R.id.ab_location, location);
				remoteViews.setTextViewText(R.id.ab_updatetime, updateTime);

				remoteViews.setTextViewText(R.id.ab_pm10, pm10Grade);
				remoteViews.setTextViewText(R.id.ab_pm25, pm25Grade);
				remoteViews.setTextViewText(R.id.ab_o3, o3Grade);

				// The value texts start empty so that any field skipped by the checks below shows
				// nothing.
				remoteViews.setTextViewText(R.id.ab_pm10_value, "");
				remoteViews.setTextViewText(R.id.ab_pm25_value, "");
				remoteViews.setTextViewText(R.id.ab_o3_value, "");

				// The numeric value in parentheses is added for every grade except 매우나쁨 and "--".
				// For example, PM10 "95" shows "(95㎍/m³)".
				if (!pm10Grade.equals("매우나쁨")&&
						!pm10Grade.equals("--"))			remoteViews.setTextViewText(R.id.ab_pm10_value,"("+pm10Value+"㎍/m³)");
				if (!pm25Grade.equals("매우나쁨")&&
						!pm25Grade.equals("--"))			remoteViews.setTextViewText(R.id.ab_pm25_value,"("+pm25Value+"㎍/m³)");
				if (!o3Grade.equals("매우나쁨")&&
						!o3Grade.equals("--"))			remoteViews.setTextViewText(R.id.ab_o3_value,"("+o3Value+"ppm)");

				remoteViews.setViewVisibility(R.id.ab_ic_pm10, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ab_ic_pm25, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ab_ic_o3, View.VISIBLE);

				// A "--" grade maps to resource id 0 through gradeIconRes.
				remoteViews.setImageViewResource(R.id.ab_ic_pm10, gradeIconRes(pm10Grade));
				remoteViews.setImageViewResource(R.id.ab_ic_pm25, gradeIconRes(pm25Grade));
				remoteViews.setImageViewResource(R.id.ab_ic_o3, gradeIconRes(o3Grade));

				/*API26이상 분기처리*/
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					Intent mainIntent = new Intent(context, Intro.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Request code 0 with FLAG_UPDATE_CURRENT makes each refresh reuse and update
					// the same PendingIntent rather than create a new one.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification notification = null;

					int importance = NotificationManager.IMPORTANCE_LOW;

					final String channel_id = "airkorea_channel_id";

					CharSequence name = context.getResources().getString(R.string.app_name);

					// Registering a channel id that already exists does not create a duplicate, so
					// calling this on every refresh is allowed; low importance keeps the updates
					// silent.
					NotificationChannel notiChannel = new NotificationChannel(channel_id,name,importance);
					Notification.Builder notificationBuilder = new Notification.Builder(context)
							.setSmallIcon(R.drawable.ic_launcher)	//필수값
							.setCustomContentView(remoteViews)
							.setChannelId(channel_id)	//API26이상부터 체널ID지정 필수값
							.setContentIntent(pendingIntent);

					notification = notificationBuilder.build();
					// Plain assignment replaces any flags that build() set, leaving only
					// FLAG_NO_CLEAR so the user cannot swipe the notification away.
					notification.flags=Notification.FLAG_NO_CLEAR;

					NotificationManager notificationManager =
							(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.createNotificationChannel(notiChannel);
					// Posting under a fixed id makes each refresh replace the previous
					// notification instead of stacking a new one.
					notificationManager.notify(1,notification);		//notification, Notification id
				}else{
					// Before API 26 no channel is needed and setOngoing keeps the notification
					// pinned; this branch stores the builder and manager in the receiver's fields.
					notificationBuilder = new Notification.Builder(context)
							.setContent(remoteViews)
							.setSmallIcon(R.drawable.ic_launcher)
							.setOngoing(true);

					Intent mainIntent = new Intent(context, Intro.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setContentIntent(pendingIntent);
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify( 1004, notificationBuilder.build() );
				}
			}catch(NullPointerException e){
				Log.e("noticore","NotificationBar onPostExecute NullPointerException");
			}catch(RuntimeException e){
				Log.e("noticore","NotificationBar onPostExecute 오류발생");
				Log.e("noticore","##### 알림창상단바 데이터 수신관련 오류가 발생했습니다...");
			}
		}

		/**
		 * Maps a grade label to its icon; "--" or any other text yields 0.
		 */
		private int gradeIconRes(String grade) {
			if (grade.equals("좋음"))			return R.drawable.ab_good;
			else if (grade.equals("보통"))		return R.drawable.ab_normal;
			else if (grade.equals("나쁨"))		return R.drawable.ab_bad;
			else if (grade.equals("매우나쁨"))	return R.drawable.ab_very_bad;
			else							return 0;
		}
	}

	/**
	 * Returns the current hour, zero-padded, with a 시 기준 suffix, so 9:05 gives "09시 기준". If
	 * something throws after the month/day text is built, that text is returned instead, and "" if
	 * it throws earlier.
	 */
	private String getDayTimeString() {
		String timeval="", hour;
		try{
			Calendar rightNow = Calendar.getInstance();


			timeval = Integer.toString(rightNow.get(Calendar.MONTH) + 1).concat("/").
					concat(Integer.toString(rightNow.get(Calendar.DAY_OF_MONTH))).concat(" ");

			hour = String.format("%02d", rightNow.get(Calendar.HOUR_OF_DAY));

			// only the hour is shown; the date part above is discarded
			timeval = hour + "시 기준";
		}catch(NullPointerException e){
			Log.e("noticore","NotificationBar getDayTimeString() NullPointerException");
		}catch(RuntimeException e){
			Log.e("noticore","NotificationBar getDayTimeString() 오류발생");
		}

		return timeval;
	}

	/**
	 * Coordinates default to "0.0" and stay that way when GPS is off or the lookup throws. The
	 * result is server + "/api/info?la=" + lat + "&lb=" + lon + "&deviceId=" + id, with both
	 * coordinates passed through CoordinateFormatter and trimmed.
	 */
	private String buildApiUrl(){
		String deviceId = settings.getDeviceId();
		String apiUrl = settings.getServerUrl() + "/api/info?la=";
		String latitudeApi = "0.0";
		String longitudeApi = "0.0";

		if (settings.isGpsEnabled()) {
			try {
				// The tracker is created lazily and kept on the receiver; stopUsingGPS releases it
				// after each read, and the field is cleared when GPS is turned off.
				if (gps == null) {
					gps = new GpsTracker(context);
				}
				gps.getLocation();
				latitudeApi = gps.getLatitude() + "";
				longitudeApi = gps.getLongitude() + "";
				// The receiver is done with the tracker once it has the coordinates.
				gps.stopUsingGPS();
			} catch (NullPointerException e) {
				Log.e("noticore", "NotificationBar GetNowLoc() NullPointerException");
			} catch (RuntimeException e) {
				Log.e("noticore", "NotificationBar GetNowLoc() 오류발생");
			}
		} else {
			gps = null;
		}

		CoordinateFormatter formatter = new CoordinateFormatter();
		return apiUrl
				+ (latitudeApi != null ? formatter.format(latitudeApi).trim() : "")
				+ "&lb="
				+ (longitudeApi != null ? formatter.format(longitudeApi).trim() : "")
				+ "&deviceId=" + deviceId;
	}

	/**
	 * Returns the parsed station, or null on any IOException, on a parser status other than 0, or
	 * when the parser yields nothing.
	 */
	private AirQualityStation fetchAirData(String urlString) {
		urlString = urlString.trim();
		StringBuilder rawResponse = new StringBuilder();
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;

		try {
			URL apiUrl = new URL(urlString);
			urlConnection = (HttpURLConnection) apiUrl.openConnection();

			if (urlConnection != null) {
				urlConnection.setConnectTimeout(10000);
				urlConnection.setUseCaches(false);

				// A non-200 response leaves the body empty, and that empty string still goes to
				// the parser, whose status decides the outcome.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						// Lines are rejoined with '\n', so the parser sees the body line by line,
						// with a trailing newline after the last line.
						rawResponse.append(line).append('\n');
					}
					reader.close();
					// Nulling after a normal close and disconnect keeps the finally block from
					// repeating them; it only acts when an exception cut the normal path short.
					reader = null;
				}

				urlConnection.disconnect();
				urlConnection = null;
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					System.out.println("예외 발생");
				}
			}
		}

		TrackerState state = new TrackerState();
		// The parser reports success through state.status, so even a non-null station is discarded
		// unless that status is 0.
		AirQualityStation station = SearchParser.parseStations(rawResponse.toString(), state);
		if (state.status == 0 && station != null) {
			return station;
		}
		return null;
	}
}
