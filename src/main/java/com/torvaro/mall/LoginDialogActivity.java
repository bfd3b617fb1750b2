package com.torvaro.mall;

import android.os.Bundle;

/**
 * The login host: its container R.id.login_content holds the login pages (LoginFragment and the
 * pages it switches to). JumpLoginUtils opens it for a user who is not logged in.
 */
public class LoginDialogActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
	}
}
