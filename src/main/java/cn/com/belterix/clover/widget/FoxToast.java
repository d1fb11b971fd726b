package cn.com.belterix.clover.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示、警告与异常信息的 Toast
 */
public class FoxToast {

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showWarning(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showException(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showException(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
