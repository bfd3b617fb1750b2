/*
 * A Dialog that inflates its layout in onCreate, keeps the content TextView and dismisses itself
 * from the acknowledge button.
 */
package com.torvaro.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvaro.mall.R;

/**
 * 提示框：显示一段说明，点“我知道了”关闭（setContent 须在 show 之后调用）
 */
public class ProfitIntroductionDialog extends Dialog {
	/**
	 * Null until onCreate runs, which for a Dialog happens on the first show(), so setContent
	 * called earlier throws a NullPointerException.
	 */
	private TextView text_content;

	public ProfitIntroductionDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_withdraw_success);
		text_content = (TextView) findViewById(R.id.text_content);
		findViewById(R.id.text_has_known).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setContent(String content) {
		text_content.setText(content);
	}
}
