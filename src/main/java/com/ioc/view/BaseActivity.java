/*
 * Calls ButterKnife.bind after a layout is set by resource id. Overloads that take a View are not
 * overridden and do not bind.
 */
package com.ioc.view;

import android.app.Activity;

import butterknife.ButterKnife;

/**
 * 设置布局后绑定子类的 @Bind 字段
 */
public class BaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
