/* Stand-in for the WeChat SDK (no registry serves it): only the members this app calls. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
