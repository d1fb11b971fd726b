package cn.com.belterix.clover.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 网页中的 mCall：点击图片时打开图片；扫码结果由 setCode 存入，网页通过 getCode 读取
 */
public class JavascriptInterfacePay {
    private final Activity activity;
    private volatile String code;

    /** url：所在网页，图片的 src 已是完整地址，不需要它 */
    public JavascriptInterfacePay(Activity activity, String url) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onImageClick(String src) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(src), "image/*");
        activity.startActivity(intent);
    }

    public void setCode(String code) {
        this.code = code;
    }

    @JavascriptInterface
    public String getCode() {
        return code;
    }
}
