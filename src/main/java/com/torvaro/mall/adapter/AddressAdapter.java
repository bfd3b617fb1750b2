/*
 * Binds each shipping address into a row showing name, mobile, the joined full address and a
 * default marker, and wires three taps. Edit opens AddressAddActivity with the address id and the
 * row position. Delete sends an HTTP DELETE through OkHttp. Tapping the row itself, only in buy
 * mode, posts the choice through GsonRequestHelper. Neither network path changes the list here: a
 * delete is reported by posting EditAddressEvent on EventBus from the main thread, and a
 * successful selection finishes the hosting Activity.
 */
package com.torvaro.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.AddressAddActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.AddressBean;
import com.torvaro.mall.bean.BaseRetDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.event.EditAddressEvent;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.retrofit.OkHttpManager;
import com.torvaro.mall.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 收货地址列表：编辑、删除；购买时选地址（isBuyAddress）点击一行即选定该地址并返回
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    /**
     * Used to inflate rows and start the editor, and, in selectAddress, to finish the screen when
     * it is an Activity.
     */
    private Context context;
    /**
     * The caller's list, read on every bind and count; the adapter never changes it, so the caller
     * must notify after replacing its contents.
     */
    private List<AddressBean.AddressDataBean> addresses;
    /**
     * When true, tapping a row selects that address, and the editor also receives referUrl as its
     * "url" extra.
     */
    private boolean isBuyAddress;
    private String referUrl;

    public AddressAdapter(Context context, List<AddressBean.AddressDataBean> addresses, boolean isBuyAddress, String referUrl) {
        this.context = context;
        this.addresses = addresses;
        this.isBuyAddress = isBuyAddress;
        this.referUrl = referUrl;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(LayoutInflater.from(context).inflate(R.layout.address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, final int position) {
        final AddressBean.AddressDataBean bean = addresses.get(position);
        holder.name.setText(bean.name);
        holder.mobile.setText(bean.mobile);
        // Only town is checked for null; the parts are joined with no separator, so province "A",
        // city "B", district "C", town null and address "D" show as "ABCD".
        holder.detail.setText(bean.province + bean.city + bean.district + (bean.town == null ? "" : bean.town) + bean.address);
        // Only the exact string "1" shows the marker; any other value, including null, hides it
        // with GONE so it takes no space.
        holder.isDefault.setVisibility("1".equals(bean.is_default) ? View.VISIBLE : View.GONE);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressAddActivity.class);
                intent.putExtra("refer", "addressEdit");
                intent.putExtra("addressId", bean.id);
                // The index is captured at bind time and travels with the id, so the editor gets
                // both.
                intent.putExtra("position", position);
                if (isBuyAddress) {
                    intent.putExtra("url", referUrl);
                }
                context.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(bean.id);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBuyAddress) {
                    selectAddress(bean.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * 删除成功后发 EditAddressEvent，列表重新加载
     */
    private void deleteAddress(String id) {
        // OkHttp delivers its callbacks on a background thread, so the result is posted back to
        // the main looper before EventBus is used.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The id is appended to the delete path, and the token goes in the query string because a
        // DELETE built here has no body.
        Request request = new Request.Builder()
                .url(ApiDefine.ADDRESS_DELETE + id + "?access_token=" + SPHelper.getAccess_token())
                .delete().build();
        OkHttpManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both conditions must hold: a 2xx status and a body whose text contains "ret":0.
                // The body is read once here, as string() consumes it.
                final boolean ok = response.isSuccessful() && response.body().string().contains("\"ret\":0");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On any other result nothing is posted and the list stays as it was.
                        if (ok) {
                            EventBus.getDefault().post(new EditAddressEvent(true));
                        }
                    }
                });
            }
        });
    }

    /**
     * 购买时选定收货地址，成功后回到购买页面
     */
    private void selectAddress(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(context);
        // The token travels as a POST parameter, and the address id is appended to the change
        // path.
        helper.sendPOSTRequest(ApiDefine.ADDRESS_BUY_CHANGE + id, BaseRetDataBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The screen closes only when ret is 0 and the context is an Activity; otherwise
                // the user stays on the list.
                if (data instanceof BaseRetDataBean && ((BaseRetDataBean) data).ret == 0 && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Looks up the row's six TextViews once, so binding only sets text and listeners.
     */
    static class AddressHolder extends RecyclerView.ViewHolder {
        TextView name, mobile, detail, isDefault, edit, delete;

        AddressHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.address_name);
            mobile = (TextView) itemView.findViewById(R.id.address_mobile);
            detail = (TextView) itemView.findViewById(R.id.address_detail);
            isDefault = (TextView) itemView.findViewById(R.id.address_default);
            edit = (TextView) itemView.findViewById(R.id.address_edit);
            delete = (TextView) itemView.findViewById(R.id.address_delete);
        }
    }
}
