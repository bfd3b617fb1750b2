/*
 * A two-button dialog built from custom_dialog; the caller sets its text and a listener for the
 * answer.
 */
package com.torvaro.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvaro.mall.R;

/**
 * A question with 确定 and 取消; either button closes the dialog, then tells the listener.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private TextView content;
	private OnButtonClickListener onButtonClickListener;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// The layout is set in the constructor, so getContent and setContentText work before show.
		setContentView(R.layout.custom_dialog);
		content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public TextView getContent() {
		return content;
	}

	public void setContentText(String text) {
		content.setText(text);
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on either button, even when no listener is set.
		dismiss();
		if (onButtonClickListener == null) {
			return;
		}
		// Any view other than btn_ok counts as cancel.
		if (v.getId() == R.id.btn_ok) {
			onButtonClickListener.okClick();
		} else {
			onButtonClickListener.cancelClick();
		}
	}

	public interface OnButtonClickListener {
		void okClick();

		void cancelClick();
	}
}
