/*
 * Dialog showing a share prompt whose main button label is chosen from share_type. onCreate
 * inflates the layout, binds the views with Butter Knife and sets the label. The close button
 * dismisses the dialog. The share button cancels the dialog and then calls the registered
 * OnShareClickListener, which must be set through setOnShareClickListener before that button is
 * pressed.
 */
package com.torvaro.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvaro.mall.R;

import java.lang.ref.WeakReference;

public class TuWenShareDialog extends Dialog {

    /**
     * Read once, in onCreate. Only the values 0 to 4 select a label.
     */
    public int share_type;
    private OnShareClickListener onShareClickListener;
    @BindView(R.id.btn_close)
    View btn_close;
    @BindView(R.id.btn_go_wx_share)
    Button btn_share;
    @BindView(R.id.go_wx_share_know_more)
    LinearLayout go_wx_share_know_more;
    /**
     * Only the three-argument constructor sets this; the other constructors leave it null.
     */
    private WeakReference<Context> context;// 启动该dialog的上下文


    /**
     * This constructor and the protected one leave share_type at 0, so their dialogs get the label
     * for type 0.
     */
    public TuWenShareDialog(Context context) {
        super(context);
    }

    public TuWenShareDialog(Context context, int themeResId,int share_type) {
        super(context, themeResId);
        this.share_type = share_type;
        this.context = new WeakReference<Context>(context);
    }

    protected TuWenShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuwen_share_dialog);
        // ButterKnife.bind must follow setContentView because the binder finds the views in the
        // dialog's content. btn_share stays null until this call.
        ButterKnife.bind(this);

        String btn_text = null;

        // 微信 微信朋友圈 QQ QQ空间 新浪
        switch (share_type){
            // Types 0 and 1 share one label, 2 and 3 share another, and 4 has its own. For
            // example, share_type 3 takes the second label.
            case 0:
            case 1:
                btn_text = "\u6253\u5f00\u5fae\u4fe1 \u9009\u62e9\u56fe\u7247 \u9ecf\u8d34\u6587\u6848";
                break;
            case 2:
            case 3:
                btn_text = "\u6253\u5f00QQ \u9009\u62e9\u56fe\u7247 \u9ecf\u8d34\u6587\u6848";
                break;
            case 4:
                btn_text = "\u6253\u5f00\u65b0\u6d6a\u5fae\u535a \u9009\u62e9\u56fe\u7247 \u9ecf\u8d34\u6587\u6848";
                break;

        }

        // Any other share_type leaves btn_text null, and setText(null) then shows an empty button.
        btn_share.setText(btn_text);
    }

    @OnClick(R.id.btn_close)
    public void closeClick(){
        dismiss();
    }

    @OnClick(R.id.btn_go_wx_share)
    public void goShare(){
        // cancel runs first, so the dialog's cancel listener, if one is set, fires before
        // onShareClick.
        cancel();
        onShareClickListener.onShareClick();
    }

    @OnClick(R.id.go_wx_share_know_more)
    public void knowMoreClick(){

    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * Set by the host to run its own share action once the dialog has closed.
     */
    public interface  OnShareClickListener{
        public void onShareClick();
    }
}
