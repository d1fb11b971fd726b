package cn.com.belterix.clover.album.tools;

import android.app.Activity;
import android.content.Intent;

import cn.com.belterix.clover.view.UploadWeikeView;

public class UIhelper {

    /** 选择视频，结果以 requestCode 0 返回 */
    public static void startTakeVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, 0);
    }

    public static void toUploadWeikeView(Activity activity) {
        activity.startActivity(new Intent(activity, UploadWeikeView.class));
    }
}
