/*
 * A plain ImageView for XML layouts. It has only the two-argument inflation constructor and adds
 * no behaviour.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 标题栏的图片按钮
 */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
