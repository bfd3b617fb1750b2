/*
 * Base for background tasks that report a result of type V to a Callback on the UI thread. The
 * constructor always builds a loading dialog but shows it only when asked. Subclasses supply
 * doInBackground. onPostExecute forwards the result, then dismisses the dialog. Tapping outside
 * closes the dialog but does not cancel the task.
 */
package com.torvaro.mall.task;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvaro.mall.R;

@SuppressLint("NewApi")
public abstract class Task<T, V> extends AsyncTask<T, Void, V> {
    Callback<V> callback;

    private Dialog dialog;

    Context mContext;

    public Task(Callback<V> callback, Context context, boolean isShowProgress) {
        super();
        this.callback = callback;
        mContext = context;
        // Built even when not shown, so onPostExecute can dismiss it without a null check.
        dialog = createLoadingDialog(context);
        if (isShowProgress) {
            dialog.show();
        }
    }

    private Dialog createLoadingDialog(Context mContext) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.loading_view, null);// 得到加载view
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);// 点击外面消失
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局

        return loadingDialog;

    }

    @Override
    protected void onPostExecute(V result) {
        // A null callback is allowed; the dialog is still dismissed.
        if (callback != null) {
            callback.onFinish(result);
        }
        dialog.dismiss();
    }
}
