/*
 * Base for Robolectric tests. Before each test it starts SchoolServer on a free local port and
 * points Constants.host and jwHost at it. It also sets the token in Constants and writes
 * platformToken and uid 7 to the SettingManager preferences. After each test it stops the server.
 */
package cn.com.belterix.clover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.belterix.clover.manager.SettingManager;
import cn.com.belterix.clover.manager.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.SchoolServer;

/**
 * 测试基类：本机空闲端口上起替身服务器，服务器地址指向它，并写入登录信息（uid 7，token）
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static final String TOKEN = "test-token";
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port; the chosen port is read back through
        // server.port().
        server = new SchoolServer(0, TOKEN);
        Constants.jwHost = Constants.host = "http://127.0.0.1:" + server.port();
        Constants.leXueToken = TOKEN;
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingManager.PREFS, Context.MODE_PRIVATE)
                .edit().putString("platformToken", TOKEN).putLong("uid", 7).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 等后台工作完成，其间执行主线程上的消息 */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Allows 400 rounds of 25 ms, about 10 s, before failing. Each round first runs the tasks
        // posted to the main looper, such as callbacks from background work, and only then checks
        // the condition.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
