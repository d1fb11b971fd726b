package cn.com.belterix.clover;

import android.app.Application;

import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.entity.User;
import cn.com.belterix.clover.manager.RemoteManager;
import cn.com.belterix.clover.manager.SettingManager;

import com.tools.HttpUtils;
import com.utils.BitmapManager;

/**
 * 应用入口：启动时建好各个管理器，供各界面通过 getInstance() 取用
 */
public class AppContext extends Application {
    private static AppContext instance;
    private SettingManager settingManager;
    private BitmapManager bitmapManager;
    private RemoteManager remoteManager;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settingManager = new SettingManager(this);
        bitmapManager = new BitmapManager(this);
        remoteManager = new RemoteManager();
        BeanFactoryProxy.register("httpUtils", new HttpUtils());
    }

    public SettingManager getSettingManager() {
        return settingManager;
    }

    /** 当前登录的用户 */
    public User getHost() {
        return new User(settingManager.getUid());
    }

    public BitmapManager getBitmapManager() {
        return bitmapManager;
    }

    public RemoteManager getRemoteManager() {
        return remoteManager;
    }

    /** -1 表示没有上传，否则为已发送的百分比 */
    public int getUploadWeikeState() {
        return remoteManager.getState();
    }
}
