/*
 * Builds the two WeChat OAuth addresses as plain strings from a fixed app id, secret and API root,
 * handed out as one lazily created instance. Values are joined exactly as given, so code, token
 * and openid must already be fit for a query string.
 */
package com.torvaro.mall.net;

/**
 * Builds the WeChat sign-in addresses that the WeChat tasks fetch through NetManager.
 */
public class RequestPort {

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	private static final String WX_API = "https://api.weixin.qq.com/sns";

	private static RequestPort instance;

	public static synchronized RequestPort getInstance() {
		if (instance == null) {
			instance = new RequestPort();
		}
		return instance;
	}

	/** the address that trades a sign-in code for an access token */
	public String getWXAccesstoken(String code) {
		// For example, code abc gives
		// .../sns/oauth2/access_token?appid=…&secret=…&code=abc&grant_type=authorization_code.
		return WX_API + "/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code
				+ "&grant_type=authorization_code";
	}

	/** the address of the signed-in user's profile */
	public String getWXUserInfo(String accessToken, String openid) {
		return WX_API + "/userinfo?access_token=" + accessToken + "&openid=" + openid;
	}
}
