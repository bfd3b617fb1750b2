/*
 * Counts down on a button: each tick disables it and shows the whole seconds left, and the finish
 * enables it again with a resend label.
 */
package com.torvaro.mall.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The wait before a verification code may be asked again: the button is disabled and counts the
 * seconds down, then offers to send again.
 */
public class TimeCount extends CountDownTimer {

	private final Button button;

	public TimeCount(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division drops the fraction, so 59,400 ms left shows as 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText("重新获取");
	}
}
