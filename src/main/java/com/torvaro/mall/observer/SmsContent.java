/*
 * A ContentObserver whose onChange reads the newest SMS body from the inbox and copies the first
 * run of 4 to 6 digits into the given EditText, then moves the cursor to the end.
 */
package com.torvaro.mall.observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信观察者: when a new SMS arrives, the verification code in it is filled into the given field.
 */
public class SmsContent extends ContentObserver {

	private Activity activity;
	private EditText verifyText;

	public SmsContent(Handler handler, Activity activity, EditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Only the body column is fetched, sorted by date descending, so moveToFirst lands on
			// the latest message.
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// The first run of 4 to 6 digits wins. A body holding 123456789 yields 123456,
				// because the greedy quantifier stops at six.
				Matcher matcher = Pattern.compile("\\d{4,6}").matcher(cursor.getString(0));
				if (matcher.find()) {
					verifyText.setText(matcher.group());
					verifyText.setSelection(verifyText.getText().length());
				}
			}
		} catch (Exception e) {
			// Any failure is printed and the field is left as it was, and the cursor is still
			// closed in finally.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
