/*
 * Collects a card holder name, an ID number, a card number and a bank picked from a wheel, and
 * returns them to the caller. Bank names go from the bank_array resource into bankList. Both the
 * wheel adapter and the finish handler index that list, so wheel positions map one-to-one to list
 * entries. Pressing OK validates the inputs in a fixed order and stops at the first failure with a
 * toast. When all checks pass, a BankInfoBean is returned under the extra key bankBean with result
 * code 100, and the screen closes.
 */
package com.torvaro.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.bean.BankInfoBean;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.wheel.ListWheelAdapter;
import com.torvaro.mall.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe:添加银行卡类
 */
public class FetchAddBankCardActivity extends BaseAppCompatActivity implements View.OnClickListener {

	/**
	 * Filled once in initView and reused by every picker opened from selectBank, so it holds
	 * exactly the resource entries in resource order.
	 */
	private List<String> bankList = new ArrayList<String>();

	/**
	 * Holds the chosen bank name. In this class only the picker's finish button writes it, and OK
	 * reads its text as the bank name.
	 */
	private TextView text_sel_bank;

	private String[] bank_array;

	/** 持卡人 **/
	private EditText edit_card_owner;

	/** 身份证号 **/
	private EditText edit_verify_id;

	/** 银行卡号 **/
	private EditText edit_card_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fetch_add_bank_card);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one given to onPageEnd in onPause so the analytics page
		// start and end pair up.
		MobclickAgent.onPageStart("FetchAddBankCardActivity");
		MobclickAgent.onResume(FetchAddBankCardActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FetchAddBankCardActivity");
		MobclickAgent.onPause(FetchAddBankCardActivity.this);

	}

	/**
	 * 初始化
	 */
	private void initView() {
		bank_array = getResources().getStringArray(R.array.bank_array);
		// Copies the resource array into the list the wheel reads. For example, a five-entry array
		// gives wheel positions 0 to 4.
		for (String bank : bank_array) {
			bankList.add(bank);
		}

		text_sel_bank = (TextView) findViewById(R.id.text_sel_bank);

		RelativeLayout rl_bank_name = (RelativeLayout) findViewById(R.id.rl_bank_name);
		// Only the bank row and the OK button get click listeners. The other rows are only
		// resized.
		rl_bank_name.setOnClickListener(this);

		RelativeLayout rl_card_num = (RelativeLayout) findViewById(R.id.rl_card_num);

		RelativeLayout rl_verify_id = (RelativeLayout) findViewById(R.id.rl_verify_id);

		RelativeLayout rl_card_owner = (RelativeLayout) findViewById(R.id.rl_card_owner);

		UIResize.setLinearResizeUINew3(rl_card_owner, 640, 90);
		UIResize.setLinearResizeUINew3(rl_verify_id, 640, 90);
		UIResize.setLinearResizeUINew3(rl_card_num, 640, 90);
		UIResize.setLinearResizeUINew3(rl_bank_name, 640, 90);

		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		UIResize.setLinearResizeUINew3(btn_ok, 600, 80);
		btn_ok.setOnClickListener(this);

		edit_card_owner = (EditText) findViewById(R.id.edit_card_owner);
		edit_verify_id = (EditText) findViewById(R.id.edit_verify_id);
		edit_card_num = (EditText) findViewById(R.id.edit_card_num);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_bank_name:
			selectBank();
			break;
		case R.id.btn_ok:
			String card_owner = edit_card_owner.getText().toString();
			String verify_id = edit_verify_id.getText().toString();
			String card_num = edit_card_num.getText().toString();
			String bank_name = text_sel_bank.getText().toString();

			// The checks run in field order and each one returns early, so only the first problem
			// is reported.
			if (TextUtils.isEmpty(card_owner)) {
				ToastUtils.makeText(FetchAddBankCardActivity.this,
						getResources().getString(R.string.str_bank_card_input_owner)).show();
				return;
			}
			if (TextUtils.isEmpty(verify_id)) {
				ToastUtils.makeText(FetchAddBankCardActivity.this,
						getResources().getString(R.string.str_bank_card_input_verify_id)).show();
				return;
			}
			// Rejects ID numbers shorter than 18 characters: 17 fails and 18 passes. Longer input
			// and the character content are not checked here.
			if (verify_id.length() < 18) {
				ToastUtils.makeText(FetchAddBankCardActivity.this,
						getResources().getString(R.string.str_bank_card_input_verify_id_larger_18)).show();
				return;
			}
			if (TextUtils.isEmpty(card_num)) {
				ToastUtils.makeText(FetchAddBankCardActivity.this,
						getResources().getString(R.string.str_bank_card_input_card_num)).show();
				return;
			}
			// Blocks submission while the bank label is empty. Only the picker's finish button
			// sets it in this class.
			if (TextUtils.isEmpty(bank_name)) {
				ToastUtils.makeText(FetchAddBankCardActivity.this,
						getResources().getString(R.string.str_bank_card_input_name)).show();
				return;
			}

			ToastUtils.makeText(FetchAddBankCardActivity.this,
					getResources().getString(R.string.str_bank_card_add_success)).show();
			// The bean carries the strings exactly as entered, with no trimming.
			BankInfoBean bean = new BankInfoBean(card_owner, verify_id, card_num, bank_name);
			Intent intent = new Intent();
			intent.putExtra("bankBean", bean);
			// The result code is 100, not RESULT_OK, so a caller must compare against 100 before
			// reading the bean.
			setResult(100, intent);
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择银行
	 */
	private void selectBank() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view_select_bank = inflater.inflate(R.layout.view_select_bank, null);

		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view_select_bank);

		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero x and y offsets pins the sheet flush to the lower edge of
		// the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		dialog.show();

		TextView text_cancel = (TextView) view_select_bank.findViewById(R.id.text_cancel);
		TextView text_finish = (TextView) view_select_bank.findViewById(R.id.text_finish);

		final WheelView wheel_bank = (WheelView) view_select_bank.findViewById(R.id.wheel_bank);
		UIResize.setLinearResizeUINew3(wheel_bank, 220, 300);

		ListWheelAdapter<String> adapter_bank = new ListWheelAdapter<String>(FetchAddBankCardActivity.this, bankList);
		adapter_bank.setTextSize(18);
		adapter_bank.setTextColor(getResources().getColor(R.color.gray_other2));
		wheel_bank.setViewAdapter(adapter_bank);
		// The wheel resets to the first bank every time the picker opens, so an earlier choice is
		// not preselected.
		wheel_bank.setCurrentItem(0);

		text_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wheel index is used directly on bankList because the adapter was built on
				// that same list.
				int currentPosition = wheel_bank.getCurrentItem();
				String selBank = bankList.get(currentPosition);
				text_sel_bank.setText(selBank);
				dialog.dismiss();
			}
		});

		text_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the other screens, only the first back-key event finishes with the right-slide
		// animation, and super still handles every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);

	}

}
