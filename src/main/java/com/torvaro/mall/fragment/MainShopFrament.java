/*
 * Shows the selected shop's basics: its logo, total money, goods and favourite counts, and a
 * button that opens the shop page in ShopWebViewActivity. onCreateView inflates and caches the
 * view, sets isPrepared and calls lazyLoad, which loads only once the view is also visible and no
 * load has yet succeeded. The response fills the fields the button sends and stores the shop
 * background in a static ConfigManager field. On an expired login it clears the stored token and
 * returns to the login screen.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.LoginDialogActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.bean.ShopBaseInfoBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.task.BusinessInfoTask;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 店铺基本信息展示
 */
public class MainShopFrament extends BaseFragment {
	private ImageView shopIcon;
	private TextView shopInfoView,shopPurseView;

	private View fragmentView;
	/**
	 * Filled from the server response; until a load succeeds they are null, and the enter button
	 * passes those nulls as extras.
	 */
	private String shopUrl,siteName,shopId;
	
	public static MainShopFrament newInstance(String content) {
		return new MainShopFrament();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 当fragment首次绘制的时候触发
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built only on the first call; later calls return the cached view.
		if(fragmentView == null){
			fragmentView = inflater.inflate(R.layout.main_shop_fragment, null);
			shopIcon = (ImageView) fragmentView.findViewById(R.id.iv_shop_icon);
			UIResize.setRelativeResizeUINew3(shopIcon, 145, 145);
			
			ImageView img_shop_icon = (ImageView) fragmentView.findViewById(R.id.iv_shop_icon_fragment);
			UIResize.setRelativeResizeUINew3(img_shop_icon, 145, 145);

			Button enter = (Button) fragmentView.findViewById(R.id.bt_enter_shop);
			UIResize.setLinearResizeUINew3(enter, 196, 62);
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
					intent.putExtra("shopUrl", shopUrl);
					intent.putExtra("title", siteName);
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}
			});

			ImageView img_shop_purse = (ImageView) fragmentView.findViewById(R.id.iv_shop_purse);
			UIResize.setLinearResizeUINew3(img_shop_purse, 78, 62);

			shopPurseView = (TextView) fragmentView.findViewById(R.id.tv_shop_purse);
			shopInfoView = (TextView) fragmentView.findViewById(R.id.tv_shop_info);
			LinearLayout lr_header = (LinearLayout) fragmentView.findViewById(R.id.lr_header);
			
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
	 * The request sends the access token and the site id read from SPHelper.
	 */
	private void getData(String accessToken, String shop_id) {
		new BusinessInfoTask(new Callback<ShopBaseInfoBean>() {
			@Override
			public void onFinish(ShopBaseInfoBean bean) {
				// A null response is dropped without a message and leaves the fragment unloaded,
				// so the next lazyLoad retries.
				if (bean != null) {
					int ret = bean.getRet();

					if (ret == 0) {
						// Without a shop object nothing is shown and mHasLoadedOnce stays false,
						// so the next lazyLoad retries.
						if (bean.getData().getShop() != null) {
							// Static, so the background URL is visible to any code that reads
							// ConfigManager after this load.
							ConfigManager.MAIN_HOME_SHOP_BG = bean.getData().getShop().getBackground();

							shopUrl = bean.getData().getShop().getShop_url();
							siteName = bean.getData().getShop().getSite_name();
							shopId = bean.getData().getShop().getSite_id();
							
							DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).build();
							// The logo comes from ConfigManager.SHOP_LOGO_URL rather than from
							// this response, drawn with corners rounded by 10 pixels.
							ImageLoader.getInstance().displayImage(ConfigManager.SHOP_LOGO_URL, shopIcon, options);

							shopPurseView.setText(bean.getData().getShop().getShop_total_money());
							shopInfoView.setText("商品数：" + bean.getData().getShop().getGoods_num() + "  收藏数：" + bean.getData().getShop().getFav_num());
							mHasLoadedOnce = true;
						}
					} else if (ret == 100) {
						ToastUtils.makeText(getActivity(), "登录信息已失效，请重新登录").show();

						SPHelper.setAccess_token("");
						SPHelper.setIsQqBinded(false);
						SPHelper.setIsWxBinded(false);
						// 退出到登录页面
						Intent exitIntent = new Intent(getActivity(), LoginDialogActivity.class);
						exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(exitIntent);
						getActivity().finish();

					} else if (ret == 2001 || ret == 2002 || ret == 2003 || ret == 2004 || ret == 2005) {
						// 这些错误码不提示
					} else {
						// Any other code shows the text ErrorCode gives for it.
						ToastUtils.makeText(getActivity(), ErrorCode.msg(ret)).show();
					}
				}
			}
		}, getActivity(), true).execute(accessToken, SPHelper.getSite_id());
	}
	
	 @Override  
	 public void onSaveInstanceState(Bundle outState) {  
		 super.onSaveInstanceState(outState);  
	 }  
	 
	 private boolean isPrepared;
	 private boolean mHasLoadedOnce;
	 
	 /**
	  * 视图已准备好、可见且尚未加载过时加载数据
	  */
	 @Override  
	 protected void lazyLoad() {  
		 // All three conditions must hold: the view is built, it is visible, and no load has
		 // succeeded yet.
		 if (isPrepared && isVisible && !mHasLoadedOnce) {
	         //在这里去加载网络数据
			 getData(SPHelper.getAccess_token(), SPHelper.getSite_id());
	     }
	 }
	 
	 private void getShopInfo(){

		Log.i("TAG", "shop info --- ");
	 }
}
