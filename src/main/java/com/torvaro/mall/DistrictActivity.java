/*
 * Walks the region tree one level per request. loadRegions fetches the children of a parent id
 * into regions and the adapter. Each tap appends the tapped region to selected and requests its
 * children. Selection ends after four picks, or when a level after the first comes back empty.
 * finishSelect then posts the chosen names and ids and closes the screen. The list always shows
 * regions in the same order, so a tapped position indexes straight into regions.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.AddressInfoBean;
import com.torvaro.mall.bean.DistrictBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.event.AddressEvent;
import com.torvaro.mall.event.AddressSelectEvent;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省/市/区/街道：逐级请求下级地区，选到没有下级为止，再用 AddressSelectEvent 和 AddressEvent 交回
 */
public class DistrictActivity extends BaseAppCompatActivity {

    /**
     * 用户是否进入过选择区域页面
     */
    public static boolean fromDisToAdd = false;

    /**
     * Its length, four, is also the most levels that can be picked. The entry at selected.size()
     * is the title of the list being shown.
     */
    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县", "选择街道"};

    private ListView districtList;
    private ArrayAdapter<String> adapter;
    private List<AddressInfoBean.RegionBean> regions = new ArrayList<>();
    /** 已选的各级地区，依次为省、市、区、街道 */
    private List<AddressInfoBean.RegionBean> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        // Set to true on every open; nothing in this class sets it back to false.
        fromDisToAdd = true;
        districtList = (ListView) findViewById(R.id.districtList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        districtList.setAdapter(adapter);
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes regions, which loadRegions refills in step with the adapter.
                selected.add(regions.get(position));
                // The fourth pick finishes at once, without requesting the children of the chosen
                // street.
                if (selected.size() == TITLES.length) {
                    finishSelect();
                } else {
                    loadRegions(regions.get(position).id);
                }
            }
        });
        // The first request uses parent id "0", and its results are shown under TITLES[0].
        loadRegions("0");
    }

    private void loadRegions(String parentId) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The parent id is appended to the path and the stored access token goes in the query
        // string. A failed request reaches the empty onError, so the list and title stay as they
        // were.
        helper.sendGETRequest(ApiDefine.ADDRESS_DISTRICT + parentId + "?access_token=" + SPHelper.getAccess_token(), DistrictBean.class, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // A response of another type or with a non-zero ret is dropped silently, leaving
                // the current level on screen.
                if (!(data instanceof DistrictBean) || ((DistrictBean) data).ret != 0) {
                    return;
                }
                DistrictBean bean = (DistrictBean) data;
                // 没有下级地区时，已选的就是完整地址
                if ((bean.data == null || bean.data.isEmpty()) && !selected.isEmpty()) {
                    finishSelect();
                    return;
                }
                regions.clear();
                regions.addAll(bean.data);
                adapter.clear();
                for (AddressInfoBean.RegionBean region : regions) {
                    adapter.add(region.name);
                }
                // Example: after a province and a city are picked, selected.size() is 2, so the
                // title becomes TITLES[2].
                setTitle(TITLES[selected.size()]);
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Copies selected into a four-slot array, so levels never reached stay null and turn into
     * empty names and ids. Example: with only a province and a city chosen, districtName,
     * townName, districtId and townId are all "".
     */
    private void finishSelect() {
        AddressEvent event = new AddressEvent();
        AddressInfoBean.RegionBean[] levels = new AddressInfoBean.RegionBean[TITLES.length];
        for (int i = 0; i < selected.size(); i++) {
            levels[i] = selected.get(i);
        }
        event.provinceName = name(levels[0]);
        event.cityName = name(levels[1]);
        event.districtName = name(levels[2]);
        event.townName = name(levels[3]);
        event.provinceId = levels[0] == null ? "" : levels[0].id;
        event.cityId = levels[1] == null ? "" : levels[1].id;
        event.districtId = levels[2] == null ? "" : levels[2].id;
        event.townId = levels[3] == null ? "" : levels[3].id;
        // Sends the four names joined with no separator, then the full AddressEvent carrying names
        // and ids.
        EventBus.getDefault().post(new AddressSelectEvent(event.provinceName + event.cityName + event.districtName + event.townName));
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Maps a level that was never reached to "" instead of failing on null.
     */
    private static String name(AddressInfoBean.RegionBean region) {
        return region == null ? "" : region.name;
    }
}
