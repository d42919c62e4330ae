// Stand-in for the WeChat SDK on this host.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. */
public abstract class BaseResp {
}
