/*
 * Starts with an empty list and fills it when ServiceTask finishes with the stored access token,
 * adding one row per item name.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvaro.mall.bean.SupportServiceBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.ServiceTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

/**
 * 支持系统: the supported services, listed by name (ServiceTask).
 */
public class SupportSystemActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_system);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.serviceListView)).setAdapter(adapter);
		new ServiceTask(new Callback<SupportServiceBean>() {
			@Override
			public void onFinish(SupportServiceBean bean) {
				// A null result leaves the list empty and shows no message.
				if (bean == null) {
					return;
				}
				// ret 0 with null data also adds nothing. Any non-zero ret shows ErrorCode's text
				// for that code.
				if (bean.getRet() == 0 && bean.getData() != null) {
					for (SupportServiceBean.SupportServiceItem item : bean.getData()) {
						adapter.add(item.getName());
					}
				} else {
					ToastUtils.makeText(SupportSystemActivity.this, ErrorCode.msg(bean.getRet())).show();
				}
			}
		}, this, true).execute(SPHelper.getAccess_token());
	}
}
