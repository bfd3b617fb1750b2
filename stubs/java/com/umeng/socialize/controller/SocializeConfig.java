// Stand-in for the old Umeng social SDK's SocializeConfig (no registry serves it): the platforms the
// share board offers; SSO handlers are taken and ignored, as no platform is contacted.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }
}
