// Stand-in for the old Umeng social SDK's SocializeEntity (no registry serves it): handed to a
// share's completion listener; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
