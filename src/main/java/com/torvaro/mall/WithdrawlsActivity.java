/*
 * All three server calls go through post with the access token plus extra fields: the way list,
 * adding a way, and applying. post hands the WithdrawBean to onResult together with the request
 * url. onResult shows errors, opens the success dialog for an application, and otherwise makes the
 * last listed way the current account in wayId. The way list is fetched on open. A card returned
 * by FetchAddBankCardActivity is posted to the add call, and its response updates the shown card
 * the same way.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.BankInfoBean;
import com.torvaro.mall.bean.WithdrawBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.widget.WithdrawSuccessDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现：选择（添加）提现银行卡，输入金额后提交提现申请；成功后 WithdrawSuccessDialog 以结果 100 关闭本页
 */
public class WithdrawlsActivity extends BaseAppCompatActivity implements View.OnClickListener {

	private TextView text_withdraw_way;
	private EditText edit_money;
	/** 当前提现账户 */
	private String wayId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_withdrawls);
		setTitle("提现");
		text_withdraw_way = (TextView) findViewById(R.id.text_withdraw_way);
		text_withdraw_way.setOnClickListener(this);
		edit_money = (EditText) findViewById(R.id.edit_money);
		Button btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
		btn_withdraw.setOnClickListener(this);
		// Fetches the saved ways on open, so wayId is already set if the user has one.
		post(ApiDefine.KRAPI_GET_WITHDRAW_WAY_LIST, params());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_withdraw_way:
			// Request code 100; onActivityResult checks only the result code, not this request
			// code.
			startActivityForResult(new Intent(this, FetchAddBankCardActivity.class), 100);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_withdraw:
			String money = edit_money.getText().toString();
			// Only emptiness is checked; the amount is sent as typed.
			if (TextUtils.isEmpty(money)) {
				ToastUtils.makeText(this, getResources().getString(R.string.str_withdraw_input_money)).show();
			} else if (wayId == null) {
				ToastUtils.makeText(this, getResources().getString(R.string.str_withdraw_add_card)).show();
			} else {
				Map<String, String> params = params();
				params.put("money", money);
				params.put("way_id", wayId);
				post(ApiDefine.KRAPI_WITHDRAW_APPLY, params);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 with data is taken as a newly entered card, and its four fields are
		// posted to the add call.
		if (resultCode == 100 && data != null) {
			BankInfoBean bean = (BankInfoBean) data.getSerializableExtra("bankBean");
			Map<String, String> params = params();
			params.put("bank_card_owner", bean.getBank_card_owner());
			params.put("bank_card_ower_verify_id", bean.getBank_card_ower_verify_id());
			params.put("bank_card_num", bean.getBank_card_num());
			params.put("bank_name", bean.getBank_name());
			post(ApiDefine.KRAPI_WITHDRAW_WAY_ADD, params);
		}
	}

	/**
	 * A fresh map on every call, so fields one caller adds never reach another request.
	 */
	private Map<String, String> params() {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		return params;
	}

	private void post(final String url, Map<String, String> params) {
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(url, WithdrawBean.class, params, true, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				if (data instanceof WithdrawBean) {
					// The url is captured so onResult knows which request answered. A failed
					// request reaches the empty onError and shows nothing.
					onResult(url, (WithdrawBean) data);
				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}

	private void onResult(String url, WithdrawBean bean) {
		if (bean.getRet() != 0) {
			// The server's message wins, and an empty one falls back to ErrorCode's text for the
			// code.
			ToastUtils.makeText(this, TextUtils.isEmpty(bean.getMsg()) ? ErrorCode.msg(bean.getRet()) : bean.getMsg()).show();
		} else if (ApiDefine.KRAPI_WITHDRAW_APPLY.equals(url)) {
			// A successful application only opens the dialog; wayId and the card text stay as they
			// were.
			WithdrawSuccessDialog dlg = new WithdrawSuccessDialog(this, R.style.CustomDialog);
			dlg.show();
			dlg.setContent(getResources().getString(R.string.str_withdraw_success));
		} else if (bean.getData() != null && bean.getData().getLists() != null && bean.getData().getLists().size() > 0) {
			// 显示最近添加的银行卡
			List<WithdrawBean.Way> ways = bean.getData().getLists();
			// The last entry in the list is taken as the current account.
			WithdrawBean.Way way = ways.get(ways.size() - 1);
			wayId = way.getId();
			String num = way.getBank_card_num();
			// Example: number "12345678" shows as "（尾号5678）". Math.max keeps a number shorter than
			// four digits whole instead of failing.
			text_withdraw_way.setText(way.getBank_name() + "（尾号" + num.substring(Math.max(0, num.length() - 4)) + "）");
		}
	}
}
