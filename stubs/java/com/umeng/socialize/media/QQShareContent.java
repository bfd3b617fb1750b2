// Stand-in for the old Umeng social SDK's QQShareContent (no registry serves it): the QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
