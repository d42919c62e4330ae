// Stand-in for the Umeng social SDK on this host.
package com.umeng.socialize.sso;

import android.content.Intent;

/** Takes the result of a platform's SSO sign-in activity. */
public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
