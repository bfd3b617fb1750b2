// Stand-in for the old Umeng social SDK's SinaSsoHandler (no registry serves it): the 新浪微博 handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
