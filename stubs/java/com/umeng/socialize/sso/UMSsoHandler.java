// Stand-in for the old Umeng social SDK's UMSsoHandler (no registry serves it): a platform's sign-in
// handler. No platform is contacted, so adding one changes nothing.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }
}
