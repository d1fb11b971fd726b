package cn.com.belterix.clover.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.belterix.clover.R;

/**
 * 分享弹窗：微信好友、朋友圈、微信收藏、浏览器，点击交给 listener
 */
public class ShareWindow extends PopupWindow {
    private static final int[] BUTTONS = {R.id.btn_weixin_friends, R.id.btn_weixin_timeline,
            R.id.btn_weixin_favorite, R.id.btn_browser};

    /** pageType：1 默认版，2 定制版（MMJY、SXJYZY），两者的分享项相同 */
    public ShareWindow(Activity context, int pageType, View.OnClickListener listener) {
        super(context.getLayoutInflater().inflate(R.layout.share_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int id : BUTTONS) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
