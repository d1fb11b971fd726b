/*
 * Shows a web page whose URL comes in the intent, inside a header bar with back, close and share
 * controls. The page is loaded with extra "from" and "token" headers. Back presses, from the key
 * or the header, all go through goBack. goBack reveals a close button once there is page history,
 * then either hands control to a left JS callback listener or steps back through the WebView
 * history, finishing when none is left. The share button likewise defers to a right listener if
 * one is set, otherwise it opens ShareWindow. After every page load, an injected script routes
 * image clicks to the "mCall" interface object.
 */
package cn.com.belterix.clover.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.common.JavascriptInterfacePay;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.utils.MapUtils;
import cn.com.belterix.clover.utils.WeixinShareUtils;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;
import cn.com.belterix.clover.widget.ShareWindow;
import cn.com.belterix.clover.widget.ViewType;

import com.ioc.view.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * WebViewActivity
 */
public class FleafWebView extends BaseActivity {

    public static final int SHARE_SUCCESS = 2;
    public static final int SHARE_FAIL = -2;

    /**
     * Lets outside code take over a header button; the activity passes itself so the listener can
     * reach doJavascript, getmWebView or getOperTv.
     */
    public interface JsCallbackListenner{
        void onJsCallback(FleafWebView view);
    }
    private HeaderView headerView;
    private String webTitle, url;
    private IWXAPI wxApi;

    @Bind(R.id.webProgress)
    ProgressBar webProgress;//网页加载的进度条
    @Bind(R.id.webview)
    WebView mWebView;
    boolean shareAble;
    String shareContent;
    String shareImagePath;
    ShareWindow shareWindow;
    private InputMethodManager imm;
    private JavascriptInterfacePay javascriptInterfacePay;
    boolean isPayWeb;//是否是支付中心的界面
    TextView operTv;
    boolean isLoadDate;//是否直接加载数据
    private JsCallbackListenner rightJsCallbackListenner;
    private JsCallbackListenner leftJsCallbackListenner;

