/*
 * Collects a receiver's name, phone, region and street address, plus an ID card number for
 * cross-border orders. It then creates a new address or updates an existing one, chosen by the
 * "refer" extra. In edit mode getAddressInfo first fills the form and records the stored region
 * ids. Tapping the region field opens DistrictActivity, whose choices come back as EventBus events
 * that set the shown text and the picked ids, and onResume then decides which region text to
 * display. Confirm validates the form and calls addAddress or updateAddress, and each posts
 * EditAddressEvent(true) on success so the address list reloads.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvaro.mall.bean.AddressAddBean;
import com.torvaro.mall.bean.AddressBean;
import com.torvaro.mall.bean.AddressInfoBean;
import com.torvaro.mall.bean.BaseRetDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.event.AddressEvent;
import com.torvaro.mall.event.AddressSelectEvent;
import com.torvaro.mall.event.EditAddressEvent;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.model.AddressModel;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.ContentUtil;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加地址
 */
public class AddressAddActivity extends BaseAppCompatActivity implements View.OnClickListener, GsonRequestHelper.OnResponseListener {

    private EditText addAddress_receiver, addAddress_phone, addAddress_address_detail, addAddress_identify;
    private TextView addAddress_select;
    private TextView addAddress_confrim;
    private String refer;
    private int position;
    private String addressId;
    private LinearLayout addAddress_identify_view;
    private String url;
    /**
     * Default flag copied from the stored address in edit mode and sent back unchanged by
     * updateAddress.
     */
    private String is_default;
    /**
     * 编辑页面中的三级ID
     */
    String editProvinceId;
    /**
     * These edit ids are filled only by getAddressInfo; updateAddress falls back on them when no
     * new region was picked.
     */
    String editCityId;
    String editDistrictId;
    /**
     * 编辑页面街道ID
     */
    String editTownId;
    /**
     * 选择页面返回的三级ID
     */
    String provinceId;
    /**
     * These picked ids are filled by getAddressSelect from AddressEvent; addAddress always sends
     * them, and updateAddress prefers them when they are set.
     */
    String cityId;
    String districtId;
    /**
     * 选择页面返回的街道ID
     */
    String townId;
    AddressModel addressModel;
    /**
     * Region text of the stored address, built in getAddressInfo and shown by onResume when
     * nothing new was selected.
     */
    private String referAddress;
    private AddressBean.AddressDataBean bean;
    /**
     * Region text from AddressSelectEvent; onResume shows it in preference to referAddress.
     */
    private String selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // A url containing "is_cross_border=1" turns on the ID card field below.
        url = getIntent().getStringExtra("url");
        EventBus.getDefault().register(this);
        addAddress_receiver = (EditText) findViewById(R.id.addAddress_receiver);
        addAddress_phone = (EditText) findViewById(R.id.addAddress_phone);
        addAddress_select = (TextView) findViewById(R.id.addAddress_select);
        addAddress_address_detail = (EditText) findViewById(R.id.addAddress_address_detail);
        addAddress_confrim = (TextView) findViewById(R.id.addAddress_confrim);

        // url中带有is_cross_border=1时，需要填写身份证
        if (url != null && url.contains("is_cross_border=1")) {
            // The ID card views are looked up only in this case, so addAddress_identify stays null
            // otherwise, and every later use checks it for null to tell the two modes apart.
            addAddress_identify_view = (LinearLayout) findViewById(R.id.addAddress_identify_view);
            addAddress_identify_view.setVisibility(View.VISIBLE);
            addAddress_identify = (EditText) findViewById(R.id.addAddress_identify);
        }

