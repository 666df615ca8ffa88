/*
 * Shows a web page in a WebView, using the "url" intent extra if given and the built-in default
 * otherwise. EventWebViewClient shows a loading dialog while each page loads. It also routes
 * links: media files go to a player, tel links to the dialer, store links through launchApp, two
 * app schemes to their apps with a store fallback, and off-host links to outside apps. Links on
 * the host are reloaded after addAppParam adds an app marker. The hide button stores idx as hidden
 * and then closes, and the close button only closes. WebView downloads are queued with
 * DownloadManager into the public Downloads folder.
 */
package or.kr.airkorea.dq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.helper.LoadingDialog;

import app.core.common.util.AreaPreferences;

import or.kr.airkorea.dq.R;

@SuppressLint("SetJavaScriptEnabled")
public class EventActivity extends Activity implements OnClickListener {

	protected WebView webView;
	private ImageView hideButton;
	private ImageView closeButton;	//close

	private String url = "https://m.airkorea.or.kr";
	/**
	 * Key passed to setEventHidden. It stays null when the starting intent has no "idx" extra.
	 */
	private String idx;

	/**
	 * Shared with EventWebViewClient, which shows it when a page starts and hides it when the page
	 * finishes.
	 */
	protected LoadingDialog loader = new LoadingDialog();

	private class EventWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loader.show(webView.getContext());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loader.setDelay(0);
			loader.hide();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("webclient", "shouldOverrideUrlLoading " + url);
			String extension = "";
			int length = url.length();

			// Takes the last three characters, lowercased, so "clip.MP4" gives "mp4". The url must
			// be at least three characters long for this substring.
			extension = url.substring(length-3, length);
			extension = extension.toLowerCase();

			if ( extension.equals("mp4") ) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/mp4");
				startActivity(intent);
				return true;
			}
			else if ( extension.equals("mp3") ) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/mpeg");
				startActivity(intent);
				return true;
			}

			int strSize = 3;
			// Only the first three characters are compared, so "tel:..." opens the dialer.
			String strPre = url.substring(0, strSize);

			if(strPre.equals("tel")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(intent);
				return true;
			}
			else if(url.startsWith("market://details?id=")) {
				launchApp(url);
				return true;
			}
			else {
				// The catch runs only when startActivity finds no app for the scheme. In that case
				// the store page for the app that handles it is opened instead.
				try {
					if(url.startsWith("kakaolink://sendurl")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}
				}catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
					startActivity(intent);
					return true;
				}

				try {
					if(url.startsWith("storylink://posting")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}
				}catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.story"));
					startActivity(intent);
					return true;
				}

				// Anything outside this host opens in an outside app, when one handles it; links on
				// it stay in the WebView with the app marker added.
				if (!url.startsWith("https://m.airkorea.or.kr")) {
					Log.e("webclient", "ext url " + url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.e("webclient", "no app for " + url);
					}
					return true;
				} else {
					// addAppParam leaves the url unchanged when the marker is already there, so
					// the parameter is not appended twice.
					url = addAppParam(url);
					view.loadUrl(url);
					return true;
				}
			}
		}
	}

	private String addAppParam(String url) {
		if (url.indexOf(".php") > 10) {
			if (url.indexOf("v=1") >= 10) {
				return url;
			} else if (url.indexOf("?") > 10) {
				url += "&v=1";
			} else {
				url += "?v=1";
			}
		} else {
			if (url.indexOf("APP_YN=Y") >= 10) {
				return url;
			} else if (url.indexOf("?") > 10) {
				url += "&APP_YN=Y";
			} else {
				url += "?APP_YN=Y";
			}
		}

		return url;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			Log.d("webclient",  "onBackPressed url " + webView.getUrl());
		}
		else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The hide case has no break and falls into the close case, so it stores idx as hidden and
		// then finishes. The WebView also sends clicks here, but its id matches neither case.
		switch (v.getId()) {
		case R.id.bottom_btn1:
			AreaPreferences pref = new AreaPreferences(this);
			pref.setEventHidden(idx, true);
		case R.id.bottom_btn2:
			finish();
			break;
		}
	}

	private void launchApp(String url) {
		// The package name is everything after the first "id=". A missing app gives a null launch
		// intent, and startActivity(null) throws NullPointerException. That is caught to open the
		// store listing instead.
		String pkgName = url.substring(url.indexOf("id=")+3);
		try {
			Intent intent;
			intent = getPackageManager().getLaunchIntentForPackage(pkgName );
			startActivity(intent);
		}catch (NullPointerException npe) {
			String str = "market://details?id="+pkgName;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_event);

		webView = (WebView)findViewById(R.id.web_view_webview);
		webView.setOnClickListener(this);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// Hands WebView downloads to DownloadManager instead of loading them in the page.
		webView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(final String url, final String userAgent, 
					final String contentDisposition, final String mimeType,long contentLength) {
				DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(url);

				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setTitle(uri.getLastPathSegment());
				// Copies the WebView's cookies for this url into the request, so a logged-in
				// session carries over to the download.
				request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
				request.setDescription(url);
				request.setMimeType(mimeType);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
				// Creates the public Downloads folder if needed before the request is queued into
				// it.
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).mkdirs();
				downloadManager.enqueue(request);
			}
		});
		
		hideButton = (ImageView)findViewById(R.id.bottom_btn1);
		hideButton.setOnClickListener(this);
		closeButton = (ImageView)findViewById(R.id.bottom_btn2);
		closeButton.setOnClickListener(this);

		Intent i = getIntent();
		// A missing url extra keeps the default page.
		if (i != null && i.getExtras() != null) {
			// A missing url extra keeps the default page; idx may be null.
			url = i.getExtras().getString("url", url);
			idx = i.getExtras().getString("idx");
		}
		loader.setCancelable(true);
		// The client is set before the first loadUrl, so the first page also shows the loader and
		// has its links routed.
		webView.setWebViewClient(new EventWebViewClient());
		webView.loadUrl(url);
	}
}
