// Stand-in for the old Umeng social SDK's CircleShareContent (no registry serves it): the 微信朋友圈 share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
