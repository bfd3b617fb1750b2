/*
 * Result dialog that sizes its background, button and title image through UIResize in onCreate and
 * takes its message through setContent. A click on its button cancels the dialog, sets result 100
 * on the owning activity and finishes that activity. The context must be an Activity for that
 * click, and setContent works only after onCreate has found text_content.
 */
package com.torvaro.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.utils.UIResize;

public class WithdrawSuccessDialog extends Dialog implements View.OnClickListener {
    private TextView text_content;
    private Context context;

    public WithdrawSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_success);
        // Stored in a field so setContent can reach it later; until onCreate runs it is null.
        text_content = (TextView) findViewById(R.id.text_content);
        RelativeLayout dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        TextView text_has_known = (TextView) findViewById(R.id.text_has_known);
        UIResize.setLinearResizeUINew3(dialog_bg, 500, 320);
        // The dialog itself is the listener, and onClick tells the button apart by its id.
        text_has_known.setOnClickListener(this);
        UIResize.setRelativeResizeUINew3(text_has_known, 500, 60);
        ImageView img_title = (ImageView) findViewById(R.id.img_title);
        UIResize.setRelativeResizeUINew3(img_title, 92, 92);
    }

    public void setContent(String content){
        text_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_has_known:
                // The dialog is cancelled before the owning activity gets result 100 and finishes.
                // Any activity that started it for a result then receives code 100.
                cancel();
                ((Activity)context).setResult(100);
                ((Activity)context).finish();
                break;
        }
    }
}
