/*
 * Loads a team's member list from the server one page at a time and shows it with the current
 * user's nickname, avatar and team total. init builds the views, ties the shared data list to the
 * adapter and requests the first page; each footer pull requests the next page. onSuccess appends
 * results and advances the page counter, while onError reports the failure; both end the footer
 * refresh.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.TeamMemberAdapter;
import com.torvaro.mall.baseview.PullToRefreshView;
import com.torvaro.mall.bean.TeamBaseBean;
import com.torvaro.mall.bean.TeamBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.XImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,GsonRequestHelper.OnResponseListener{
	private ImageView img_user_icon;
	private TeamMemberAdapter adapter;
	private PullToRefreshView team_pull_refresh_view;
	private List<TeamBaseBean> data;
	private ListView teamList;
	private TextView text_user_name,teamNumber;
	/**
	 * Next page number to send, starting at 0; only onSuccess advances it, after a non-empty
	 * result, so an empty or failed page is asked for again on the next pull.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View teamView = this.addLayoutView(R.layout.team);
		init(teamView);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init(View teamView){
		getSupportActionBar().setTitle(R.string.team);
		XImageView img_hero_ranking_bg = (XImageView) teamView.findViewById(R.id.img_hero_ranking_bg);
		UIResize.setRelativeResizeUINew3(img_hero_ranking_bg, 640, 220);
		
		img_user_icon = (ImageView) teamView.findViewById(R.id.img_user_icon);
		UIResize.setLinearResizeUINew3(img_user_icon, 100, 100);
		
		LinearLayout layout_list_title = (LinearLayout) teamView.findViewById(R.id.layout_list_title);
		UIResize.setLinearResizeUINew3(layout_list_title, 640, 90);
		
		RelativeLayout rl_transparent_bg = (RelativeLayout) teamView.findViewById(R.id.rl_transparent_bg);
		UIResize.setRelativeResizeUINew3(rl_transparent_bg, 640, 220);
		
		team_pull_refresh_view = (PullToRefreshView) teamView
				.findViewById(R.id.team_pull_refresh_view);
		team_pull_refresh_view.setOnFooterRefreshListener(this);
		// Only footer loading is used here; pulling the header does not refresh.
		team_pull_refresh_view.setHeaderRefrush(false);
		
		text_user_name = (TextView) teamView.findViewById(R.id.text_user_name);
		teamNumber = (TextView) teamView.findViewById(R.id.text_team_number);
		
		// The adapter keeps this same list, so onSuccess adds to it and calls notifyDataSetChanged
		// instead of setting a new adapter.
		data = new ArrayList<TeamBaseBean>(); 
		adapter = new TeamMemberAdapter(this, data);
		teamList= (ListView) teamView.findViewById(R.id.lv_team);
		teamList.setAdapter(adapter);
		
		// The first request goes out as soon as the views exist; its result arrives in onSuccess
		// or onError.
		getTeamInfo();
	}
	
	/**
	 * Requests the team info for the current page.
	 */
	private void getTeamInfo(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		// The page is sent as a decimal string alongside the stored access token.
		params.put("page", String.valueOf(page));
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_TEAM_INFO, TeamBean.class, params, true, null);
		// This activity receives the parsed TeamBean or the Volley error for this request.
		helper.setOnResponseListener(this);
	}
	private void showTeamList(List<TeamBaseBean> data){
		TeamMemberAdapter adapter = new TeamMemberAdapter(this, data);
		teamList.setAdapter(adapter);
		
	} 
	
	public void leftClick(View view) {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a press closes the screen, so holding Back does not call
		// finish again; the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getTeamInfo();
	}

	@Override
	public void onError(VolleyError e) {
		ToastUtils.makeText(this, "网络连接错误，请检查网络").show();
		// Ends the footer spinner so the user can pull again; page is unchanged, so the retry asks
		// for the same page.
		team_pull_refresh_view.onFooterRefreshComplete();
	}

	@Override
	public void onSuccess(Object response) {
		// The instanceof test also rejects null, and only a TeamBean response ends the footer
		// refresh.
		if(response!= null && response instanceof TeamBean){
			TeamBean teamBean= (TeamBean)response;
			if(teamBean!= null){
				if(teamBean.getRet()== 0){
					// Example: page 0 returns 10 members, which are appended, and page becomes 1,
					// so the next pull asks for page 1.
					if(teamBean.getData().getResult().size()>0){
						data.addAll(teamBean.getData().getResult());
						adapter.notifyDataSetChanged();
						page += 1;
					}
					// The user header is rewritten on every successful response that carries this
					// block.
					if(teamBean.getData().getMy()!= null){
						text_user_name.setText(teamBean.getData().getMy().getNickname());
						ImageLoader.getInstance().displayImage(teamBean.getData().getMy().getAvatar(), img_user_icon);
						teamNumber.setText("\u56e2\u961f\u603b\u4eba\u6570\uff1a"+teamBean.getData().getTotal());
					}
					
				}else{
					// A non-zero ret shows the server's message and leaves the list and page as
					// they were.
					ToastUtils.makeText(this, teamBean.getMsg()).show();
				}
			}
			team_pull_refresh_view.onFooterRefreshComplete();
		}
	}
}
