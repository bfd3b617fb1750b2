/*
 * Lets the user type a password into a grid view. Once anything has been entered, it records in
 * SPHelper that a password has been set, returns result code 100 to the caller and closes.
 * initView scales the layout heights from the design values 378 and 80 using the stored width
 * scale rate. Here the entered text is used only for the empty check; nothing else from it is
 * kept.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jungly.gridpasswordview.GridPasswordView;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

/**
 * 修改手提费密码界面
 */
public class FetchPwdSettingEditActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Grid input read on confirm. An empty or null value keeps the screen open with a prompt
     * toast.
     */
    private GridPasswordView gpv_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_password_setting_edit);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        LinearLayout layout_bg=(LinearLayout) findViewById(R.id.layout_bg);
        // The background and both 80-unit views get their heights from AdapterUtils.getImageHeight
        // with the same width scale rate, so they scale together; each result is cast to int and
        // so truncated.
        layout_bg.getLayoutParams().height= (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),378);
        Button btn_ok=(Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_ok.getLayoutParams().height= (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),80);

        gpv_password=(GridPasswordView)findViewById(R.id.gpv_password);
        gpv_password.getLayoutParams().height= (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),80);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:{
                String password=gpv_password.getPassWord();
                if (TextUtils.isEmpty(password)){
                    ToastUtils.makeText(this,getResources().getString(R.string.str_fetch_password_input)).show();
                }else {
                    ToastUtils.makeText(this,getResources().getString(R.string.str_fetch_password_set_success)).show();
                    // The flag is set before setResult and finish, so a caller that checks
                    // SPHelper on return already sees it.
                    SPHelper.setHasSetFetchPwd(true);
                    setResult(100);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a screen started from this activity with request code 100 returns, this one closes as
        // well.
        if(requestCode==100){
            finish();
        }
    }
}
