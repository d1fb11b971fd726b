package cn.com.belterix.clover.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belterix.clover.R;

import com.widget.RotateImageView;

/**
 * 各界面布局中 include 的标题栏（widget_header）
 */
public class HeaderView {

    public interface OnButtonClickListener {
        /** 返回 true 时不关闭界面 */
        boolean onClick(View v);
    }

    private final Activity activity;
    private ViewType viewType;
    private OnButtonClickListener onButtonClickListener;
    private RotateImageView rivBack;
    private ImageView rivPlain;
    private TextView tvBack, tvClose, titleTv, operateTextView;

    public HeaderView(Activity activity) {
        this(activity, ViewType.SETTINGS_SON);
    }

    public HeaderView(Activity activity, ViewType viewType) {
        this.activity = activity;
        this.viewType = viewType;
    }

    public void onCreate(Bundle savedInstanceState) {
        rivBack = (RotateImageView) activity.findViewById(R.id.riv_back);
        rivPlain = (ImageView) activity.findViewById(R.id.riv_plain);
        tvBack = (TextView) activity.findViewById(R.id.tv_back);
        tvClose = (TextView) activity.findViewById(R.id.tv_close);
        titleTv = (TextView) activity.findViewById(R.id.tv_title);
        operateTextView = (TextView) activity.findViewById(R.id.widget_header_tweet_text_operate);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener == null || !onButtonClickListener.onClick(v)) {
                    activity.finish();
                }
            }
        };
        rivBack.setOnClickListener(back);
        tvBack.setOnClickListener(back);
        applyViewType();
    }

    private void applyViewType() {
        rivBack.setVisibility(viewType == ViewType.MAIN ? View.GONE : View.VISIBLE);
        rivPlain.setVisibility(viewType == ViewType.TWEET_PUB_NOTE ? View.VISIBLE : View.GONE);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(String title, ViewType viewType) {
        this.viewType = viewType;
        setTitle(title);
        applyViewType();
    }

    public RotateImageView getRivBack() {
        return rivBack;
    }

    public ImageView getRivPlain() {
        return rivPlain;
    }

    public TextView getTvBack() {
        return tvBack;
    }

    public TextView getTvClose() {
        return tvClose;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getOperateTextView() {
        return operateTextView;
    }
}
