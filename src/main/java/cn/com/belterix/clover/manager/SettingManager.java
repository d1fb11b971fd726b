package cn.com.belterix.clover.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取登录（不在本模块内）写入 SharedPreferences "settings" 的用户信息
 */
public class SettingManager {
    public static final String PREFS = "settings";
    private final SharedPreferences prefs;

    public SettingManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getPlatFormToken() {
        return prefs.getString("platformToken", "");
    }

    public long getUid() {
        return prefs.getLong("uid", 0);
    }
}
