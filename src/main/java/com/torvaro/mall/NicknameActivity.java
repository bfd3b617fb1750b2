/*
 * Lets the user set a nickname and, once the server accepts it, starts over at the main screen. A
 * tap on the save button trims the typed text and rejects an empty value with a toast. Otherwise
 * the text is posted to the profile-update API, with this activity as the response listener, so
 * the parsed reply arrives in onSuccess. A zero ret marks the nickname as set in SPHelper,
 * finishes the activities tracked by MyActivityManager and opens MainActivity. Any other ret is
 * shown as the message ErrorCode maps it to.
 */
package com.torvaro.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;

import java.util.HashMap;
import java.util.Map;

public class NicknameActivity extends Activity implements View.OnClickListener, GsonRequestHelper.OnResponseListener {
    
    private EditText edit_user_name;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
    }
    
    /**
     * 初始化布局，数据源
     */
    private void init() {
        setContentView(R.layout.nickname);
        initPersonalModifyNameView();
    }
    
    /**
     * Passes fixed width and height pairs to UIResize for the title bar, the input row and the
     * save button; only the edit box is kept in a field for later reads.
     */
    private void initPersonalModifyNameView() {
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.rl_title), 640, 88);
        UIResize.setLinearResizeUINew3((LinearLayout) findViewById(R.id.layout_user_name), 640, 96);
        edit_user_name = (EditText) findViewById(R.id.edit_user_name);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        UIResize.setLinearResizeUINew3(btn_save, 590, 80);
        btn_save.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * 点击事件处理
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 保存昵称
                // Trimming first means input made only of spaces counts as empty and sends no
                // request.
                String username = edit_user_name.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.makeText(this, "请输入你的昵称").show();
                    return;
                }
                confirmModifyNickName(username);
                break;
            default:
                break;
        }
    }
    
    /**
     * 确认修改昵称
     * 
     * @param nickname
     */
    private void confirmModifyNickName(String nickname) {
        // One profile field changes per call: field names it, value carries the new text, and the
        // stored access token goes along with them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("field", "nickname");
        params.put("value", nickname);
        
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_USER_PROFILE, OtherLoginBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }
    
    @Override
    public void onError(VolleyError error) {
    }
    
    @Override
    public void onSuccess(Object data) {
        // Replies that are null or not an OtherLoginBean are dropped with no message, and the
        // screen stays open.
        if (data == null || !(data instanceof OtherLoginBean)) {
            return;
        }
        OtherLoginBean bean = (OtherLoginBean) data;
        int ret = bean.getRet();
        if (ret == 0) {
            SPHelper.setHaveNickName(true);
            ToastUtils.makeText(this, "保存成功").show();
            // Tracked activities are finished first, and then MainActivity is started from this
            // activity's context.
            MyActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(NicknameActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.makeText(this, ErrorCode.msg(ret)).show();
        }
    }
}
