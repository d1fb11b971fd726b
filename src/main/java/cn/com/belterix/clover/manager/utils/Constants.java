package cn.com.belterix.clover.manager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.enums.CustomVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 常量；服务器地址默认指向本机的替身服务器（stubs/server），登录后可改
 */
public class Constants {
    /** 教务（选课）服务器 */
    public static String jwHost = "http://127.0.0.1:8090";
    /** 教务服务器的 token */
    public static String leXueToken = "";
    /** 平台服务器（HttpUtils.getHost） */
    public static String host = "http://127.0.0.1:8090";
    public static final CustomVersion SCHOOL_TYPE = CustomVersion.DEFAULT;
    public static final String WEIXIN_APPID = "wx0000000000000000";

    public static String buildUpLoadWeikeUrl(String host, long uid) {
        return host + "/mobile/weike/upload.do?uid=" + uid;
    }

    /** 应用图标写成文件（只写一次），返回其路径 */
    public static String getDefaultLanucherBitmapPath(Context context) {
        File file = new File(context.getFilesDir(), "launcher.png");
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }
}
