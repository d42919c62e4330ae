// Stand-in for the Umeng social SDK on this host.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** No SSO handler is registered on this host, so there is none for any request code. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
