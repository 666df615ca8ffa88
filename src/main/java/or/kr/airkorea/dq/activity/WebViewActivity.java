/*
 * Hosts a single web page screen: onCreate reads a url and title from the launching intent,
 * configures the WebView, derives baseUrl from the url without its query, tags the url with an app
 * parameter and loads it. WebPageClient intercepts every navigation. It hands video, audio, dial,
 * store and app-scheme links to other activities and reloads all other links in the same view with
 * the same tag. WebWindowClient shows a window opened by the page as a second WebView in the
 * container while hiding the main one, and shares the popupOpen flag with close handling.
 * onBackPressed uses baseUrl to choose between walking back through history and finishing.
 */
package or.kr.airkorea.dq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import app.bridge.data.ToastBridge;

import app.helper.LoadingDialog;

import or.kr.airkorea.dq.R;

public class WebViewActivity extends Activity implements View.OnClickListener {

	protected WebView webView;
	private String title;
	private Context appContext;
	private LinearLayout webViewContainer;
	/**
	 * True while a window opened by the page is shown; set in onCreateWindow and cleared in
	 * onCloseWindow.
	 */
	private boolean popupOpen = false;
	/**
	 * Launch url with its query removed; set in onCreate and compared in onBackPressed to decide
	 * whether to leave the screen.
	 */
	private String baseUrl = "http://m.dustinfo.example";
	/**
	 * Url to load; replaced by the intent's "url" extra when present, then tagged by
	 * appendVersionParam before loading.
	 */
	private String url = "http://m.dustinfo.example";

	private WebWindowClient chromeClient = new WebWindowClient();

	protected LoadingDialog loadingDialog = new LoadingDialog();

	protected ImageView backButton;
	protected ImageView homeButton;
	private TextView titleText;
	private ToastBridge jsBridge;

	private void launchOrMarket(String url){
		String packageName = url.substring(url.indexOf("id=")+3);
		try{
			Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
			startActivity(intent);
		}catch(NullPointerException e){
			String market = "market://details?id="+packageName;
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
			startActivity(marketIntent);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_view);

		appContext = this.getApplicationContext();

		backButton = (ImageView) findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(this);

		homeButton = (ImageView) findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(this);

		titleText = (TextView)findViewById(R.id.top_title_txt);

		webViewContainer = (LinearLayout)this.findViewById(R.id.web_view_bg);

		webView = (WebView) findViewById(R.id.web_view_webview);
		webView.getSettings().setJavaScriptEnabled(true);

		String au = webView.getSettings().getUserAgentString();
		// Appends a marker to the default user agent, so server pages can tell they are running
		// inside this app.
		webView.getSettings().setUserAgentString(au + "_APP_KECO");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.getSettings().setDomStorageEnabled(true);
		// 웹뷰 플러그인 사용
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 자식창 컨트롤
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);

    jsBridge = new ToastBridge(appContext, webView);
    // Exposes the bridge object to page scripts under the name "airkorea".
    webView.addJavascriptInterface(jsBridge, "airkorea");
		