        addAddress_select.setOnClickListener(this);
        addAddress_confrim.setOnClickListener(this);

        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
            refer = getIntent().getStringExtra("refer");
            if (refer != null) {
                // "addressEdit" loads the stored address through addressId and "addressAdd" only
                // sets the title; with any other or missing refer, confirm sends nothing.
                if (refer.equals("addressEdit")) {
                    setTitle(getResources().getString(R.string.address_edit_title));
                    addressId = getIntent().getStringExtra("addressId");
                    getAddressInfo();
                } else if (refer.equals("addressAdd")) {
                    setTitle(getResources().getString(R.string.address_add_title));
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAddress_select:
                //获取省列表
                toProvince();
                break;

            case R.id.addAddress_confrim:
                // Checks run in this order and stop at the first failure, each with its own toast;
                // the ID card check applies only when that field exists.
                if (TextUtils.isEmpty(addAddress_receiver.getText().toString())) {
                    ToastUtils.makeText(AddressAddActivity.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                } else if (addAddress_identify != null && TextUtils.isEmpty(addAddress_identify.getText().toString())) {
                    ToastUtils.makeText(AddressAddActivity.this, "请填写身份证", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(addAddress_phone.getText().toString())) {
                    ToastUtils.makeText(AddressAddActivity.this, "请填写您的手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Pattern.matches("^(1[3-9][0-9]\\d{8})$", addAddress_phone.getText().toString())) {
                    ToastUtils.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (addAddress_select.getText().toString().equals("请选择省/市/区/街道地址")) {
                    ToastUtils.makeText(AddressAddActivity.this, "请选择省/市/区/街道地址", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(addAddress_address_detail.getText().toString())) {
                    ToastUtils.makeText(AddressAddActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else if (addAddress_address_detail.getText().toString().length() < 3) {
                    ToastUtils.makeText(this, "详细地址不得小于3个字", Toast.LENGTH_SHORT).show();
                } else {
                    if (refer != null) {
                        if (refer.equals("addressEdit")) {
                            updateAddress();
                        } else if (refer.equals("addressAdd")) {
                            addAddress();
                        }
                    }
                }
                break;
        }
    }

    private void getAddressInfo() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        // The address id goes in the path, ahead of the query string that carries the access
        // token.
        requestHelper.sendGETRequest(ApiDefine.ADDRESS_INFO + addressId + "?"
                + "access_token="
                + SPHelper.getAccess_token(), AddressInfoBean.class, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object bean) {
                if (bean != null && bean instanceof AddressInfoBean) {
                    AddressInfoBean infoBean = (AddressInfoBean) bean;
                    if (infoBean.ret == 0) {
                        addAddress_receiver.setText(infoBean.address.name);
                        addAddress_phone.setText(infoBean.address.mobile);
                        if (infoBean.address.town != null) {
                            addAddress_select.setText(infoBean.address.province + infoBean.address.city + infoBean.address.district + infoBean.address.town);
                            // Saved so onResume can restore the original region text after the
                            // user returns from the picker without choosing.
                            referAddress = infoBean.address.province + infoBean.address.city + infoBean.address.district + infoBean.address.town;
                        } else {
                            addAddress_select.setText(infoBean.address.province + infoBean.address.city + infoBean.address.district);
                            referAddress = infoBean.address.province + infoBean.address.city + infoBean.address.district;
                        }
                        addAddress_address_detail.setText(infoBean.address.address);
                        // Filled only in cross-border mode, matching the condition under which
                        // onCreate created the field.
                        if (url != null && url.contains("is_cross_border=1") && addAddress_identify != null) {
                            addAddress_identify.setText(infoBean.address.idcard_no);
                        }
                        // If several entries have is_selected == 1 the loop keeps the last one; if
                        // none does, the edit id stays null.
                        for (int i = 0; i < infoBean.list.provinces.size(); i++) {
                            if (infoBean.list.provinces.get(i).is_selected == 1) {
                                editProvinceId = infoBean.list.provinces.get(i).id;
                            }
                        }
                        for (int i = 0; i < infoBean.list.cities.size(); i++) {
                            if (infoBean.list.cities.get(i).is_selected == 1) {
                                editCityId = infoBean.list.cities.get(i).id;
                            }
                        }
                        for (int i = 0; i < infoBean.list.districts.size(); i++) {
                            if (infoBean.list.districts.get(i).is_selected == 1) {
                                editDistrictId = infoBean.list.districts.get(i).id;
                            }
                        }
                        for (int j = 0; j < infoBean.list.towns.size(); j++) {
                            if (infoBean.list.towns.get(j).is_selected == 1) {
                                editTownId = infoBean.list.towns.get(j).id;
                            }
                        }
                        is_default = infoBean.address.is_default;
                    }
                }
            }
        });
    }

    private void addAddress() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("name", addAddress_receiver.getText().toString());
        map.put("address", addAddress_address_detail.getText().toString());
        map.put("mobile", addAddress_phone.getText().toString());
        if (addAddress_identify != null) {
            map.put("idcard_no", addAddress_identify.getText().toString());
        }
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("district", districtId);
        map.put("town", townId);
        // New addresses are always sent as not default.
        map.put("is_default", "0");

        requestHelper.sendPOSTRequest(ApiDefine.ADDRESS_ADD, AddressAddBean.class, map, true, null);
        requestHelper.setOnResponseListener(this);

    }


    private void updateAddress() {
        if (addressModel == null) {
            addressModel = new AddressModel(this);
        }
        Map<String, String> addressParams = new HashMap<>();
        addressParams.put("access_token", SPHelper.getAccess_token());
        addressParams.put("name", addAddress_receiver.getText().toString());
        addressParams.put("address", addAddress_address_detail.getText().toString());
        addressParams.put("mobile", addAddress_phone.getText().toString());
        if (addAddress_identify != null) {
            addressParams.put("idcard_no", addAddress_identify.getText().toString());
        }
        //选择过区域时用选择页面返回的id，否则用编辑页面原有的id
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(districtId) || !TextUtils.isEmpty(townId)) {
            addressParams.put("province", provinceId);
            addressParams.put("city", cityId);
            addressParams.put("district", districtId);
            addressParams.put("town", townId);
        } else {
            addressParams.put("province", editProvinceId);
            addressParams.put("city", editCityId);
            addressParams.put("district", editDistrictId);
            if (editTownId != null) {
                addressParams.put("town", editTownId);
            }
        }
        addressParams.put("is_default", String.valueOf(is_default));
        // The reply is parsed here with Gson into BaseRetDataBean rather than through
        // GsonRequestHelper; ret 0 means success, and a positive ret carries a message to show.
        addressModel.updateAddress(addressId, addressParams, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String s, String file_path, Object tag) {
                Gson gson = new Gson();
                BaseRetDataBean wrapper = gson.fromJson(s, BaseRetDataBean.class);
                if (wrapper != null && wrapper.ret == 0) {
                    ToastUtils.makeText(AddressAddActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                    // The posted event makes AddressActivity clear and reload its list.
                    EventBus.getDefault().post(new EditAddressEvent(true));
                } else if (wrapper != null && wrapper.ret > 0) {
                    ToastUtils.makeText(AddressAddActivity.this, wrapper.data.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private String getUserAgent() {
        // Returns the system http.agent value followed by " 121App/" and the version code.
        String agent = System.getProperty("http.agent");
        String suffix = " 121App" + "/" + ContentUtil.getVersionCode();
        return agent + suffix;
    }


    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object bean) {
        // A successful add arrives as AddressAddBean with ret 0; a BaseRetDataBean with a positive
        // ret shows the server's message instead.
        if (bean != null) {
            if (bean instanceof AddressAddBean) {
                AddressAddBean addressAddBean = (AddressAddBean) bean;
                if (addressAddBean.ret == 0) {
                    ToastUtils.makeText(AddressAddActivity.this, "添加地址成功", Toast.LENGTH_SHORT).show();
                    // Posted so AddressActivity's updateAdapter reloads the list as this screen
                    // closes.
                    EventBus.getDefault().post(new EditAddressEvent(true));
                    finish();
                }
            } else if (bean instanceof BaseRetDataBean) {
                BaseRetDataBean dataBean = (BaseRetDataBean) bean;
                if (dataBean.ret > 0) {
                    ToastUtils.makeText(AddressAddActivity.this, dataBean.data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void toProvince() {
        // The picker reports back through AddressSelectEvent and AddressEvent rather than an
        // activity result, so this relies on the EventBus registration made in onCreate.
        Intent intent = new Intent(this, DistrictActivity.class);
        startActivity(intent);
    }

    /**
     * 接受省市区街道的选择
     *
     * @param event
     */
    //选择区域
    @Subscribe
    public void getSelectedAddress(AddressSelectEvent event) {
        // Only stored here; onResume applies the text when this screen shows again.
        selectedAddress = event.address;
    }


    //接收三级id和街道Id
    @Subscribe
    public void getAddressSelect(AddressEvent event) {
        // Region names are joined with no separator, and the picked ids replace any earlier
        // choice.
        addAddress_select.setText(event.provinceName + event.cityName + event.districtName + event.townName);
        provinceId = event.provinceId;
        cityId = event.cityId;
        districtId = event.districtId;
        townId = event.townId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断用户是否进入过选择区域页面
        if (DistrictActivity.fromDisToAdd) {
            if (!TextUtils.isEmpty(selectedAddress)) {
                //确定时的选择地址
                addAddress_select.setText(selectedAddress);
            } else if (!TextUtils.isEmpty(referAddress)) {
                //编辑时的原有地址
                addAddress_select.setText(referAddress);
            } else {
                addAddress_select.setText("请选择省/市/区/街道地址");
            }
        } else {
            //确定时的选择地址
            if (!TextUtils.isEmpty(selectedAddress)) {
                addAddress_select.setText(selectedAddress);
            } else {
                addAddress_select.setText("请选择省/市/区/街道地址");
            }
        }

    }
}
