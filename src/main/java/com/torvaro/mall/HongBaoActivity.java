/*
 * Joins the message titles one per line. Both buttons close the screen, and the action button
 * first opens btn_url in ShopWebViewActivity when that url is non-empty.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 红包提醒: the red-packet messages MainActivity found (extras messageIds, messageTitles), with a
 * button (buttonText) that opens the page btn_url.
 */
public class HongBaoActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao);
		ArrayList<String> titles = getIntent().getStringArrayListExtra("messageTitles");
		final String url = getIntent().getStringExtra("btn_url");
		String buttonText = getIntent().getStringExtra("buttonText");

		((TextView) findViewById(R.id.tv_hongbao_titles)).setText(titles == null ? "" : TextUtils.join("\n", titles));
		// A missing or empty buttonText keeps the label the layout defines.
		Button button = (Button) findViewById(R.id.btn_hongbao);
		if (!TextUtils.isEmpty(buttonText)) {
			button.setText(buttonText);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no url the click only closes the screen and opens nothing.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(HongBaoActivity.this, ShopWebViewActivity.class);
					intent.putExtra("shopUrl", url);
					startActivity(intent);
				}
				// Runs on both paths, so this screen never stays open behind the page it opened.
				finish();
			}
		});
		findViewById(R.id.iv_hongbao_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
