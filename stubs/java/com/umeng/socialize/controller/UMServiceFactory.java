// Stand-in for the old Umeng social SDK's UMServiceFactory (no registry serves it): hands out the
// share and sign-in service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
