/*
 * Robolectric tests of the FleafWebView activity, opened with key_url, key_title and key_content
 * extras and observed through ShadowWebView. They check the headers and file-access settings of
 * the first load and drive the chrome client's progress and title callbacks by hand. They also
 * cover back navigation through history and then finishing, the share window's WeChat and browser
 * targets, and closing when no URL is given. The last test covers the JavaScript bridge mCall,
 * including a scan result coming back through onActivityResult.
 */
package cn.com.belterix.clover.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StandInTest;
import cn.com.belterix.clover.common.JavascriptInterfacePay;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class FleafWebViewTest extends StandInTest {
    private static final String URL = "http://127.0.0.1/notice.html";

    /**
     * setup() runs create, start, resume and visible, so the WebView has already loaded URL when
     * the tests assert.
     */
    private FleafWebView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FleafWebView.class)
                .putExtra("key_url", URL).putExtra("key_title", "通知").putExtra("key_content", "本周通知");
        return Robolectric.buildActivity(FleafWebView.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithTheTokenAndWalksBack() {
        FleafWebView activity = open();
        ShadowWebView web = shadowOf(activity.getmWebView());
        assertEquals(URL, web.getLastLoadedUrl());
        // The page must be requested with a fixed "from" header and a "token" header equal to the
        // TOKEN that StandInTest stores.
        assertEquals("4ye-client", web.getLastAdditionalHttpHeaders().get("from"));
        assertEquals(TOKEN, web.getLastAdditionalHttpHeaders().get("token"));
        assertFalse(activity.getmWebView().getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(activity.getmWebView().getSettings().getAllowUniversalAccessFromFileURLs());
        // Progress 100 must hide webProgress, and a received page title must replace the header
        // text.
        web.getWebChromeClient().onProgressChanged(activity.getmWebView(), 100);
        assertEquals(View.GONE, activity.webProgress.getVisibility());
        web.getWebChromeClient().onReceivedTitle(activity.getmWebView(), "第二页");
        assertEquals("第二页", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // While the WebView has history, back calls goBack exactly once and reveals tv_close. Once
        // history is empty, the same button finishes the activity instead.
        web.setCanGoBack(true);
        activity.findViewById(R.id.riv_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_close).getVisibility());
        web.setCanGoBack(false);
        activity.findViewById(R.id.riv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlWarnsAndCloses() {
        // With no extras at all, the activity shows uri_read_failed and finishes during setup.
        FleafWebView activity = Robolectric.buildActivity(FleafWebView.class).setup().get();
        assertEquals(activity.getString(R.string.uri_read_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesToWeixinFriendsAndTheBrowser() {
        FleafWebView activity = open();
        activity.getOperTv().performClick();
        assertTrue(activity.shareWindow.isShowing());
        activity.shareWindow.getContentView().findViewById(R.id.btn_weixin_friends).performClick();
        // The test reads the last request recorded in WXAPIFactory.SENT, which is the one this tap
        // produced. Its scene must be 0, and it must carry the page URL, the title extra and the
        // content extra.
        SendMessageToWX.Req req = WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
        assertEquals(0, req.scene);
        assertEquals(URL, req.message.mediaObject.webpageUrl);
        assertEquals("通知", req.message.title);
        assertEquals("本周通知", req.message.description);
        // Only the presence of thumbData is checked, not its bytes.
        assertNotNull(req.message.thumbData);

        // The share window is opened again before the second target is tapped.
        activity.getOperTv().performClick();
        activity.shareWindow.getContentView().findViewById(R.id.btn_browser).performClick();
        // The browser target must start an ACTION_VIEW intent whose data is the page URL.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(URL), browser.getData());
    }

    @Test
    public void bridgeTakesImageClicksAndScanResults() {
        FleafWebView activity = open();
        ShadowWebView web = shadowOf(activity.getmWebView());
        // When the page finishes, the activity loads a javascript: URL that routes image clicks to
        // mCall.onImageClick. That is why the last loaded URL is this script and not the page.
        web.getWebViewClient().onPageFinished(activity.getmWebView(), URL);
        assertTrue(web.getLastLoadedUrl().contains("mCall.onImageClick(this.src)"));
        JavascriptInterfacePay bridge = (JavascriptInterfacePay) web.getJavascriptInterface("mCall");
        // Calls the bridge directly, as the page's script would. The activity must then start an
        // activity whose data is the image URL.
        bridge.onImageClick("http://127.0.0.1/a.png");
        assertEquals(Uri.parse("http://127.0.0.1/a.png"), shadowOf(activity).getNextStartedActivity().getData());

        // A result for request code 1 with result code 100 and a "result" extra must make the page
        // run Repair.scanBarCode(). It must also leave the code on the bridge, where getCode
        // returns it.
        activity.onActivityResult(1, 100, new Intent().putExtra("result", "R-2026"));
        assertEquals("javascript:Repair.scanBarCode()", web.getLastLoadedUrl());
        assertEquals("R-2026", bridge.getCode());
    }
}
