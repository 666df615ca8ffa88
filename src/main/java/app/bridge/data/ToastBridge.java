package app.bridge.data;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * WebView의 자바스크립트 호출을 받는 인터페이스.
 *
 * @see android.webkit.WebView
 */
public class ToastBridge {

    private Context context;
    private WebView webView;

    public ToastBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 자바스크립트에서 전달받은 메시지를 Toast로 보여준다.
     *
     * @param message 표시할 메시지
     */
    @JavascriptInterface
    public void callMessage(final String message) {
        // JavaScript interface calls arrive on a background thread, so the toast is posted to the
        // WebView's UI thread.
        webView.post(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param gcmUrl not implemented yet
     */
    @JavascriptInterface
    public void requestDeviceID(final String gcmUrl) {
        // Posts an empty task, so this call currently has no effect beyond queuing a no-op on the
        // UI thread.
        webView.post(new Runnable() {
            public void run() {
                // 아무 작업도 하지 않음
            }
        });
    }


}
