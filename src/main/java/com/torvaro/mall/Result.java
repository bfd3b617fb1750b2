/*
 * Splits the raw text on ";" and keeps the resultStatus value with braces stripped, so
 * "resultStatus={9000}" yields "9000". The field stays null for empty input or when no such part
 * exists.
 */
package com.torvaro.mall;

import android.text.TextUtils;

/**
 * 支付宝支付结果：从 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}" 中取出
 * resultStatus（"9000" 支付成功，"8000" 等待确认，其它为未支付）
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
	}
}
