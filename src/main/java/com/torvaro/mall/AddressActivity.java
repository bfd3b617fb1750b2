/*
 * Shows the signed-in user's saved delivery addresses in a list, and reloads them whenever an
 * address is added or edited elsewhere. onCreate reads the "url" extra to decide whether the
 * screen is picking an address during a purchase. It then wires the add button to match, builds
 * the list and starts the first load. getAllAddress sends a GET request, and the response reaches
 * onSuccess, which appends to the list shared with the adapter. An EditAddressEvent on the
 * EventBus clears that list and loads it again.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.AddressAdapter;
import com.torvaro.mall.bean.AddressBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.event.EditAddressEvent;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收货地址
 */
public class AddressActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {
    private RecyclerView addressRecyclerView;
    /**
     * Backing list owned here and handed to the adapter by reference, so changing it and then
     * calling notifyDataSetChanged is how the rows change.
     */
    private List<AddressBean.AddressDataBean> addresses = new ArrayList<>();
    private AddressAdapter addressAdapter;
    private LinearLayout to_addAddress_view;
    /**
     * Kept so the add screen and the adapter can receive the same url; a url containing "type=buy"
     * switches the screen into buying mode.
     */
    private String referUrl;
    //判断用户是由购买时选定收货地址
    private boolean isBuyAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("收货地址");
        // Registration is what lets updateAdapter receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        addressRecyclerView = (RecyclerView) findViewById(R.id.addressRecyclerView);
        to_addAddress_view = (LinearLayout) findViewById(R.id.to_addAddress_view);
        if (getIntent() != null) {
            referUrl = getIntent().getStringExtra("url");
            if (referUrl.contains("type=buy")) {
                //type==buy表示是购买时所选地址
                isBuyAddress = true;
                to_addAddress_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
                        intent.putExtra("refer", "addressAdd");
                        // The url is forwarded only in buying mode, so the add screen can read
                        // flags such as is_cross_border from it.
                        intent.putExtra("url", referUrl);
                        startActivity(intent);
                    }
                });
            } else {
                isBuyAddress = false;
                to_addAddress_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
                        intent.putExtra("refer", "addressAdd");
                        startActivity(intent);
                    }
                });
            }
        }

        addressRecyclerView.setHasFixedSize(true);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addressRecyclerView.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide, 0));
        // The adapter gets the buying flag and the url at construction, so both must be settled
        // above before this line.
        addressAdapter = new AddressAdapter(this, addresses, isBuyAddress, referUrl);
        addressRecyclerView.setAdapter(addressAdapter);
        getAllAddress();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getAllAddress() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        // The access token goes in the query string, and the response is parsed into AddressBean.
        requestHelper.sendGETRequest(ApiDefine.ADDRESS_LIST + "?" + "access_token=" + SPHelper.getAccess_token(), AddressBean.class, true, null);
        requestHelper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.makeText(this, "网络连接错误，请检查网络").show();
    }

    @Override
    public void onSuccess(Object bean) {
        if (bean != null && bean instanceof AddressBean) {
            AddressBean addressBean = (AddressBean) bean;
            if (addressBean.ret == 0) {
                // Appends rather than replaces, so any reload must clear the list first, as
                // updateAdapter does.
                addresses.addAll(addressBean.addresses);
                addressAdapter.notifyDataSetChanged();
            }
        }
    }

    //监听是否有删除或者添加地址，刷新页面数据
    @Subscribe
    public void updateAdapter(EditAddressEvent event) {
        if (event.isDone) {
            // Clearing before the reload keeps the appended results from duplicating rows already
            // shown.
            addresses.clear();
            addressAdapter.notifyDataSetChanged();
            getAllAddress();
        }
    }
}
