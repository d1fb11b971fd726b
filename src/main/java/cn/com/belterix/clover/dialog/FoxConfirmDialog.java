package cn.com.belterix.clover.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class FoxConfirmDialog {
    private final AlertDialog.Builder builder;

    public FoxConfirmDialog(Context context, int titleRes, int messageRes) {
        builder = new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes);
    }

    public FoxConfirmDialog setOnPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(android.R.string.ok, listener);
        return this;
    }

    public FoxConfirmDialog setOnNegativeButtonClickListener(DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(android.R.string.cancel, listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
