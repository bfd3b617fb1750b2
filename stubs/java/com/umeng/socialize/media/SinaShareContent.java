// Stand-in for the old Umeng social SDK's SinaShareContent (no registry serves it): the 新浪微博 share content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
