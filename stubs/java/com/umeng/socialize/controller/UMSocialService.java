// Stand-in for the Umeng social SDK on this host.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

/** A share/sign-in controller. */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
