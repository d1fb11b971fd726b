/*
 * Stand-in for the WeChat SDK (no registry serves it): only the members this app calls.
 * Sent requests are kept in SENT instead of going to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    public static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return appId.equals(id);
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!appId.equals(registered)) {
                    return false;
                }
                SENT.add(req);
                return true;
            }
        };
    }
}
