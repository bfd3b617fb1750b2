/*
 * Handles both buttons in one onClick, using the phone number from the arguments with spaces
 * removed. The send-code button asks SendVerifyCodeTask for a code and starts a 60-second
 * countdown on sendCodeView only when ret is 0. The register button checks the code and password,
 * then sends the phone, the code, an MD5 of the password and the stored invite code to
 * RegisterTask. On ret 0 the returned token, site id, user id and tag are saved through SPHelper,
 * and the activity closes with result 2000; any other ret shows the message ErrorCode maps it to.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.RegisterTask;
import com.torvaro.mall.task.SendVerifyCodeTask;
import com.torvaro.mall.utils.ContentUtil;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.TimeCount;
import com.torvaro.mall.utils.ToastUtils;

/**
 * 新用户注册: a code sent to the phone (type 1), then the code and a password, through RegisterTask.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private String phone;
	private EditText codeView, passwordView;
	private Button sendCodeView;
	private TimeCount timeCount;

	public static RegisterFragment newInstance(String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		RegisterFragment fragment = new RegisterFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register, container, false);
		phone = ContentUtil.deleteSpace(getArguments().getString("phone"));
		((TextView) view.findViewById(R.id.sendInfoView)).setText(phone);
		codeView = (EditText) view.findViewById(R.id.codeView);
		passwordView = (EditText) view.findViewById(R.id.passwordView);
		sendCodeView = (Button) view.findViewById(R.id.sendCodeView);
		sendCodeView.setOnClickListener(this);
		view.findViewById(R.id.registerButton).setOnClickListener(this);
		// Counts 60000 ms in 1000 ms steps on sendCodeView; it starts only after a code has been
		// sent.
		timeCount = new TimeCount(60000, 1000, sendCodeView);
		return view;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendCodeView) {
			new SendVerifyCodeTask(new Callback<OtherLoginBean>() {
				@Override
				public void onFinish(OtherLoginBean bean) {
					// Replies after the fragment has detached are ignored, since the toast and the
					// countdown need the activity.
					if (bean == null || getActivity() == null) {
						return;
					}
					if (bean.getRet() == 0) {
						timeCount.start();
					} else {
						ToastUtils.makeText(getActivity(), ErrorCode.msg(bean.getRet())).show();
					}
				}
			}, getActivity(), true).execute(phone, "1");
			return;
		}
		// Any click other than the send-code button is taken as the register button.
		String code = codeView.getText().toString().trim();
		// The password is not trimmed, so spaces count toward the six-character minimum; five
		// characters are refused before any request.
		String password = passwordView.getText().toString();
		if (TextUtils.isEmpty(code)) {
			ToastUtils.makeText(getActivity(), "请输入验证码").show();
		} else if (password.length() < 6) {
			ToastUtils.makeText(getActivity(), "密码至少6位").show();
		} else {
			// A null or empty invite code is sent as an empty string.
			String invite = IncidentRecordUtils.getTuiguangma();
			new RegisterTask(new Callback<OtherLoginBean>() {
				@Override
				public void onFinish(OtherLoginBean bean) {
					if (bean == null || getActivity() == null) {
						return;
					}
					if (bean.getRet() == 0) {
						// The session is saved before the activity finishes, so whoever reads
						// result 2000 finds the new login in SPHelper.
						SPHelper.setAccess_token(bean.getData().getAccess_token());
						SPHelper.setSite_id(bean.getData().getSite_id());
						SPHelper.setUid(bean.getData().getUser_id());
						SPHelper.setUserTag(bean.getData().getUser_tag());
						ToastUtils.makeText(getActivity(), "注册成功").show();
						getActivity().setResult(2000);
						getActivity().finish();
					} else {
						ToastUtils.makeText(getActivity(), ErrorCode.msg(bean.getRet())).show();
					}
				}
			}, getActivity(), true).execute(phone, code, new Md5().md5s(password), TextUtils.isEmpty(invite) ? "" : invite);
		}
	}
}
