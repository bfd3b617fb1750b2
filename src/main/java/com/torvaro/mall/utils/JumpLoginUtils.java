/*
 * Treats a user as logged in while a non-empty access token is stored. When the user is not logged
 * in, it opens LoginDialogActivity, either plainly or for a result, and returns true so that the
 * caller can stop its own action.
 */
package com.torvaro.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvaro.mall.LoginDialogActivity;

/**
 * The login gate: a user is logged in while an access token is stored; otherwise the login
 * screen is opened and the caller is told so (true).
 */
public class JumpLoginUtils {

	public static boolean isLogin() {
		return !TextUtils.isEmpty(SPHelper.getAccess_token());
	}

	public static boolean jumpLogin(Context context) {
		if (isLogin()) {
			return false;
		}
		Intent intent = new Intent(context, LoginDialogActivity.class);
		// A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
		// to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	/** as jumpLogin; an Activity gets the login's result under requestCode */
	public static boolean jumpLoginForResult(Context context, int requestCode) {
		if (isLogin()) {
			return false;
		}
		// Only an Activity can receive a result, so other contexts fall back to jumpLogin and
		// requestCode goes unused.
		if (!(context instanceof Activity)) {
			return jumpLogin(context);
		}
		((Activity) context).startActivityForResult(new Intent(context, LoginDialogActivity.class), requestCode);
		return true;
	}
}
