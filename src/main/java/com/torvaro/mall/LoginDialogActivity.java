/*
 * The carousel pages are three LoginMainFragment instances built by position. LoginFragment is
 * added to the panel only on a fresh start, because after recreation the fragment manager restores
 * the one already there. The UMSocialService created here is handed out through getmController.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torvaro.mall.fragment.LoginFragment;
import com.torvaro.mall.fragment.LoginMainFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The login screen: the landing carousel (LoginMainFragment pages) behind the login panel
 * (R.id.login_content, LoginFragment first). A login ends it with result 2000; so does a start
 * with the extra finish=true, which ForgetPasswordActivity sends once the reset has logged in.
 */
public class LoginDialogActivity extends BaseAppCompatActivity {

	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView, so a finish=true start never builds the layout and
		// mController stays null.
		if (getIntent().getBooleanExtra("finish", false)) {
			setResult(2000);
			finish();
			return;
		}
		setContentView(R.layout.login_dialog);
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		ViewPager loginPager = (ViewPager) findViewById(R.id.loginPager);
		loginPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return LoginMainFragment.createInstance(position);
			}

			@Override
			public int getCount() {
				// Fixed page count, so createInstance only ever receives positions 0 to 2.
				return 3;
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.login_content, new LoginFragment()).commit();
		}
	}

	public UMSocialService getmController() {
		return mController;
	}
}
