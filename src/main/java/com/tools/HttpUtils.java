/*
 * Reads a URL's body as UTF-8 text, sending the caller's token as the Authorization header, and
 * exposes the host configured in Constants. httpGetForString waits up to 10 s to connect and 20 s
 * for each read. It turns any status outside 200–299 into an IOException naming the code and URL,
 * and it disconnects whether it returns or throws. readString copies the stream through an 8 KB
 * buffer until end of stream, then closes the stream.
 */
package com.tools;

import android.content.Context;

import cn.com.belterix.clover.manager.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /** 平台服务器地址 */
    public String getHost() {
        return Constants.host;
    }

    /** GET，token 作为 Authorization 头；非 2xx 或网络错误时抛出 IOException */
    public String httpGetForString(String token, Context context, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("Authorization", token);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + url);
            }
            return readString(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
