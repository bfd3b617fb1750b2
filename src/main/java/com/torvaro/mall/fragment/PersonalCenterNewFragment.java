/*
 * Builds the list's rows from the menu reply by pairing each server item with the FUNCTIONS table,
 * and opens a row by calling the handler name stored at the same index through reflection.
 * onCreateView draws the last cached JSON first, then requests a fresh menu. A reply with ret 0 is
 * serialised again, written to SharedPreferences and drawn through the same showMenu path, so the
 * cached and live menus are parsed alike. After the first layout it also posts, once, the bottom
 * edge of the sign view over EventBus.
 */
package com.torvaro.mall.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.PersonalCenterAdapter;
import com.torvaro.mall.bean.PersonalFunctionBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.CacheConstant;
import com.torvaro.mall.event.GetEducationHeightEvent;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我: the personal centre. The header's entries call the host's android:onClick handlers; the list
 * holds the menu PERSONAL_MENU_NEW sends (cached for when it can't be reached), each entry calling
 * the host's handler of the same name; an entry whose handler the host lacks is left out.
 */
public class PersonalCenterNewFragment extends Fragment {

	/** menu key, icon, handler of the host activity */
	private static final Object[][] FUNCTIONS = {
			{"order", R.drawable.person_order, "skipToMyOrders"},
			{"score", R.drawable.person_score, "skipToScoreStore"},
			{"card", R.drawable.person_coupon, "skipToCard"},
			{"buying", R.drawable.person_buying, "buyingClick"},
			{"team", R.drawable.person_team, "skipToMyTeam"},
			{"guide", R.drawable.person_guide_icon, "skipToNewGuide"},
			{"service", R.drawable.person_service, "callCustomerService"}};

	/**
	 * Filled in place by showMenu and followed by notifyDataSetChanged; the field is never
	 * reassigned.
	 */
	private List<PersonalFunctionBean> functionBeans = new ArrayList<PersonalFunctionBean>();
	/**
	 * Handler name for each row, at the same index as its entry in functionBeans; onItemClick
	 * picks it by position, so both lists must be cleared and appended together.
	 */
	private List<String> handlers = new ArrayList<String>();
	private PersonalCenterAdapter adapter;
	/**
	 * Set once the event has gone out, so a later layout pass or a new view of this instance does
	 * not post it again.
	 */
	private boolean educationPosted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_center_new_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_personal_function);
		adapter = new PersonalCenterAdapter(getActivity(), functionBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				try {
					// Looks up a public method taking one View on the host's runtime class and
					// calls it with the clicked row; any failure, a missing method included, is
					// only printed.
					getActivity().getClass().getMethod(handlers.get(position), View.class).invoke(getActivity(), item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Draws the cached menu first so the list is filled while the request runs; with no cache
		// the string is null and nothing is drawn.
		showMenu(getCache().getString(CacheConstant.PERSONAL_CENTER_JSON, null));
		getMenu();
		postEducationHeight(view.findViewById(R.id.tv_personal_sign));
		return view;
	}

	private SharedPreferences getCache() {
		return getActivity().getSharedPreferences(CacheConstant.PERSONAL_CENTER_CACHE, Context.MODE_PRIVATE);
	}

	private void getMenu() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(getActivity());
		helper.sendPOSTRequest(ApiDefine.PERSONAL_MENU_NEW, MenuBean.class, params, false, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				// The getActivity check drops replies that arrive after the fragment has detached,
				// since getCache and hostHas need the activity.
				if (data instanceof MenuBean && ((MenuBean) data).ret == 0 && getActivity() != null) {
					String json = new Gson().toJson(data);
					getCache().edit().putString(CacheConstant.PERSONAL_CENTER_JSON, json).apply();
					showMenu(json);
				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}

	private void showMenu(String json) {
		if (json == null) {
			return;
		}
		MenuBean bean = new Gson().fromJson(json, MenuBean.class);
		functionBeans.clear();
		handlers.clear();
		// Rows follow the server's order, and server keys with no FUNCTIONS entry are dropped; for
		// example data [card, vip, order] with both handlers present gives the rows card, then
		// order.
		for (MenuItem item : bean.data) {
			for (Object[] function : FUNCTIONS) {
				if (function[0].equals(item.key) && hostHas((String) function[2])) {
					functionBeans.add(new PersonalFunctionBean((Integer) function[1], item.name));
					handlers.add((String) function[2]);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** whether the host activity has the row's handler; a row whose handler it lacks is not listed */
	private boolean hostHas(String handler) {
		try {
			// Same lookup as the click listener, so a row is listed only when that call can find
			// its method on this host.
			getActivity().getClass().getMethod(handler, View.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/**
	 * Until the user has once left the app with Back (SPHelper.isCloseTips), the newbie tour shows
	 * the check-in entry: its bottom edge goes to MainActivity as GetEducationHeightEvent.
	 */
	private void postEducationHeight(final View guideView) {
		// Nothing is posted when SPHelper.isCloseTips is true or the event has already gone out.
		if (educationPosted || SPHelper.isCloseTips()) {
			return;
		}
		guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on the first callback so the position is read once, after the view has
				// been measured and placed.
				guideView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (educationPosted) {
					return;
				}
				educationPosted = true;
				int[] location = new int[2];
				guideView.getLocationOnScreen(location);
				// Bottom edge in screen pixels: a view whose top is at y 300 with height 60 gives
				// 360.
				EventBus.getDefault().post(new GetEducationHeightEvent(location[1] + guideView.getHeight()));
			}
		});
	}

	/**
	 * Gson target for both the reply and the cached JSON; fields match the response keys by name.
	 */
	static class MenuBean {
		int ret;
		List<MenuItem> data;
	}

	static class MenuItem {
		String key;
		String name;
	}
}
