package com.torvaro.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.torvaro.mall.LoginDialogActivity;
import com.torvaro.mall.MyActivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login gate: no stored token opens the login host (a base screen with its toolbar); a token lets the user through. */
@RunWith(RobolectricTestRunner.class)
public class JumpLoginUtilsTest {

    @Test
    public void loggedOutUserIsSentToLoginAndLoggedInUserIsNot() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(JumpLoginUtils.isLogin());
        assertTrue(JumpLoginUtils.jumpLoginForResult(from, 1000));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), started.getComponent().getClassName());

        LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class, started).setup().get();
        assertNotNull(login.getSupportActionBar());
        assertNotNull(login.findViewById(com.torvaro.mall.R.id.login_content));
        MyActivityManager.getInstance().finishAllActivity();
        assertTrue(login.isFinishing());

        SPHelper.setAccess_token("token-1");
        assertTrue(JumpLoginUtils.isLogin());
        assertFalse(JumpLoginUtils.jumpLogin(from));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