    // Hands file downloads to the system DownloadManager and forwards the WebView cookies for the
    // url so session-bound files come through. The file is saved under the url's last path segment
    // in the public Downloads folder, whose directory is created first.
    webView.setDownloadListener(new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,
	                                        String contentDisposition, String mimetype,
	                                        long contentLength) {
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			android.net.Uri uri = Uri.parse(url);
			android.app.DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(uri.getLastPathSegment());
			String cookies = CookieManager.getInstance().getCookie(url);
			request.addRequestHeader("Cookie", cookies);
			request.setDescription(url)	;
			request.setMimeType(mimetype);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			path.mkdirs();
			dm.enqueue(request);
		}
    });
	    
		Intent intent = getIntent();
		// Without extras, the default url is kept and title stays null.
		if (intent != null && intent.getExtras() != null) {
			url = intent.getExtras().getString("url", url);
			title = intent.getExtras().getString("title");
		}

		int checkVal = url.indexOf("?");
		if(checkVal == -1) {
			baseUrl = url;
		} else {
			Log.d("webview","checkVal " +checkVal);
			baseUrl = url.substring(0,checkVal);
		}
		Log.d("webview","mOrgUrl " + baseUrl);

		loadingDialog.setCancelable(true);

		titleText.setText(title);

		// Clients are attached before the first load so its navigation and popups go through them.
		webView.setWebViewClient(new WebPageClient());
		webView.setWebChromeClient(chromeClient);

		url = appendVersionParam(url);
		webView.loadUrl(url);
		Log.e("webview","url2 : " + url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			onBackPressed();
			break;
			
		case R.id.top_home_btn:
			finish();
			break;
		
		}	
		
	}	
	  @Override
		protected void onResume() {
		  super.onResume();
	  }

      @Override
      public void onBackPressed() {
		  // If the current url contains baseUrl anywhere, the user is back at the launch page and
		  // the screen closes; otherwise the WebView history is walked back, finishing once it is
		  // empty.
		  String tmpUrl = webView.getUrl();
		  Log.d("webview","onBackPressed " + tmpUrl);
		  int checkYN = tmpUrl.indexOf(baseUrl);
		  Log.d("webview","checkYN " + checkYN);
		  if(checkYN!=-1){
			  finish();
		  } else {
			  if(webView.canGoBack()){
				  webView.goBack();
			  }else{
				  finish();
			  }
		  }
      }

	private String appendVersionParam(String url) {
		String tmpUrl = url;
		if(tmpUrl.indexOf(".php") > 10){
			if(tmpUrl.indexOf("v=1") < 10){
				if(tmpUrl.indexOf("?") > 10){
					tmpUrl = tmpUrl+"&v=1";
				}else{
					tmpUrl = tmpUrl+"?v=1";
				}
			}
		}else{
			if(tmpUrl.indexOf("APP_YN=Y") < 10){
				if(tmpUrl.indexOf("?") > 10){
					tmpUrl = tmpUrl+"&APP_YN=Y";
				}else{
					tmpUrl = tmpUrl+"?APP_YN=Y";
				}
			}
		}

		return tmpUrl;
	}

	private class WebPageClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("webview","shouldOverrideUrlLoading "+url);

			int urlLen = url.length();

			boolean ret = false;
			// Chooses handling from the last three characters of the url, lower-cased, so
			// "clip.MP4" counts as mp4.
			String ext = url.substring(urlLen-3, urlLen).toLowerCase();
			if(ext.equals("mp4")){
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.parse(url), "video/mp4");
				startActivity(in);
				ret = true;
			}else if(ext.equals("mp3")){
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.parse(url), "audio/mpeg");
				startActivity(in);
				ret = true;
			}else{
			if(ext.equals("gif") || ext.equals("jpg") || ext.equals("png") || ext.equals("bmp")){
			}
			// Each scheme below sets ret to true only when its prefix matches. If no app can open
			// one of the two share links, the store page of the package named in its catch block
			// opens; a missing handler for the settings link is swallowed.
			if(url.substring(0, 3).equals("tel")){
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				ret = true;
			}else if(url.startsWith("market://details?id=")){
				launchOrMarket(url);
				ret = true;
			}else{
				try{
					if(url.startsWith("kakaolink://sendurl")){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						ret = true;
					}
				}catch(ActivityNotFoundException e){
					String packageName = "com.kakao.talk";
					String market = "market://details?id="+packageName;
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
					startActivity(marketIntent);
					ret = true;
				}
				try{
					if(url.startsWith("storylink://posting")){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						ret = true;
					}
				}catch(ActivityNotFoundException e){
					String packageName = "com.kakao.story";
					String market = "market://details?id="+packageName;
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
					startActivity(marketIntent);
					ret = true;
				}

                try{
                    if(url.startsWith("airkorea://setting")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        ret = true;
                    }
                }catch(ActivityNotFoundException e){
                    ret = true;
                }

			}
			}

			if(ret) return true;

			// Any url no branch claimed is tagged as in onCreate and loaded here.
			url = appendVersionParam(url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shows the loading dialog at each page start; onPageFinished resets its progress to
			// zero and dismisses it.
			loadingDialog.show(webView.getContext());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingDialog.setProgress(0);
			loadingDialog.dismiss();
		}

	}

	private class WebWindowClient extends WebChromeClient {

		@Override
		public void onCloseWindow(WebView window) {
			// 자식창이 종료될 때 발생해야하는 이벤트를 처리할 수 있다.
			Log.e("webview","onCloseWindow " +window.getUrl());
			
			// Acts only while a popup is open: shows the main view again and removes the first
			// child WebView in the container other than the main one.
			if(popupOpen == true) {
				super.onCloseWindow(window);
				webView.setVisibility(View.VISIBLE);
				popupOpen = false;
				
				for (int i=0; i<webViewContainer.getChildCount(); i++) {
					View childWebView = webViewContainer.getChildAt(i);
					if(childWebView instanceof WebView) {
						if(!childWebView.equals(webView)) {
							webViewContainer.removeView(childWebView);
							break;
						}
					}
				}
			
			}
		}

    	@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    		return super.onJsAlert(view, url, message, result);
    	}

		@Override
	    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			Log.e("webview","onCreateWindow "+view.getUrl());
			// Builds the popup view with JavaScript on and this same chrome client, so its own
			// close request reaches onCloseWindow; it fills the container while the main view is
			// hidden.
			WebView childWebView = new WebView(appContext);

			WebSettings settings = childWebView.getSettings();
			settings.setJavaScriptEnabled(true);
            childWebView.setWebChromeClient(this);
            childWebView.setWebViewClient(new WebViewClient());
            childWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            webViewContainer.addView(childWebView);
            webView.setVisibility(View.GONE);
            // Returning the new view through the transport and sending the message lets the
            // WebView load the requested window into it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(childWebView);
            resultMsg.sendToTarget();
            
            popupOpen = true;
			return true;
	    }
	}

}