    private Handler mHandler = new MHandler(this);

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable; handleMessage checks for null before touching it.
     */
    static class MHandler extends Handler {
        WeakReference<FleafWebView> context;
        private MHandler(FleafWebView context) {
            this.context = new WeakReference<FleafWebView>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            FleafWebView activity = context.get();
            if(activity!=null){
                int what = msg.what;
            }
        }
    }
    /**
     * A registered right listener fully replaces the built-in share popup; doShare runs only while
     * it is null.
     */
    private View.OnClickListener onShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(rightJsCallbackListenner!=null){
                rightJsCallbackListenner.onJsCallback(FleafWebView.this);
            }else{
                doShare(v);
            }
        }
    };
    /**
     * Page type 2 is chosen for the MMJY and SXJYZY school versions and 1 for all others; item
     * clicks go to itemsOnClick, and the soft keyboard is closed as the popup appears.
     */
    private void doShare(View v) {
        int pageType = 1;
        if(Constants.SCHOOL_TYPE==CustomVersion.MMJY || Constants.SCHOOL_TYPE==CustomVersion.SXJYZY){
            pageType = 2;
        }
        shareWindow = new ShareWindow(FleafWebView.this, pageType, itemsOnClick);
        shareWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_webview);

        // An empty or missing key_url makes the activity toast and finish further down; the title,
        // content and image path may be null.
        webTitle = getIntent().getStringExtra("key_title");
        url=getIntent().getStringExtra("key_url");
        shareContent = getIntent().getStringExtra("key_content");
        shareImagePath = getIntent().getStringExtra("key_imagepath");
        isLoadDate = getIntent().getBooleanExtra("loadData", false);
        headerView = new HeaderView(this);
        headerView.onCreate(savedInstanceState);
        // Both back controls share goBack with the hardware back key, so they all behave the same.
        headerView.getRivBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        View tvBack = headerView.getTvBack();
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The API is registered once here with the app id and reused by every sharetoweixin call.
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID);
        wxApi.registerApp(Constants.WEIXIN_APPID);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Sharing defaults to on. For the bundled repair page the operate text is set blank, but
        // its click listener is still attached.
        shareAble = getIntent().getBooleanExtra("key_share_able", true);
        operTv = headerView.getOperateTextView();
        if (shareAble) {
            headerView.setTitle(webTitle, ViewType.SETTINGS_SON);
            if("file:///android_asset/repair/index.html".equals(url)){
                operTv.setText("");
            }else{
                operTv.setText(R.string.share);
            }
            operTv.setOnClickListener(onShareListener);
            operTv.setVisibility(View.VISIBLE);
        } else {
            headerView.setTitle(webTitle, ViewType.MAIN);
        }

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDefaultFontSize(15);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // These two setters exist only from API 16 on, so the call is guarded by the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setDownloadListener(new WebViewDownloadListener());

        isPayWeb = getIntent().getBooleanExtra("key_is_pay_web", false);
        // The interface gets the starting URL and is exposed to page scripts as "mCall". The
        // injected image-click script and the scan result in onActivityResult both depend on this
        // name.
        javascriptInterfacePay = new JavascriptInterfacePay(this,url);
        mWebView.addJavascriptInterface(javascriptInterfacePay, "mCall");

        if (!StringUtils.isEmpty(url)) {
            String platToken = AppContext.getInstance().getSettingManager().getPlatFormToken();
            // The platform token is read fresh on each create and sent as a header alongside
            // "from", not in the URL.
            mWebView.loadUrl(url,(Map) MapUtils.toHashMap("from", "4ye-client", "token", platToken));
        }else {
            FoxToast.showException(this, R.string.uri_read_failed, Toast.LENGTH_SHORT);
            finish();
        }

    }

    /**
     * When history exists, the close button is shown and the title is re-anchored right of it;
     * this runs even if a left listener then takes over. For example, on the second page one press
     * shows close and returns to page one. A press on page one, with no listener, finishes the
     * activity.
     */
    public void goBack() {
        if(mWebView.canGoBack()){
            View tvClose = headerView.getTvClose();
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWebPage();
                }
            });
            TextView tvTitle = headerView.getTitleTv();
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            param.addRule(RelativeLayout.RIGHT_OF,R.id.tv_close);
            tvTitle.setLayoutParams(param);
        }
        if(leftJsCallbackListenner!=null){
            leftJsCallbackListenner.onJsCallback(this);
        }else{
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }else {
                finishWebPage();
            }
        }
    }

    /**
     * WebView.onPause is called through reflection; any failure is only printed, so finish() still
     * runs.
     */
    private void finishWebPage() {
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;

        // Back is always consumed (true) so the system never closes the activity directly; other
        // keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            goBack();
            result= true;
        }else {
            result=super.onKeyDown(keyCode, event);
        }

        return result;
    }

    // 显示隐藏分享按钮
    public void showShareButton(boolean isShow) {
        headerView.getOperateTextView().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Every received title is stored in webTitle, which later serves as the share title and
     * fallback share text. Titles containing "about:", such as about:blank, are kept out of the
     * header.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            webTitle = title;
            if (!title.contains("about:")) {
                headerView.setTitle(title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Geolocation is granted to every origin, with retain set to false, so the grant is
            // not remembered across prompts.
            callback.invoke(origin, true, false);
        }

        // 显示进度
        @Override
        public void onProgressChanged(WebView webView, int loadProgress) {
            // The bar is hidden at 100 and made visible again by onPageStarted on the next load.
            webProgress.setProgress(loadProgress);
            if(loadProgress==100){
                webProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, loadProgress);
        }
    };

    public void showProgressBar(boolean isShow){
    }

    /**
     * Downloads are not handled in-app; the URL is handed to whichever app answers ACTION_VIEW.
     */
    private class WebViewDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /**
     * 分享框监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Weixin scene numbers are 0 for the friends button, 1 for timeline and 2 for
            // favorite.
            switch (v.getId()) {
                case R.id.btn_weixin_friends: // 微信好友
                    sharetoweixin(0);
                    break;
                case R.id.btn_weixin_timeline: // 微信朋友圈
                    sharetoweixin(1);
                    break;
                case R.id.btn_weixin_favorite: // 微信收藏
                    sharetoweixin(2);
                    break;
                case R.id.btn_browser:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The browser opens the starting url, not the page currently shown; with no
                    // browser installed a warning toast appears instead.
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try{
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        FoxToast.showWarning(FleafWebView.this, R.string.ex_not_found_brower, Toast.LENGTH_SHORT);
                    }
                    break;

                default:
                    break;
            }

            // The popup closes after any click, including ids that match no case.
            shareWindow.dismiss();
        }
    };

    /**
     * An empty shareContent is replaced by webTitle and keeps that value for later shares. The
     * image is the disk-cache file for shareImagePath when one is found. If there is no image path
     * or no cached file, the default launcher bitmap path is used.
     */
    private void sharetoweixin(int scene) {
        if(TextUtils.isEmpty(shareContent)){
            shareContent = webTitle;
        }
        String sharePath;
        if(!StringUtils.isEmpty(shareImagePath)){
            String imagePath = AppContext.getInstance().getBitmapManager().getBitmapFilePathFromDiskCache(shareImagePath);
            if(!StringUtils.isEmpty(imagePath)){
                sharePath = imagePath;
            }else{
                sharePath = Constants.getDefaultLanucherBitmapPath(this);
            }
        }else{
            sharePath = Constants.getDefaultLanucherBitmapPath(this);
        }
        WeixinShareUtils.WebPage(wxApi, scene, url, webTitle,shareContent,sharePath);
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Defers to the default behaviour, so links keep loading inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            addImageClickListener();
        }

        // 注入js函数监听
        private void addImageClickListener() {
            // Sets onclick on every img present at injection time, passing its src to
            // mCall.onImageClick; images added later get no handler.
            mWebView.loadUrl("javascript:(function(){"
                    + "var elements = document.getElementsByTagName(\"img\");"
                    + "for(var i=0;i<elements.length;i++)"
                    + "{"
                    + "elements[i].onclick=function(){"
                    + "mCall.onImageClick(this.src);"
                    + "}"
                    + "}"
                    + "})()");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with onProgressChanged, which hides the bar again at 100.
            webProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

    }
    /**
     * Only resultCode 100 with non-null extras is acted on. The "result" string, defaulting to "",
     * is stored on the interface first. Only then is the page's Repair.scanBarCode() called, so
     * the code is already set when the script runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==100 && data!=null){
            if(data.getExtras()!=null){
                String code = data.getExtras().getString("result","");
                javascriptInterfacePay.setCode(code);
                mWebView.loadUrl("javascript:Repair.scanBarCode()");
            }
        }
    }
    /**
     * The WebView is paused and resumed together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    public TextView getOperTv() {
        return operTv;
    }

    /**
     * Runs the given script text in the current page by prefixing "javascript:"; the caller must
     * supply a complete call such as "foo()".
     */
    public void doJavascript(String jsFunction) {
        mWebView.loadUrl("javascript:" + jsFunction);
    }

    public void setRightJsCallbackListenner(JsCallbackListenner rightJsCallbackListenner) {
        this.rightJsCallbackListenner = rightJsCallbackListenner;
    }

    public void setLeftJsCallbackListenner(JsCallbackListenner leftJsCallbackListenner) {
        this.leftJsCallbackListenner = leftJsCallbackListenner;
    }

    public WebView getmWebView() {
        return mWebView;
    }
}
