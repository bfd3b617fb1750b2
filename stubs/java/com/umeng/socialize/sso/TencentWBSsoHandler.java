// Stand-in for the old Umeng social SDK's TencentWBSsoHandler (no registry serves it): the 腾讯微博 handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
