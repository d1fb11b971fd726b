/* Stand-in for the WeChat SDK (no registry serves it): only the members this app calls. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 好友，1 朋友圈，2 收藏 */
        public int scene;
    }
}
