// Stand-in for the old Umeng social SDK's QZoneShareContent (no registry serves it): the QQ空间 share content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
