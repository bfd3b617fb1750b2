/*
 * Shows the title extra in the action bar and the content extra in the text view; either may be
 * absent.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 常见问题详情：显示 extras "title" 与 "content"
 */
public class FetchInstroducionDetailActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fetch_introduction_detail);
		setTitle(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.text_content)).setText(getIntent().getStringExtra("content"));
	}
}
