// Stand-in for the old Umeng social SDK's TencentWbShareContent (no registry serves it): the 腾讯微博 share content.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
