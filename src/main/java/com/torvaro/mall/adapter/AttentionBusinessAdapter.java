/*
 * Lists businesses the user follows, each row showing an icon, name and introduction. The business
 * whose id matches the stored site id is marked as current, and every other row shows management
 * controls instead. Deleting a row asks for confirmation first. On confirm, the current business
 * gets a toast and is kept, and any other business is handed with its position to the
 * OnSubscribeListener, which decides what happens next. setEdit stores a flag and redraws all
 * rows.
 */
package com.torvaro.mall.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.BusinessInfoBean;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.XImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttentionBusinessAdapter extends BaseAdapter {
    /**
     * Weak reference, so get() returns null once the Context is collected; the inflater and the
     * dialog both rely on it still being live.
     */
    private WeakReference<Context> context;
    private List<BusinessInfoBean> businessInfos;
    private OnSubscribeListener onSubscribeListener;
    private boolean isEdit;
    private static final int ATTENTION_RESULT_CODE = 0x000066;


    public AttentionBusinessAdapter(Context context, OnSubscribeListener onSubscribeListener, List<BusinessInfoBean> businessInfos) {
        this.context = new WeakReference<Context>(context);
        this.businessInfos = businessInfos;
        this.onSubscribeListener = onSubscribeListener;
    }

    @Override
    public int getCount() {
        return businessInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return businessInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Only a new row is inflated and resized; a recycled row gets its holder back from the tag
        // set below.
        if (convertView == null){
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.attention_business_item,null);
            holderView = new HolderView();
            holderView.img_business = (XImageView) convertView.findViewById(R.id.img_business);
            holderView.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holderView.tv_business_introduce = (TextView) convertView.findViewById(R.id.tv_business_introduce);
            holderView.bt_choose = (Button) convertView.findViewById(R.id.bt_choose);
            holderView.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
            holderView.rl_attention_item = (RelativeLayout) convertView.findViewById(R.id.rl_attention_item);
            holderView.frame_opt = (RelativeLayout) convertView.findViewById(R.id.frame_opt);
            holderView.lr_current = (LinearLayout) convertView.findViewById(R.id.lr_current);
            holderView.lr_management = (LinearLayout) convertView.findViewById(R.id.lr_management);
            holderView.bt_current = (Button) convertView.findViewById(R.id.bt_current);
            UIResize.setFrameResizeUINew3(holderView.rl_attention_item,640,200,0,0,0,0);

           UIResize.setRelativeResizeUINew3(holderView.img_business,160,160);
            UIResize.setRelativeResizeUINew3(holderView.bt_delete,26,27,10,0,0,20);
            UIResize.setRelativeResizeUINew3(holderView.bt_choose,90,46,0,0,0,15);
            UIResize.setRelativeResizeUINew3(holderView.bt_current,90,46,0,0,0,15);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }

        // Captured at bind time so the dialog callbacks below compare the id of the business this
        // row showed when it was clicked.
        final int shop_id = businessInfos.get(position).getId();
        holderView.tv_business_name.setText(businessInfos.get(position).getName());
        holderView.tv_business_introduce.setText(businessInfos.get(position).getIntro());
        holderView.img_business.setBackgroundURL(businessInfos.get(position).getIcon());
        // The business currently in use shows the "current" state instead of the management controls
        if (String.valueOf(shop_id).equals(SPHelper.getSite_id())) {
            // Both panels are set in each branch so a recycled row never shows both the current
            // and the management panel.
            holderView.lr_management.setVisibility(View.GONE);
            holderView.lr_current.setVisibility(View.VISIBLE);
        }else {
            holderView.lr_management.setVisibility(View.VISIBLE);
            holderView.lr_current.setVisibility(View.GONE);
        }
        holderView.bt_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holderView.bt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Rebound on every bind so the dialog uses this row's position and shop id.
        holderView.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context.get());
                builder.setMessage("确认删除吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored site id is read again when the user confirms, so the
                                // check uses the value current at that moment rather than at bind
                                // time.
                                if (String.valueOf(shop_id).equals(SPHelper.getSite_id())){
                                    ToastUtils.makeText(context.get(),"暂不能删除该代理商家").show();
                                }else {
                                    // Delete reuses the subscribe callback; the listener gets the
                                    // business and its position.
                                    onSubscribeListener.subscribe(businessInfos.get(position),position);
                                }
                                // The dialog is dismissed on both outcomes.
                                dialog.dismiss();
                            }}
                );
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();}});
                builder.create().show();


            }
        });

        return convertView;
    }

    class HolderView{
        XImageView img_business;
        TextView tv_business_name;
        TextView tv_business_introduce;
        Button bt_choose;
        Button bt_delete;
        RelativeLayout rl_attention_item;
        RelativeLayout frame_opt;
        LinearLayout lr_current;
        LinearLayout lr_management;
        Button bt_current;

    }
    /**
     * notifyDataSetChanged makes the list rebind every visible row after the flag changes.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
