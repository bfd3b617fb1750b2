/*
 * Collects free-text feedback and posts it to the feedback endpoint with the stored access token,
 * user id, the fixed channel "Android" and the app's version code. init reads the version code
 * once in onCreate, before commit can be tapped. commit rejects empty text, and feedback sends the
 * request. A reply whose ret is "0" shows a success toast and closes the screen with the
 * right-push animation. Any other reply, or a network error, leaves the screen open with the text
 * still in place.
 */
package com.torvaro.mall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.BaseBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseAppCompatActivity {
    private EditText edit_feedback;
    /**
     * Version code of the installed package, read in init and sent as the version field of every
     * feedback request.
     */
    private int versionCodeLocal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        init();
    }

    private void init() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCodeLocal = packageInfo.versionCode;
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key closes the screen, so auto-repeat events
        // don't call finish again; the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler for the submit view. TextUtils.isEmpty only rejects a zero-length string, so
     * text made only of spaces is still sent.
     */
    public void commit(View view) {
        String feed_info = edit_feedback.getText().toString();
        if (!TextUtils.isEmpty(feed_info)) {
            feedback(feed_info);
        } else {
            ToastUtils.makeText(this, getResources().getString(R.string.feed_commit_notice)).show();
        }
    }

    private void feedback(String content) {
        Map<String, String> body = new HashMap<>();
        body.put("access_token", SPHelper.getAccess_token());
        body.put("content", content);
        body.put("user_id", SPHelper.getUid());
        body.put("channel", "Android");
        // Every field is sent as a string form value, so the version code is converted here, e.g.
        // 42 becomes "42".
        body.put("version", String.valueOf(versionCodeLocal));
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_FEEDBACK, BaseBean.class, body, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            // Errors are ignored: no toast is shown, and the user can tap submit again.
            @Override
            public void onError(VolleyError error) {
            }
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = (BaseBean) result;
                // ret is compared as a string; a null bean or any other ret value, such as "1",
                // does nothing.
                if (baseBean != null && baseBean.getRet().equals("0")) {
                    ToastUtils.makeText(FeedbackActivity.this, getResources().getString(R.string.feed_commit_success)).show();
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
    }
}
