/*
 * Robolectric tests for the two web-page activities, the popup WebViewActivity and EventActivity.
 * Each test builds one of them from intent extras, then checks what it shows and loads, what its
 * buttons do, and how its WebViewClient routes links. Links are fed straight to the client through
 * go. The result is read from the shadows, either as the WebView's last loaded URL or as the next
 * activity the page started.
 */
package or.kr.airkorea.dq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.core.common.util.AreaPreferences;
import or.kr.airkorea.dq.AirWebviewTest;
import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.R;

@RunWith(AppTestRunner.class)
public class WebPagesTest {

    private static WebView web(Activity a) {
        return a.findViewById(R.id.web_view_webview);
    }

    /**
     * Calls the registered client's shouldOverrideUrlLoading directly instead of loading the URL,
     * so only the client's own routing runs.
     */
    private static void go(Activity a, String url) {
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
    }

    private static WebViewActivity popup() {
        Intent i = new Intent().putExtra("url", "https://m.dustinfo.example/notice/1").putExtra("title", "공지");
        // setup() drives the activity through create, start and resume, so the first page load is
        // already recorded when the test reads it.
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    private static EventActivity event() {
        Intent i = new Intent().putExtra("url", "https://m.airkorea.or.kr/event/7").putExtra("idx", "7");
        return Robolectric.buildActivity(EventActivity.class, i).setup().get();
    }

    @Test
    public void popupShowsTitleLoadsPageAsAppAndHomeCloses() {
        WebViewActivity a = popup();
        assertEquals("공지", ((TextView) a.findViewById(R.id.top_title_txt)).getText().toString());
        // The popup loads the given URL with "?APP_YN=Y" appended, so .../notice/1 becomes
        // .../notice/1?APP_YN=Y.
        assertEquals("https://m.dustinfo.example/notice/1?APP_YN=Y", shadowOf(web(a)).getLastLoadedUrl());
        a.findViewById(R.id.top_home_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void popupLinkRules() {
        WebViewActivity a = popup();
        go(a, "https://m.dustinfo.example/v/clip.mp4");
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // started by the go call just before it.
        assertEquals("video/mp4", shadowOf(a).getNextStartedActivity().getType());
        go(a, "tel:0212345678");
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        go(a, "market://details?id=x");
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=x", store.getDataString());
        go(a, "https://m.dustinfo.example/notice/2");
        assertEquals("https://m.dustinfo.example/notice/2?APP_YN=Y", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void linksWithNoAppToOpenThemOpenTheStoreOrNothing() {
        WebViewActivity a = popup();
        EventActivity e = event();
        // Set after both activities exist; from here these link schemes are expected to open the
        // matching store page instead.
        AirWebviewTest.onlyAStoreIsInstalled();
        for (Activity page : new Activity[] {a, e}) {
            go(page, "kakaolink://sendurl?msg=1");
            assertEquals("market://details?id=com.kakao.talk", shadowOf(page).getNextStartedActivity().getDataString());
            go(page, "storylink://posting?post=1");
            assertEquals("market://details?id=com.kakao.story", shadowOf(page).getNextStartedActivity().getDataString());
        }
        go(a, "airkorea://setting");
        assertNull(shadowOf(a).getNextStartedActivity());
        go(e, "mailto:help@airkorea.or.kr");
        assertNull(shadowOf(e).getNextStartedActivity());
    }

    @Test
    public void eventLoadsPageAndHideButtonHidesIt() {
        EventActivity a = event();
        // Unlike the popup, the event page loads its start URL unchanged.
        assertEquals("https://m.airkorea.or.kr/event/7", shadowOf(web(a)).getLastLoadedUrl());
        a.findViewById(R.id.bottom_btn1).performClick();
        // The first button stores the "idx" extra, "7", as hidden before finishing.
        assertTrue(new AreaPreferences(a).isEventHidden("7"));
        assertTrue(a.isFinishing());

        EventActivity b = event();
        b.findViewById(R.id.bottom_btn2).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void eventLinkRules() {
        EventActivity a = event();
        // A link off the event site leaves as an ACTION_VIEW intent with the same URL, while links
        // on the site stay in the WebView.
        go(a, "https://example.org/x");
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.org/x", out.getDataString());
        go(a, "https://m.airkorea.or.kr/event/8");
        assertEquals("https://m.airkorea.or.kr/event/8?APP_YN=Y", shadowOf(web(a)).getLastLoadedUrl());
        // The e.php page gets "?v=1" instead of the "?APP_YN=Y" that other site pages get.
        go(a, "https://m.airkorea.or.kr/e.php");
        assertEquals("https://m.airkorea.or.kr/e.php?v=1", shadowOf(web(a)).getLastLoadedUrl());
    }
}
