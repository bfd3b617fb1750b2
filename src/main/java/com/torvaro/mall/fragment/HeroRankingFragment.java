/*
 * Lists a hero ranking for a shop or a team, chosen by rankingType, and shows the current user's
 * own rank, nickname and sales in a header row. onCreateView inflates and caches the view, reads
 * the arguments, then marks the fragment prepared and calls lazyLoad. lazyLoad asks the server
 * only once the inherited isVisible flag is also set, and the callback appends rows to the list
 * the adapter shows. A failed load leaves mHasLoadedOnce false, so a later lazyLoad call tries
 * again.
 */
package com.torvaro.mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.HeroRankingAdapter;
import com.torvaro.mall.bean.HeroRankingBean;
import com.torvaro.mall.bean.HeroRankingDataBean;
import com.torvaro.mall.bean.HeroRankingInfoBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.HeroRankingTask;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄排行榜
 */
@SuppressLint("ValidFragment")
public class HeroRankingFragment extends BaseFragment {

	private View fragmentView;
	private ListView hero_ranking_list;
	private HeroRankingAdapter adapter;
	private List<HeroRankingInfoBean> heroRankingInfoBeans;
	/**
	 * Any value other than 0 requests the team ranking.
	 */
	private int rankingType = 0; // 0:shop 1:team
	private String site_id;
	private TextView text_my_ranking_info,text_shop_name,text_my_profit;
	
	/**
	 * The arguments carry the ranking type and site id to onCreateView, where they are read back.
	 */
	public static HeroRankingFragment getInstance(int rankingType, String site_id) {

		Bundle bundle = new Bundle();
		bundle.putInt("fragmentType", rankingType);
		bundle.putString("site_id", site_id);
		HeroRankingFragment fragment = new HeroRankingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * 当fragment首次绘制的时候触发
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(fragmentView == null){
			fragmentView = inflater.inflate(R.layout.tab_item_fragment_main, null);
			// The adapter holds this same list, so rows appended in getData appear after
			// notifyDataSetChanged.
			heroRankingInfoBeans = new ArrayList<HeroRankingInfoBean>();
			adapter = new HeroRankingAdapter(getActivity(),heroRankingInfoBeans);
			hero_ranking_list = (ListView) fragmentView.findViewById(R.id.hero_ranking_list);
			hero_ranking_list.setAdapter(adapter);
			
			RelativeLayout rl_my_sell_info = (RelativeLayout) fragmentView.findViewById(R.id.rl_my_sell_info);
			UIResize.setLinearResizeUINew3(rl_my_sell_info,640,100);
			ImageView img_my_head_icon = (ImageView) fragmentView.findViewById(R.id.img_my_head_icon);
			UIResize.setRelativeResizeUINew3(img_my_head_icon,70,70);
			text_my_ranking_info = (TextView) fragmentView.findViewById(R.id.text_my_ranking_info);
			text_shop_name = (TextView) fragmentView.findViewById(R.id.text_shop_name);
			text_my_profit = (TextView) fragmentView.findViewById(R.id.text_my_profit);
			Bundle bundle = getArguments();
			if (bundle != null) {
				// getInt returns 0 when the key is missing, which selects the shop ranking.
				rankingType = bundle.getInt("fragmentType");
				site_id = bundle.getString("site_id");
			}
			// isPrepared must be set before lazyLoad runs, or the load guard rejects the call.
			isPrepared = true;
			lazyLoad();
		}
			
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
	    ViewGroup parent = (ViewGroup) fragmentView.getParent();
	    if (parent != null) {
	    	parent.removeView(fragmentView);
	    }
			
		return fragmentView;
	}


	/**
	 * Sends token, site id and type to HeroRankingTask in that order; onFinish then fills the
	 * header and the list.
	 */
	private void getData(String access_token,String sid,String type) {
		
		new HeroRankingTask(new Callback<HeroRankingBean>() {
			@Override
			public void onFinish(HeroRankingBean bean) {
				
				if (bean != null) {
					int ret = bean.getRet();

					if (ret == 0) {
						
						Log.i("TAG", " rank user - " + bean.getData().getUser());

						if(bean.getData().getUser()!=null){
							// Ranks up to 100 show the number in a width scaled from 44, while
							// larger ranks widen it to a width scaled from 120 for the text
							// "100以外"; e.g. rank 57 shows "57" and rank 150 shows "100以外".
							text_my_ranking_info.getLayoutParams().width = (int)AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 44);
							if(bean.getData().getUser().getRank()<=100)
								text_my_ranking_info.setText(""+bean.getData().getUser().getRank());
							else{
								text_my_ranking_info.getLayoutParams().width = (int)AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 120);
								text_my_ranking_info.setText("100以外");
							}

							text_shop_name.setText(bean.getData().getUser().getNickname());
							text_my_profit.setText("￥"+bean.getData().getUser().getSell());
							
							heroRankingUser = bean.getData().getUser();
						}
						
						// Rows are appended, not replaced; the load guard keeps this from running
						// twice after a success.
						heroRankingInfoBeans.addAll(bean.getData().getRank());
						
						adapter.notifyDataSetChanged();

						// Set only on success, so errors and null responses allow a retry.
						mHasLoadedOnce = true;
					} else {

						ToastUtils.makeText(getActivity(), ErrorCode.msg(ret)).show();
					}
				} else {

					ToastUtils.makeText(getActivity(), "获取数据失败").show();
				}

			}
		}, getActivity(), true).execute(access_token, sid ,type);
	}
	
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private HeroRankingDataBean.HeroRankingUser heroRankingUser;
	
	/**
	 * 视图已准备好、可见且尚未加载过时加载数据
	 */
	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			// 在这里去加载网络数据
			if (rankingType == 0) {
				// If site_id was not in the arguments, String.valueOf turns the null into the text
				// "null".
				getData(SPHelper.getAccess_token(),String.valueOf(site_id),"shop");
			} else {
				getData(SPHelper.getAccess_token(),String.valueOf(site_id),"team");
			}
		}else{
			if(heroRankingUser!=null){
			}
		}
	}
}
