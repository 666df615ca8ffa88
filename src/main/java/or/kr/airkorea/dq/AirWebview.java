package or.kr.airkorea.dq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.remote.RequestData;
import app.remote.ResponseListener;
import app.core.remote.RemoteRegistry;
import app.remote.SearchParser;
import app.bridge.data.FourStringRecord;
import app.bridge.data.ToastBridge;
import app.bridge.data.TrackerState;
import app.bridge.data.UrlPair;
import app.helper.GpsTracker;
import app.helper.LoadingDialog;
import app.helper.NotificationHelper;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import app.core.common.util.AreaPreferences;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

import or.kr.airkorea.dq.activity.AreaActivity;
import or.kr.airkorea.dq.activity.DQSettingActivity;
import or.kr.airkorea.dq.activity.EventActivity;
import or.kr.airkorea.dq.activity.WebViewActivity;

public class AirWebview extends Activity implements ResponseListener, LocationListener
{
	/**
	 * The external storage directory as a path string; concatenating with "" calls the File's
	 * toString.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory() + "";
	/**
	 * isDeviceRooted checks these paths after converting them with toFiles; one existing regular
	 * file among them is enough to count as rooted.
	 */
	public  String[] rootPaths = { //루팅하는데 이용되는 수퍼유저 경로
			"/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk", "/data/data/com.noshufou.android.su"};
	/**
	 * Application context, used for toasts, preferences and the javascript bridge so they do not
	 * hold the activity.
	 */
	private Context appContext;
	/**
	 * Same object as this, kept so anonymous listeners and the inner clients can start activities.
	 */
	private Activity activity;

	/**
	 * True while a child WebView made by onCreateWindow is on screen and the main webView is
	 * hidden; onCloseWindow does nothing while it is false.
	 */
	private boolean popupOpen = false;
	private ToastBridge jsBridge;
	/**
	 * Parent of the main webView; popup WebViews are added here as its siblings and removed again
	 * on close.
	 */
	private FrameLayout webViewContainer;
	protected WebView webView;
	/**
	 * Shown at every page start and dismissed at every page finish by AirWebViewClient.
	 */
	protected LoadingDialog loadingDialog = new LoadingDialog();

	/**
	 * Copy of the GPS preference. refreshGpsState and onActivityResult set it, and pageUrlWithGps,
	 * onPageFinished and callMyLocation read it.
	 */
	private boolean gpsEnabled = false;
	/**
	 * Created lazily the first time GPS is needed, and stopped in onDestroy only if it was
	 * created.
	 */
	private GpsTracker gpsTracker;

	/**
	 * Static, so it is shared by every instance. It is armed by the first back press on a root
	 * page, cleared after 5 seconds, and also reset in onCreate, onResume and on each overridden
	 * URL load.
	 */
	private static boolean exitPending = false;

