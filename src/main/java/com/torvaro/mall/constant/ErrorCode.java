/*
 * Maps a ret code to a fixed Chinese message meant to be shown to the user.
 */
package com.torvaro.mall.constant;

/**
 * The message shown for a reply's non-zero ret code.
 */
public class ErrorCode {

	public static String msg(int ret) {
		switch (ret) {
		case 100:
			return "登录信息已过期，请重新登录";
		case 1001:
			return "手机号格式错误";
		case 1002:
			return "该手机号未注册";
		case 1003:
			return "该手机号已注册";
		case 1004:
			return "手机号或密码错误";
		case 1005:
			return "验证码错误";
		case 1007:
			return "昵称不能为空";
		default:
			// Unlisted codes fall through to here; for example 2001 yields the generic retry text
			// ending in "(2001)".
			return "操作失败，请稍后重试(" + ret + ")";
		}
	}
}
