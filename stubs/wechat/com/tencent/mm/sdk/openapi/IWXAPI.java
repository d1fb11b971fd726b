/*
 * Stand-in for the WeChat SDK (no registry serves it): only the members this app calls.
 * WXAPIFactory keeps every request sent, so that a run can see what was shared.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