	//패키지명이 있으면 해당 앱 실행/없으면 playstore 실행
	private void launchPackageOrStore(String link){
		String packageName = link.substring(link.indexOf("id=")+3);
		try
		{
			Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
			this.startActivity(launchIntent);//null pointer check in case package name was not found
		} catch(NullPointerException e) {
			// Reached when no launchable app has that package: getLaunchIntentForPackage returns
			// null and starting it throws. The app's store page is opened instead. If nothing
			// handles market links, ActivityNotFoundException escapes to the caller.
			String url = "market://details?id="+packageName;
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent1);
		}
	}

	/**
	 * Uses two checks, in order. First it tries to start a "su" process. Only if that fails does
	 * it look for the files in rootPaths. When either check passes it shows dialog 999, which
	 * cannot be cancelled and whose only button finishes the activity. onResume uses the return
	 * value to skip the rest of its work.
	 */
	private boolean isDeviceRooted() {

		boolean rooted = false;

		try {
			// exec throws IOException when no su binary can be started. Getting past it means a
			// process began, and destroy ends that process at once.
			Runtime.getRuntime().exec("su").destroy();
			rooted = true;
		} catch (IOException e) { }

		if(!rooted) rooted= anyFileExists(toFiles(rootPaths));

		//모바일 루팅된 경우 종료
		if(rooted)showDialog(999);
		return rooted;
	}

	//param1 : 시작일 ,param2 : 마지막일 yyyyMMdd 꼴
	private boolean isWithinPeriod(String firstDate, String lastDate){
		//문자열 길이가 8보다 짧거나 혹은 yyyyMMdd가 추출 불가능한 문자열이 들어있는 경우 false리턴
		if(firstDate.length() < 8) return false;
		if(lastDate.length() < 8) return false;

		String firstYear = firstDate.substring(0, 4);
		String firstMonth = firstDate.substring(4, 6);
		String firstDay = firstDate.substring(6, 8);

		String lastYear = lastDate.substring(0, 4);
		String lastMonth = lastDate.substring(4, 6);
		String lastDay = lastDate.substring(6, 8);

		int startYear, startMonth, startDay;
		int endYear, endMonth, endDay;

		try {
			startYear  = Integer.parseInt(firstYear);
			startMonth = Integer.parseInt(firstMonth);
			startDay   = Integer.parseInt(firstDay);

			endYear  = Integer.parseInt(lastYear);
			endMonth = Integer.parseInt(lastMonth);
			endDay   = Integer.parseInt(lastDay);
		} catch(NumberFormatException e){
			return false;
		}

		Calendar firstCal = Calendar.getInstance();
		firstCal.set(Calendar.YEAR        , startYear);
		// Calendar months count from 0, so a month field of "03" is stored as 2. Calendar is
		// lenient by default, so month 13 or day 32 roll forward instead of being rejected.
		firstCal.set(Calendar.MONTH       , startMonth - 1);
		firstCal.set(Calendar.DAY_OF_MONTH, startDay);
		firstCal.set(Calendar.HOUR_OF_DAY , 0);
		firstCal.set(Calendar.MINUTE      , 0);
		firstCal.set(Calendar.SECOND      , 0);

		Calendar lastCal = Calendar.getInstance();
		lastCal.set(Calendar.YEAR        , endYear);
		lastCal.set(Calendar.MONTH       , endMonth - 1);
		lastCal.set(Calendar.DAY_OF_MONTH, endDay);
		lastCal.set(Calendar.HOUR_OF_DAY , 23);
		lastCal.set(Calendar.MINUTE      , 59);
		lastCal.set(Calendar.SECOND      , 59);

		Calendar nowCal = Calendar.getInstance();
		long nowMill = nowCal.getTimeInMillis();
		long firstMill = firstCal.getTimeInMillis();
		long lastMill = lastCal.getTimeInMillis();

		if(nowMill < firstMill) return false;
		if(nowMill > lastMill) return false;

		return true;
	}

	/**
	 * Returns at the first entry that exists and is a regular file; null entries and directories
	 * do not count. An empty array gives false.
	 */
	private boolean anyFileExists (File...files) {
		boolean flag = false;
		for (File file : files) {
			if (file != null && file.exists() && file.isFile()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	// 자바스크립트 문자열 리터럴에 넣을 값을 유니코드 이스케이프로 변환
	private static String toJsLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds one File per path, in the same order; creating a File does not touch the disk.
	 */
	private File[] toFiles(String[] paths) {
		File[] files = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = new File(paths[i]);
		}
		return files;
	}

	private String getHomeUrl()
	{
		// The saved main-contents index decides the page. Index 1 (and any unknown index) runs
		// refreshGpsState and may show the location-settings dialog.
		return pageUrlWithGps(new AreaPreferences(this).getMainContents(), true);
	}

	// GPS 기능이 켜져 있는지 다시 확인
	private void refreshGpsState()
	{
		if (!(new AreaPreferences(this).isGpsEnabled()))
		{
			// gps기능이 꺼저 있는 상태에서

			gpsEnabled = false;

			webView.loadUrl("javascript:setCookie('isGps','N');");
		}
		else
		{
			webView.loadUrl("javascript:setCookie('isGps','Y');");

			// 끈상태에서 켜졌거나, 데이터가 없거나, gps 기능이 켜져 있는 상태에서 gps 동기화
			gpsEnabled = true;
		}

		// GPS 동기화
		if (gpsEnabled)
		{
			if (gpsTracker == null)
			{
				gpsTracker = new GpsTracker(this);

				// The settings alert is only offered when the tracker is first created; the
				// coordinates below are read either way.
				if (!(gpsTracker.canGetLocation()))
					gpsTracker.showSettingsAlert();
			}

			double latitude = gpsTracker.getLatitude();
			double longitude = gpsTracker.getLongitude();
			// The doubles are placed in quotes by plain concatenation, so the page receives them
			// as strings, for example '37.5'.
			webView.loadUrl("javascript:updateLocation('" + latitude + "','" + longitude + "')");
		}
	}

	private void openIndexPage()
	{
		final String indexUrl = "https://www.cleansky.example/index";

		Intent indexIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(indexUrl));
		// setData repeats the URI already given to the constructor. The page opens in an external
		// handler, not in the WebView.
		indexIntent.setData(Uri.parse(indexUrl));
		startActivity(indexIntent);
	}

	/**
	 * Pages 1 and 4 get the given coordinates with isGps=N; the other known indexes are fixed
	 * pages. Unknown indexes fall to pageUrlWithGps(1, true), which refreshes GPS and can show a
	 * dialog. onActivityResult calls this with saved coordinates.
	 */
	public String pageUrl(int pageIndex, double latitude, double longitude)
	{
		switch (pageIndex)
		{
		case 1:
			return "https://m.cleansky.example/sub_new/sub11.jsp?isGps=N&lat=" + latitude + "&lng=" + longitude;
		case 2:
			return "https://m.cleansky.example/sub_new/sub21.jsp";
		case 3:
			return "https://m.cleansky.example/sub_new/sub31.jsp";
		case 4:
			return "https://m.cleansky.example/sub_new/sub41.jsp?isGps=N&lat=" + latitude + "&lng=" + longitude;
		case 5:
			return "https://m.cleansky.example/sub_new/sub71.jsp";
		case 6:
			return "https://m.cleansky.example/sub_new/sub51.jsp";
		case 7:
			return "https://m.cleansky.example/sub_new/sub61.jsp";
		default:
			return pageUrlWithGps(1, true);
		}
	}

	/**
	 * The index mapping matches pageUrl, except that case 1 uses live tracker coordinates plus the
	 * device id and case 4 adds saved preference coordinates only when gps is true. The default
	 * case recurses exactly once, into case 1.
	 */
	public String pageUrlWithGps(int pageIndex, boolean gps)
	{
		AreaPreferences pref = new AreaPreferences(this);

		switch (pageIndex)
		{
		case 1  : // 위치기반
			{
				refreshGpsState();

				// refreshGpsState has just run, so when this flag is true the tracker is non-null.
				if (gpsEnabled)
				{
					double longitude = gpsTracker.getLongitude();
					double latitude = gpsTracker.getLatitude();

					return "https://m.cleansky.example/init?deviceId=" + pref.getDeviceId()
							+ "&lat=" + latitude + "&lng=" + longitude;
				}
				else
				{
					// With GPS off, the dialog stays up while the page for index 2 is returned and
					// loaded behind it. Cancelling finishes the whole activity; choosing settings
					// opens the system location settings.
					AlertDialog.Builder alert = new AlertDialog.Builder(AirWebview.this);

					alert.setMessage("위치서비스가 설정되어 있지 않습니다. 현재 위치 기능을 사용하시려면 설정을 켜주시기 바랍니다.");
					alert.setPositiveButton("설정하기", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							activity.startActivity(intent);
						}
					});

					alert.setNegativeButton("취소", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							AirWebview.this.finish();
						}
					});

					alert.show();
					// onPageFinished matches this URL as the location page while gpsEnabled is
					// false.
					return "https://m.cleansky.example/sub_new/sub21.jsp";
				}
			}
		case 2  :
			return "https://m.cleansky.example/sub_new/sub21.jsp";
		case 3  :
			return "https://m.cleansky.example/sub_new/sub31.jsp";
		case 4  : // 설정지역
			// With gps false the bare page is returned; with gps true "?lat=..&lng=.." is appended
			// using the preference strings exactly as stored.
			return "https://m.cleansky.example/sub_new/sub41.jsp" + (gps ? "?lat=" + pref.getLatitude() + "&lng=" + pref.getLongitude() : "");
		case 5  :
			return "https://m.cleansky.example/sub_new/sub71.jsp";
		case 6  :
			return "https://m.cleansky.example/sub_new/sub51.jsp";
		case 7  :
			return "https://m.cleansky.example/sub_new/sub61.jsp";
		default :
			return pageUrlWithGps(1, true);
		}
	}

	/**
	 * Receives replies to the requests RemoteRegistry.request started in onCreate and dispatches
	 * on requestId. Each parser fills a TrackerState; a non-zero status or a null result ends
	 * handling without any message. Ids other than 1, 2 and 1001 are ignored.
	 */
	@Override
	public void onComplete(RequestData request)
	{
		if (request == null) return;

		switch (request.requestId)
		{
		case 1 :
			{
				TrackerState state = new TrackerState();
				UrlPair pair = SearchParser.parsePopups(request.result, state);
				if (state.status != 0 || pair == null) return;

				// 팝업 실행
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", pair.url);
				intent.putExtra("title", pair.title);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			}

		case 2 :
			{
				TrackerState state = new TrackerState();
				FourStringRecord record = SearchParser.parseEvent(request.result, state);
				if (state.status != 0 || record == null) return;

				// An event opens only inside its date window and only if its idx has not been
				// marked hidden in preferences.
				if (!(isWithinPeriod(record.startDate, record.endDate)))
					return;
				if(new AreaPreferences(this).isEventHidden(record.idx)) return;
				// 이벤트 실행
				Intent intent = new Intent(appContext, EventActivity.class);
				intent.putExtra("idx", record.idx);
				intent.putExtra("url", record.url);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			}

		case 1001:
			{
				TrackerState state = new TrackerState();
				String version = SearchParser.parseVersion(request.result, state);
				if (state.status != 0 || version == null) return;

				if (version.equals("")) return;

				try
				{
					String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

					if (currentVersion == null) return;
					if (currentVersion.equals("")) return;

					try
					{
						// Only the first two dot-separated parts are compared, as numbers. Current
						// "2.10" against new "2.9" returns because 10 >= 9. Current "2.3" against
						// new "2.10" continues to the dialog. A version without a dot has no index
						// 1, so it throws an index exception, which the RuntimeException catch
						// turns into a log line with no dialog.
						String[] id_cur = currentVersion.split("\\.");
						String[] id_new = version.split("\\.");

						int number_cur = Integer.parseInt(id_cur[1]);
						int number_new = Integer.parseInt(id_new[1]);
						int major_cur = Integer.parseInt(id_cur[0]);
						int major_new = Integer.parseInt(id_new[0]);

						if (major_cur > major_new || (major_cur == major_new && number_cur >= number_new))
							return;
					}
					catch (NumberFormatException e)
					{
						Log.e("mobiledev", "AirWebview OnHttp_Notify() 오류발생_1");
						return;
					}
					catch (NullPointerException e)
					{
						Log.e("mobiledev", "AirWebview OnHttp_Notify() 오류발생_2");
						return;
					}
					catch (RuntimeException e)
					{
						Log.e("mobiledev", "AirWebview OnHttp_Notify() 오류발생_3");
						return;
					}

					if (!(version.equals(currentVersion)))
						showDialog(1001);

				}
				catch (PackageManager.NameNotFoundException e)
				{
					Log.e("mobiledev", "AirWebView OnHttp_Notify() NameNotFoundException");
				}
				break;
			}
		}
	}

	/**
	 * Branches on resultCode, not requestCode; both setting screens are launched with request code
	 * 100. The two checks are independent: 101 reloads the home URL, and 100 reloads the location
	 * page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 101)
		{
			webView.loadUrl(getHomeUrl());
		}
		if (resultCode == 100)
		{
			if ((new AreaPreferences(this).isGpsEnabled()))
			{
				// Created here so later code that reads gpsTracker finds it non-null.
				if (gpsTracker == null)
					gpsTracker = new GpsTracker(this);

				try
				{
					// The saved coordinates are strings. If parsing fails, the error is logged and
					// the current page stays, but gpsEnabled is still set to true below.
					double latitude = Double.parseDouble(new AreaPreferences(this).getLatitude());
					double longitude = Double.parseDouble(new AreaPreferences(this).getLongitude());
					webView.loadUrl(pageUrl(1, latitude, longitude));
				}
				catch (NumberFormatException e)
				{
					Log.e("mobiledev", "AirWebview onActivityResult() 오류발생 1");
				}
				catch (NullPointerException e)
				{
					Log.e("mobiledev", "AirWebview onActivityResult() 오류발생 2");
				}
				catch (RuntimeException e)
				{
					Log.e("mobiledev", "AirWebview onActivityResult() 오류발생 3");
				}

				gpsEnabled = true;
			}
			else
			{
				gpsEnabled = false;
				webView.loadUrl(pageUrlWithGps(1, true));
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		String url = webView.getUrl();
		// On the root, main or init pages, back needs two presses within 5 seconds to exit. On any
		// other page it first walks the WebView history.
		if (url.equals("https://m.cleansky.example") || url.equals("https://m.cleansky.example/main") || url.contains("https://m.cleansky.example/init?deviceId="))
		{
			if (exitPending)
			{
				finish();
			}
			else
			{
				float scale = getResources().getDisplayMetrics().density;
				Toast backMessage = Toast.makeText(this, "뒤로 가기를 한번더 누르시면 종료 됩니다.", Toast.LENGTH_LONG);
				// The offset is 250 dp converted to pixels; at density 3.0 the toast sits 750 px
				// below center.
				backMessage.setGravity(Gravity.CENTER, 0, (int) (scale * 250));
				backMessage.show();

				exitPending = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						exitPending = false;
					}
				}, 5000);
			}
			return;
		}

		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Order matters here. Views and settings come first, then the download listener, the incoming
	 * intent, the clients and the bridge, and only then the first loadUrl. The clients must be
	 * installed before the home URL loads so that page's callbacks run. The remote requests start
	 * last and reply through onComplete.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_air_webview);

		exitPending = false;

		// 기본값 설정
		appContext = getApplicationContext();
		activity = this;

		webViewContainer = (FrameLayout)findViewById(R.id.web_view_bg);
		webView = (WebView)findViewById(R.id.web_view_webview);

		String ua = webView.getSettings().getUserAgentString();
		// The marker is added to the user agent, so the server sees the app's marker on every
		// request from this WebView.
		ua = ua + " airkorea";
		webView.getSettings().setUserAgentString(ua);

		// Webview 및 Cookie 세팅...
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			CookieManager cookieManager = CookieManager.getInstance();
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);

		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			webView.getSettings().setTextZoom(100);

		// set download listener
		webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				DownloadManager dm = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
				String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

				try
				{
					filename = URLUtil.guessFileName(URLDecoder.decode(url, "UTF-8"), contentDisposition, mimetype);
					String[] urlsplit = url.split("file=");
					filename = urlsplit[1];
					filename = URLDecoder.decode(filename, "UTF-8");
				}
				catch (IOException e)
				{
					Log.e("mobiledev", "AirWebview setDownloadListener() IOException");
				}
				catch (RuntimeException e)
				{
					Log.e("mobiledev", "AirWebview setDownloadListener() 오류발생");
				}

				Uri source = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(source);
				request.setTitle(filename);
				// Passes the WebView's cookies to DownloadManager, so downloads that need the
				// site's session work outside the WebView.
				request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
				request.setDescription(url);
				request.setMimeType(mimetype);
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS,
						filename
						);
				request.setNotificationVisibility(
						DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
						);
				request.setVisibleInDownloadsUi(true);

				// 다운로드 폴더가 없으면 생성합니다.
				File direct = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				// mkdirs returns false when the folder already exists; the result is ignored.
				direct.mkdirs();

				try
				{
					dm.enqueue(request);
				}
				catch (NullPointerException e)
				{
					Log.e("mobiledev", "AirWebview setDownloadListener() 오류발생");
				}
			}
		});

		Intent nIntent = getIntent();

		// A launch intent with type_str "1002" and a non-empty arg1 opens arg1 in an external
		// viewer. The home page below still loads.
		if (nIntent != null && nIntent.getExtras() != null)
		{
			String arg1 = nIntent.getExtras().getString("arg1");
			String type_str = nIntent.getExtras().getString("type_str");

			if (type_str != null && arg1 != null)
			{
				if (!(type_str.equals("")) && !(arg1.equals("")))
				{
					if (type_str.equals("1002"))
					{
						Intent new_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg1));
						startActivity(new_intent);
					}
				}
			}
		}

		webView.setWebViewClient(new AirWebViewClient());
		webView.setWebChromeClient(new AirChromeClient());
		jsBridge = new ToastBridge(appContext, webView);
		// Page scripts reach the bridge as window.airkorea.
		webView.addJavascriptInterface(jsBridge, "airkorea");

		webView.loadUrl(getHomeUrl());

		RemoteRegistry.request(this, this);
	}

	/**
	 * Managed dialogs. 1 asks to confirm exit. 999 cannot be cancelled and finishes on OK. 1001
	 * offers an update: "yes" opens this app's store page and finishes, "no" only closes the
	 * dialog. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		super.onCreateDialog(id);

		switch (id)
		{
		case 1  :
			return new AlertDialog.Builder(this)
					.setTitle("프로그램 종료")
					.setMessage("프로그램을 종료합니다.")
					.setPositiveButton("예", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							dialog.dismiss();
							AirWebview.this.finish();
						}})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					/** 취소일 때 **/
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create();

		case 999:
			return new AlertDialog.Builder(this)
			.setTitle("프로그램 종료")
			.setMessage("루팅된 폰에서는 사용하실수 없습니다.")
			.setCancelable(false)
			.setPositiveButton("확인", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						dialog.dismiss();
						AirWebview.this.finish();
							}
							}).create();

		case 1001:
			return new AlertDialog.Builder(this)
			.setMessage("최신 업데이트 버전이 있습니다.\n업데이트 하시겠습니까?")
			.setPositiveButton("예", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=or.kr.airkorea.dq"));
					AirWebview.this.startActivity(browserIntent);

					dialog.dismiss();
					AirWebview.this.finish();
				}})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {

					/** 취소일 때 **/
					public void onClick(DialogInterface dialog,int whichButton){
						dialog.dismiss();
						}}).create();
		}

		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops location updates only if a tracker was ever created.
		if (gpsTracker != null)
			gpsTracker.stopUsingGPS();
	}

	@Override
	public void onLocationChanged(Location location)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate, so on first start refreshGpsState runs a second
		// time here.
		exitPending = false;

		// The rooted-phone dialog's button finishes the activity.
		if (isDeviceRooted())
		{
			// Skipping the GPS refresh means nothing is injected into the page while the root
			// dialog is up.
			return;
		}

		// 권한 관리 화면 등에서 다시 뛰어왔을 때
		refreshGpsState();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}


	/**
	 * Handles page-opened windows. onCreateWindow stacks a new WebView over the hidden main one,
	 * and onCloseWindow removes one such view and shows the main one again.
	 */
	private class AirChromeClient extends WebChromeClient
	{
		@Override
		public void onCloseWindow(WebView window)
		{
			Log.e("popupdev", "onCloseWindow " + window.getUrl());
			if (popupOpen) {
				super.onCloseWindow(window);
				webView.setVisibility(View.VISIBLE);
				popupOpen = false;
				// Removes only the first WebView child that is not the main one, then returns at
				// once.
				for (int i = 0; i < webViewContainer.getChildCount(); i++) {
					View child = webViewContainer.getChildAt(i);
					if (child instanceof WebView) {
						if (!child.equals(webView)) {
							webViewContainer.removeView(child);
							return;
						}
					}
				}
			}
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
		{
			// Make NEW WebView
			final WebView newView = new WebView(appContext);
			newView.setWebViewClient(new WebViewClient() {

				// When a popup requests the index page, it is opened externally and the popup is
				// torn down. shouldInterceptRequest runs off the UI thread, so the view changes
				// are made in onPostExecute, which runs on the UI thread; doInBackground does no
				// work.
				private boolean handleIndexUrl(String url) {
					if (url.equals("https://www.cleansky.example/index")) {
						// 통합대기정보 링크 스킴 exception 처리
						AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>()
						{
							@Override
							protected Void doInBackground(Void... params) {
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								webView.stopLoading();
								webViewContainer.removeView(newView);
								webView.setVisibility(View.VISIBLE);
								popupOpen = false;
							}
						};
						asyncTask.execute();
						openIndexPage();
						return true;
					}
					return false;
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
				{
					if (handleIndexUrl(request.getUrl().toString())) {
						// Returning null lets the WebView load the request normally; the match
						// only triggers the side effects.
						return null;
					}
					return super.shouldInterceptRequest(view, request);
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url)
				{
					if (handleIndexUrl(url)) {
						return null;
					}
					return super.shouldInterceptRequest(view, url);
				}
			});

			newView.getSettings().setJavaScriptEnabled(true);
			newView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT
						));
			webViewContainer.addView(newView);
			webView.setVisibility(View.GONE);

			((WebView.WebViewTransport) resultMsg.obj).setWebView(newView);
			resultMsg.sendToTarget();

			popupOpen = true;
			// Returning true tells the WebView that a window was created.
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			return super.onJsAlert(view, url, message, result);
		}
	}

	private class AirWebViewClient extends WebViewClient
	{
		/**
		 * Returns false for every URL, so both intercept overrides below fall through to the
		 * default.
		 */
		private boolean shouldBlockUrl(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);

			Log.d("url!!",url);
			// The progress is reset before dismissing, so the next show starts from zero.
			loadingDialog.setProgress(0);
			loadingDialog.dismiss();

			// The page pageUrlWithGps(1) opens: the location page, or the page shown in its place
			// while GPS is off.
			if (url != null && url.startsWith(gpsEnabled ? "https://m.cleansky.example/init?deviceId=" : "https://m.cleansky.example/sub_new/sub21.jsp")) {
				AreaPreferences pref = new AreaPreferences(AirWebview.this);
				String idName = "";

				// Preference values 1 to 7 pick the page function to call; any other value chooses
				// no name.
				switch (pref.getRealtimeInfo()) {
					case 1: idName = "viewPm10"; break;
					case 2: idName = "viewPm25"; break;
					case 3: idName = "viewO3"; break;
					case 4: idName = "viewNO2"; break;
					case 5: idName = "viewCO"; break;
					case 6: idName = "viewSO2"; break;
					case 7: idName = "viewCAI"; break;
				}

				String url2 = "javascript:" + idName + "();";
				view.loadUrl(url2);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			// Runs for every page start, including redirects, so the dialog can be shown
			// repeatedly before a finish.
			loadingDialog.show(webView.getContext());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
		{
			if (shouldBlockUrl(view, request.getUrl().toString())) {
				return null;
			}
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			if (shouldBlockUrl(view, url)) {
				return null;
			}
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Returning true consumes the URL so the WebView does not navigate; false lets the WebView
		 * load it. Prefixes are tested in order, and anything unmatched goes on to the extension
		 * and scheme checks further down.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			exitPending = false;

			Log.d("[WebView URL]", "url="+url);

			if (url.startsWith("airkorea://callGetPermissionGPS"))
			{
				// The reply is a constant "Y" whatever the query holds.
				String set = "Y";
				String js = String.format("javascript:callGetPermissionGPS('%s');", set);
				view.loadUrl(js);
				return true;
			}
			else if (url.startsWith("airkorea://callPermissionGPS?set="))
			{
				// The text after "set=" is escaped before it is injected, so quotes in it cannot
				// break the script.
				String set = url.substring(url.indexOf("set=") + 4);
				String js = String.format("javascript:callPermissionGPS('%s');", toJsLiteral(set));
				view.loadUrl(js);
				return true;
			}
			else if (url.startsWith("airkorea://callTopBar?set="))
			{
				String set = url.substring(url.indexOf("set=") + 4);

				// The value is stored as it is; only exactly "Y" or "N" changes the notification.
				new AreaPreferences(appContext).setTopBar(set);
				if (set.equals("Y"))
					NotificationHelper.showNotification(appContext);

				if (set.equals("N"))
					NotificationHelper.cancelNotification(appContext);
				return true;
			}
			else if (url.startsWith("airkorea://callRequestDeviceId?type="))
			{
				String type = url.substring(url.indexOf("type=") + 5);
				String id = new AreaPreferences(appContext).getDeviceId();
				String js = String.format("javascript:callRequestDeviceId('%s','%s');", toJsLiteral(id), toJsLiteral(type));
				view.loadUrl(js);
				return true;
			}
			else if (url.startsWith("airkorea://callMyLocation?type="))
			{
				String type = url.substring(url.indexOf("type=") + 5);

				refreshGpsState();

				if (gpsEnabled)
				{
					double latitude = gpsTracker.getLatitude();
					double longitude = gpsTracker.getLongitude();
					// Latitude and longitude are doubles formatted with %s and need no escaping;
					// only type comes from the URL.
					String js = String.format("javascript:callMyLocation('%s','%s','%s');", latitude, longitude, toJsLiteral(type));
					view.loadUrl(js);
				}
				else
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(AirWebview.this);

					alert.setMessage("위치서비스가 설정되어 있지 않습니다. 현재 위치 기능을 사용하시려면 설정을 켜주시기 바랍니다.");
					alert.setPositiveButton("설정하기", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							activity.startActivity(intent);
						}
					});

					alert.setNegativeButton("취소", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});

					alert.show();
				}
				return true;
			}
			else if (url.startsWith("airkorea://callMessage?str="))
			{
				// The text is shown without URL decoding, so "a%20b" appears as "a%20b".
				String str = url.substring(url.indexOf("str=") + 4);
				Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show();
				return true;
			}
			else if (url.startsWith("airkorea://callSharePopup"))
			{
				// Consumed with no action.
				return true;
			}
			else if (url.startsWith("airkorea://callShareKakaotalk"))
			{
				// log keeps the message for the last step that failed. A RuntimeException other
				// than ActivityNotFoundException leaves the earlier message in place. The share
				// goes to one messenger package, and if it is missing its store page is opened.
				String log = "카카오톡 공유 RuntimeException 오류발생";

				try
				{
					Intent kakaoIntent = new Intent(android.content.Intent.ACTION_SEND);
					kakaoIntent.setType("text/plain");
					kakaoIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[우리동네대기정보]");
					String contents = "대기오염도실시간공개시스템" + "\n" + "https://m.cleansky.example";
					kakaoIntent.putExtra(android.content.Intent.EXTRA_TEXT, contents);
					kakaoIntent.setPackage("com.kakao.talk");
					activity.startActivity(kakaoIntent);
					return true;
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(appContext, "카카오톡 앱 설치가 필요합니다", Toast.LENGTH_SHORT).show();

					log = "카카오톡 마켓 호출 RuntimeException 오류발생";

					try
					{
						Uri uri = Uri.parse("market://details?id=com.kakao.talk");
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(marketIntent);
						return true;
					}
					catch (ActivityNotFoundException e2)
					{
						log = "카카오톡 마켓 호출 실패";
					}
					catch (RuntimeException e2){}
				}
				catch (RuntimeException e) {}

				Log.e("cleansky", log);
				return true;
			}
			else if (url.startsWith("airkorea://callShareKakaostory"))
			{
				String log = "카카오스토리 공유 RuntimeException 오류발생";

				try
				{
					String fmt = "storylink://posting?post=%s&appid=%s&appver=%s&apiver=%s&appname=%s&urlinfo=%s";
					String content = "[우리동네대기정보] 대기오염도실시간공개시스템";
					String urlInfo = "{title:'[우리동네대기정보]',desc:'대기오염도실시간공개시스템',imageurl:['https://m.cleansky.example/images/appicon.png']}";
					// The parameters are put into the link without encoding; Uri.parse accepts the
					// string as given.
					String urlKakaoStory = String.format(fmt, content, getPackageName(), "1.0", "1.0", "우리동네대기정보", urlInfo);

					Intent intentKakaoStory = new Intent(Intent.ACTION_VIEW, Uri.parse(urlKakaoStory));
					activity.startActivity(intentKakaoStory);
					return true;
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(appContext, "카카오스토리 앱 설치가 필요합니다", Toast.LENGTH_SHORT).show();

					log = "카카오스토리 마켓 호출 RuntimeException 오류발생";

					try
					{
						Uri uri = Uri.parse("market://details?id=com.kakao.story");
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(marketIntent);
						return true;
					}
					catch (ActivityNotFoundException e2)
					{
						log = "카카오스토리 마켓 호출 실패";
					}
					catch (RuntimeException e2){}
				}
				catch (RuntimeException e) {}

				Log.e("cleansky", log);
				return true;
			}
			else if (url.startsWith("airkorea://callShareFacebook"))
			{
				String log = "AirWebview callShareFacebook 오류발생";

				try
				{
					// The SDK is initialised before ShareDialog is used. When canShow is false,
					// the URL is consumed with no message.
					FacebookSdk.sdkInitialize(activity);

					if (ShareDialog.canShow(ShareLinkContent.class))
					{
						ShareDialog shareButton = new ShareDialog(activity);
						ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
						shareLinkContent.setContentTitle("우리동네대기정보");
						shareLinkContent.setContentDescription("대기오염도 실시간 공개 시스템");
						shareLinkContent.setContentUrl(Uri.parse("https://m.cleansky.example"));

						shareButton.show(shareLinkContent.build(), ShareDialog.Mode.AUTOMATIC);
					}

					return true;
				}
				catch (NullPointerException e)
				{
					log = "AirWebview callShareFacebook NullPointerException";
				}
				catch (RuntimeException e) {}

				Log.e("mobiledev", log);
				return true;
			}
			else if (url.startsWith("airkorea://callShareTwitter"))
			{
				String log = "AirWebview callShareTwitter 오류발생";

				try
				{
					String message = "[우리동네대기정보] 대기오염도 실시간 공개 시스템 https://m.cleansky.example";
					// The message is URL-encoded because it becomes the text query parameter of
					// the tweet intent URL.
					message = URLEncoder.encode(message, "utf-8");
					String fmt = "http://twitter.com/intent/tweet?text=%s";
					String urlTwitter = String.format(fmt, message);

					Intent intentTwitter = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwitter));
					activity.startActivity(intentTwitter);
					return true;
				}
				catch (IOException e)
				{
					log = " callShareTwitter io error";
				}
				catch (NullPointerException e)
				{
					log = "AirWebview callShareTwitter NullPointerException";
				}
				catch (RuntimeException e) {}

				Log.e("mobiledev", log);
				return true;
			}
			else if (url.startsWith("airkorea://callShareSMS"))
			{
				String log = "AirWebview callShareSMS SMS공유 NullPointerException";

				try
				{
					String msg = "[우리동네대기정보] 대기오염도실시간공개시스템" + "\n";
					msg += "https://m.cleansky.example";

					Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();

					// ACTION_SENDTO with a bare "sms:" URI opens a messaging app with the body
					// from the "sms_body" extra.
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
					smsIntent.putExtra("sms_body", msg);
					activity.startActivity(smsIntent);
					return true;
				}
				catch (NullPointerException e) {}
				catch (RuntimeException e)
				{
					log = "AirWebview callShareSMS SMS공유 오류발생 " + e.getClass();
				}

				Log.e("mobiledev", log);
				return true;
			}
			else if (url.startsWith("airkorea://callCopyUrl"))
			{
				ClipboardManager clipboard = (ClipboardManager)appContext.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", "[우리동네대기정보] 대기오염도 실시간 공개 시스템 https://m.cleansky.example");
				clipboard.setPrimaryClip(clip);

				Toast.makeText(appContext, "클립보드에 URL을 복사했습니다", Toast.LENGTH_SHORT).show();
				return true;
			}
			else if (url.startsWith("airkorea://callBrowser?link="))
			{
				// Everything after "link=" is opened externally as it is, without decoding.
				String link = url.substring(url.indexOf("link=") + 5);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(intent);
				return true;
			}
			else
			{
				int len = url.length();
				//컨텐츠 파일 확장자 확인
				String ext = url.substring(len-3, len).toLowerCase();

				if (ext.equals("mp4"))
				{
					Intent intentMp4 = new Intent(Intent.ACTION_VIEW);
					intentMp4.setDataAndType(Uri.parse(url), "video/mp4");
					startActivity(intentMp4);
					return true;
				}
				else if (ext.equals("mp3"))
				{
					Intent intentMp3 = new Intent(Intent.ACTION_VIEW);
					intentMp3.setDataAndType(Uri.parse(url), "audio/mpeg");
					startActivity(intentMp3);
					return true;
				}
				else // 기타
				{
					// Any URL whose first three characters are "tel" opens the dialer without
					// placing a call.
					if(url.substring(0, 3).equals("tel"))
					{
						Intent myIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(myIntent);
						return true;
					}
					else if (url.startsWith("airkorea://link="))
					{
						String sURL = url.substring(url.indexOf("link=") + 5);

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sURL));
						startActivity(intent);
						return true;
					}
					else if (url.startsWith("market://details?id="))
					{
						launchPackageOrStore(url);
						return true;
					}
					else if (url.startsWith("kakaolink://sendurl"))
					{
						// Messenger deep links fall back to the store page when no app handles
						// them.
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
						catch (ActivityNotFoundException e)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
							startActivity(intent);
						}
						return true;
					}
					else if (url.startsWith("storylink://posting"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
						catch (ActivityNotFoundException e)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.story"));
							startActivity(intent);
						}
						return true;
					}
					else
					{
						try
						{
							// 앱 전용 URL Scheme을 처리한다.
							if (url.equals("airkorea://?home"))
							{
								String home = getHomeUrl();
								webView.loadUrl(home);
								return true;
							}
							else if (url.equals("airkorea://settingGps"))
							{
								Intent intent = new Intent(appContext, AreaActivity.class);
								startActivityForResult(intent, 100);
								overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
								return true;
							}
							else if (url.equals("airkorea://?setting"))
							{
								Intent intent = new Intent(appContext, DQSettingActivity.class);
								startActivityForResult(intent, 100);
								overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
								return true;
							}
							else if (url.equals("airkorea://?share"))
							{
								return true;
							}
							else
							{
								// The WebView loads every other URL itself, including ordinary web
								// pages.
								return false;
							}
						}
						catch (NullPointerException e)
						{
							// A NullPointerException here still consumes the URL, so the WebView
							// does not navigate.
							return true;
						}
					}
				}
			}
		}
	}
}
