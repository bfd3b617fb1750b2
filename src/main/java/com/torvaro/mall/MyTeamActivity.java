/*
 * Shows the signed-in user's team members in a paged list, or an invite page when the team is
 * empty. onCreate builds the list and a web view, then requests the first page; scrolling down
 * near the end requests the next page, at an offset equal to the number of members already held.
 * Each response goes to onSuccess, which appends the grouped members through updateMembers, or
 * switches the screen to the invite web view if nothing has been loaded. The isLoadingMore flag is
 * set before each request and cleared in both onSuccess and onError, and scrolling asks for
 * another page only while it is false.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.MyTeamAdapter;
import com.torvaro.mall.bean.MyTeamBean;
import com.torvaro.mall.bean.MyTeamDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class MyTeamActivity extends BaseAppCompatActivity implements
		GsonRequestHelper.OnResponseListener {

	/**
	 * Page size, sent as "limit" with every request.
	 */
	private static final int LIMIT = 10;
	/**
	 * Flat list shared with the adapter; updateMembers appends to it in place, so the adapter must
	 * be notified after each change.
	 */
	private List<MyTeamDataBean.TeamItem> members = new ArrayList<>();
	private RecyclerView recyclerView;
	private MyTeamAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * isAllLoaded becomes true once a successful response holds no groups; after that, scrolling
	 * requests nothing more.
	 */
	private boolean isLoadingMore, isAllLoaded;
	private WebView friendWebview;
	private String shopUrl;
	private Button friendView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_team);
		// Share link built from the share-code address and the user id; it is passed to the
		// adapter and to the share screen.
		shopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUid();
		recyclerView = (RecyclerView) findViewById(R.id.team_list);
		linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new MyTeamAdapter(members, shopUrl);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastVisibleItem = linearLayoutManager
						.findLastVisibleItemPosition();
				int totalItemCount = linearLayoutManager.getItemCount();

				// Only downward scrolls (positive dy) can start a load.
				if (dy <= 0 || isAllLoaded)
					return;
				// 当底部还有5条数据的时候开始加载更多
				if (lastVisibleItem >= totalItemCount - 5) {
					// With 10 items loaded, a load starts once the last visible position reaches
					// 5; the offset is members.size(), so the next page begins right after the
					// items already held.
					synchronized (MyTeamActivity.this) {
						if (!MyTeamActivity.this.isLoadingMore) {
							getMemberList(members.size(), false);
						}

					}
				}
			}
		});

		friendWebview = (WebView) findViewById(R.id.friend_webview);
		friendView = (Button) findViewById(R.id.friend);
		friendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareClick();
			}
		});
		initWebview();

		// Loads the first page at offset 0, and only this request shows the progress dialog.
		getMemberList(0, true);
	}

	/**
	 * Posts the token, offset and LIMIT to the team endpoint, parsing the reply as MyTeamBean; the
	 * reply reaches onSuccess or onError through this activity as listener.
	 */
	private void getMemberList(int offset, boolean isShowDialog) {
		isLoadingMore = true; // 开始加载数据
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(LIMIT));
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_TEAM, MyTeamBean.class, params,
				isShowDialog, null);
		helper.setOnResponseListener(this);
	}

	/**
	 * Appends each group's items and marks the first item of every group to show its date.
	 * Example: with 10 members held and groups of 3 and 2 items, the list grows to 13 and then 15,
	 * and indexes 10 and 13 are flagged.
	 */
	private void updateMembers(List<MyTeamDataBean.Member> groups) {
		int memberSize = members.size();
		for (int i = 0; i < groups.size(); i++) {
			members.addAll(groups.get(i).getItems());
			members.get(members.size() - groups.get(i).getItems().size())
					.setShowDate(true);
		}
		// When the old last item and the first new item share a date, the first new item's flag is
		// cleared, so the date header is not repeated where the pages join.
		if (memberSize > 0 && members.size() > memberSize
				&& members.get(memberSize - 1).getDate()
						.equalsIgnoreCase(members.get(memberSize).getDate())) {
			members.get(memberSize).setShowDate(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(VolleyError error) {
		isLoadingMore = false;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof MyTeamBean) {
			MyTeamBean bean = (MyTeamBean) result;
			if (bean.getRet() == 0) {
				if (bean.getData().getMembers().size() > 0) {
					updateMembers(bean.getData().getMembers());
				}
				// The empty branch runs only when no page has ever added members; once any exist,
				// the adapter's add-friend flag is set instead.
				if (members.size() > 0) {
					adapter.setAddFriend(true);
				} else {
					// List is empty
					friendWebview.setVisibility(View.VISIBLE);
					friendView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
					// The invite page is requested with a POST carrying the access token; see
					// showWebView.
					showWebView(ApiDefine.KRAPI_INVITE_FRIEND);
				}
				if (bean.getData().getMembers().size() < 1) {
					isAllLoaded = true; // All Items have been loaded.
				}
			} else {
				// A nonzero ret shows the server's message as a toast and leaves the list
				// unchanged.
				ToastUtils.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		// Cleared for every result, including types other than MyTeamBean, so scrolling can
		// request again.
		isLoadingMore = false;
	}

	@SuppressWarnings("deprecation")
	private void initWebview() {
		friendWebview.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = friendWebview.getSettings();
		// Appends an app tag to the default user agent string, so every request from this web view
		// carries it.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ " 121App/1.0.0");
		// 设置Web视图
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);// 开启了 Application Cache功能
		webSettings.setSaveFormData(false); // 不保存用户输入的数据
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);// 设置此属性，可在js中调用file:///android_asset/***文件
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);

		// Setting a WebViewClient keeps link navigation inside this web view instead of handing
		// the link to another app.
		friendWebview.setWebViewClient(new WebViewClient() {
		});

		friendWebview.setWebChromeClient(new WebChromeClient());
	}

	private void showWebView(String url) {
		// The body is the form-encoded "access_token=<token>" as UTF-8 bytes; postUrl sends it to
		// the page as a POST.
		byte[] postData = EncodingUtils.getBytes("access_token=" + SPHelper.getAccess_token(),
				"UTF-8");
		friendWebview.postUrl(url, postData);
	}

	private void shareClick() {
		// Logs the share tap through IncidentRecordUtils before opening the share screen with
		// shopUrl.
		IncidentRecordUtils.recordIncident(this, 16, 24, "");
		Intent intent = new Intent(this, ShareTwoDimensionalCodeActivity.class);
		intent.putExtra("shopUrl", shopUrl);
		startActivity(intent);
	}
}
