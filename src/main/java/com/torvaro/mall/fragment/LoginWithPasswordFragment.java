/*
 * Password login page. The phone field is prefilled from the newInstance argument. Pressing login
 * checks the inputs, hashes the password with md5 and runs LoginTask. On ret 0 the returned token,
 * site id, user id and user tag are stored through SPHelper, and the hosting activity finishes
 * with result code 2000. Any other code shows a message instead.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.LoginTask;
import com.torvaro.mall.utils.ContentUtil;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

/**
 * 密码登录: the phone from the login screen and its password (md5), through LoginTask.
 */
public class LoginWithPasswordFragment extends BaseFragment implements View.OnClickListener {

	private EditText phoneView, passwordView;

	public static LoginWithPasswordFragment newInstance(String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		LoginWithPasswordFragment fragment = new LoginWithPasswordFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_with_password, container, false);
		phoneView = (EditText) view.findViewById(R.id.phoneView);
		// Prefilled from the argument; a missing argument leaves the field empty.
		phoneView.setText(getArguments().getString("phone"));
		passwordView = (EditText) view.findViewById(R.id.passwordView);
		view.findViewById(R.id.loginButton).setOnClickListener(this);
		return view;
	}

	/**
	 * Empty because this page loads nothing when it becomes visible.
	 */
	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View v) {
		// Spaces are removed before the length check, so a number typed as "138 0000 0000" still
		// counts as 11 characters.
		String phone = ContentUtil.deleteSpace(phoneView.getText().toString());
		String password = passwordView.getText().toString();
		// Only the length is checked, so any 11 characters pass.
		if (phone.length() != 11) {
			ToastUtils.makeText(getActivity(), getString(R.string.str_error_phone)).show();
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.makeText(getActivity(), "请输入密码").show();
		} else {
			// The task receives the trimmed phone and the md5 of the password, never the typed
			// password text.
			new LoginTask(new Callback<OtherLoginBean>() {
				@Override
				public void onFinish(OtherLoginBean bean) {
					// The activity may be gone by the time the task finishes, and a null answer
					// gives nothing to act on, so both cases end quietly.
					if (bean == null || getActivity() == null) {
						return;
					}
					if (bean.getRet() == 0) {
						// The session values are saved before the activity closes, so whatever
						// receives result 2000 can already read them.
						SPHelper.setAccess_token(bean.getData().getAccess_token());
						SPHelper.setSite_id(bean.getData().getSite_id());
						SPHelper.setUid(bean.getData().getUser_id());
						SPHelper.setUserTag(bean.getData().getUser_tag());
						ToastUtils.makeText(getActivity(), "登录成功").show();
						getActivity().setResult(2000);
						getActivity().finish();
					} else if (bean.getRet() == 9000) {
						// 9000 gets its own message; every other failure code goes through
						// ErrorCode.msg.
						ToastUtils.makeText(getActivity(), "该账号不在白名单内").show();
					} else {
						ToastUtils.makeText(getActivity(), ErrorCode.msg(bean.getRet())).show();
					}
				}
			}, getActivity(), true).execute(phone, new Md5().md5s(password));
		}
	}
}
