package com.torvaro.mall.constant;

/**
 * The message shown for a reply's non-zero ret code.
 */
public class ErrorCode {

	public static String msg(int ret) {
		switch (ret) {
		case 100:
			return "登录信息已过期，请重新登录";
		default:
			return "操作失败，请稍后重试(" + ret + ")";
		}
	}
}
