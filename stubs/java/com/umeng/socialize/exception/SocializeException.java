// Stand-in for the old Umeng social SDK's SocializeException (no registry serves it); this stand-in
// never raises it, as no platform is contacted.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
