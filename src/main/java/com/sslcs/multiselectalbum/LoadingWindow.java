/*
 * Shows only a ProgressBar in a dialog that back presses and outside taps cannot dismiss. Code
 * must call dismiss() to close it.
 */
package com.sslcs.multiselectalbum;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 加载中的转圈窗口，盖在 parent 所在的界面上
 */
public class LoadingWindow extends Dialog {

    public LoadingWindow(Context context, View parent) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
