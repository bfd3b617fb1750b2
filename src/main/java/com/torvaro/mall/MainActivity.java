/*
 * Hosts the app's main screen: a five-tab bar built in onCreate from parallel title and
 * fragment-class arrays, plus public click handlers that record a usage event and open web pages
 * or other screens. At creation it registers on the event bus, fetches and caches nine-grid data,
 * and sends the push client id to the server if one exists. A guide dialog, opened by a height
 * event, hands off when closed to either the home gift dialog or the red-packet fetch, and the
 * gift dialog's cancel and error paths also end in that fetch. The red-packet fetch is throttled
 * by a stored timestamp, and a non-empty result opens the red-packet screen.
 */
package com.torvaro.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.torvaro.mall.bean.BaseBean;
import com.torvaro.mall.bean.CheckinBaseBean;
import com.torvaro.mall.bean.HomeDialogBean;
import com.torvaro.mall.bean.HomeDialogDataBean;
import com.torvaro.mall.bean.MessageBean;
import com.torvaro.mall.cache.NineGridCache;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.event.GetEducationHeightEvent;
import com.torvaro.mall.event.ShareCardEvent;
import com.torvaro.mall.fragment.ClassificationFragment;
import com.torvaro.mall.fragment.DiscoverViewPagerFragment;
import com.torvaro.mall.fragment.NativeCartFragment;
import com.torvaro.mall.fragment.PersonalCenterNewFragment;
import com.torvaro.mall.fragment.SightFragment;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.model.AppStartUpModel;
import com.torvaro.mall.net.GsonIncidentRequestHelper;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.service.GetHongBaoMsgService;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.JumpLoginUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.CustomDialog;
import com.torvaro.mall.widget.DialogHomeGift;
import com.torvaro.mall.widget.DialogTourGuide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity implements GsonRequestHelper.OnResponseListener, DialogTourGuide.OnkownClickCallBack{

	/**
	 * Content fragments go into R.id.main_content; the indicators at indices 3 and 4 get their own
	 * click handlers in onCreate.
	 */
	private FragmentTabHost fragmentTabHost;
	private FragmentManager supportFragmentManager;
	/**
	 * Each title is both the tab id and its label; index i must match fragmentArray[i], so both
	 * arrays need the same length and order.
	 */
	private String[] tabHostTitile = {"首页","分类","发现","购物车","我"};
	private Class[] fragmentArray = { DiscoverViewPagerFragment.class, ClassificationFragment.class,
			SightFragment.class, NativeCartFragment.class, PersonalCenterNewFragment.class };
	private OnCheckinListener onCheckinListener;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	/**
	 * Created lazily on the first cacheNineGridData call and reused after that.
	 */
	private AppStartUpModel appStartUpModel;
	private NineGridCache nineGridCache;
	private DialogTourGuide dialogTourGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_main);
		// Matched by unregister in onDestroy; without this, getEducationHeight never receives its
		// event.
		EventBus.getDefault().register(this);
		MyActivityManager.getInstance().pushOneActivity(this);
		IncidentRecordUtils.recordIncident(this,
				39,
				2,
				"");
		// The cache must exist before cacheNineGridData, because that request's success callback
		// writes into it.
		nineGridCache = new NineGridCache(this);
		cacheNineGridData(ApiDefine.GET_NINE_GRID,false);
		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		supportFragmentManager = getSupportFragmentManager();

		// setup must run before any addTab call.
		fragmentTabHost.setup(this, supportFragmentManager, R.id.main_content);
		// 去掉分割线
		fragmentTabHost.getTabWidget().setDividerDrawable(null);

		// One tab per title; e.g. i = 3 pairs "购物车" with NativeCartFragment and an indicator built
		// by getView(3).
		for (int i = 0; i < tabHostTitile.length; i++) {

			TabHost.TabSpec indicator = fragmentTabHost.newTabSpec(
					tabHostTitile[i])
					.setIndicator(getView(i));

			fragmentTabHost.addTab(indicator, fragmentArray[i], null);

		}

		fragmentTabHost.setCurrentTab(0);

		// This listener replaces the indicator's own tab switching, so a tap selects tab 3 only
		// when JumpLoginUtils.jumpLogin returns false; when it returns true the tap does nothing
		// here.
		fragmentTabHost.getTabWidget().getChildAt(3)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (JumpLoginUtils
								.jumpLogin(MainActivity.this)) {
							return;
						}
						fragmentTabHost.setCurrentTab(3);

					}
				});

		//切换页面时候获取
		fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				getHongBaoList();
			}
		});

		// 我的
		fragmentTabHost.getTabWidget().getChildAt(4)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (JumpLoginUtils.jumpLogin(MainActivity.this)) {
							return;
						}
						fragmentTabHost.setCurrentTab(4);

					}
				});

		LogUtils.e("TAG", "   uid = " + SPHelper.getUid());
		// 判断是否有PushClientId,如果有则把设备更新到服务端
		if (!TextUtils.isEmpty(PushManager.getInstance().getClientid(this))) {
			updateClientId(PushManager.getInstance().getClientid(this));
		}
	}




	//新手引导弹框
	private void showGetProfitDialog(final int educationHeight) {

		// The guide appears 500 ms later; back presses and outside touches cannot cancel it, so it
		// closes only through its own controls.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogTourGuide = new DialogTourGuide(MainActivity.this, R.style.CustomDialog, educationHeight);
				dialogTourGuide.setOnkownClickCallBack(MainActivity.this);
				dialogTourGuide.setCanceledOnTouchOutside(false);
				dialogTourGuide.setCancelable(false);
				dialogTourGuide.show();
			}
		},500);

	}

	@Override
	public void closeEduGuide() {
		// With the gift dialog turned off by the stored flag, go straight to the red-packet fetch;
		// otherwise request the gift dialog, whose error and cancel paths lead to the same fetch.
		if (isGiftDialogOff()){
			getHongBaoList();
		}else {
			showHomeGiftDialog();
		}

	}

	@Subscribe
	public void getEducationHeight(GetEducationHeightEvent getEducationHeightEvent){
		showGetProfitDialog(getEducationHeightEvent.educationHeight);
	}

	/**
	 * Errors are ignored, so the cache keeps whatever it already held; each success overwrites it
	 * with the raw response string.
	 */
	public void cacheNineGridData(String url, boolean responseWithToken) {
		if(appStartUpModel == null) {
			appStartUpModel = new AppStartUpModel(this);
		}
		appStartUpModel.getNineGridData(url, responseWithToken, new MessageResponeListener() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onMessageRespone(String message, String tag_String, Object tag_Object) {
				nineGridCache.saveNineGrid(message);
			}
		});
	}

	/**
	 * 获取用户红包列表
	 */
	public void getHongBaoList() {
		// Logged-out users never trigger the request.
		if (JumpLoginUtils.isLogin()) {
			// Throttle window is 1000*60*10 = 600000 ms; e.g. last fetch at time t, a call at
			// t+599999 is skipped and one at t+600001 sends. The timestamp is stored right after
			// sending, not on success, so a failed request also blocks retries for ten minutes.
			if(System.currentTimeMillis()-SPHelper.getLastGetHongBaoListTime()>1000*60*10){
				GsonRequestHelper helper = new GsonRequestHelper(this);
				Map<String, String> params = new HashMap<>();
				params.put("access_token", SPHelper.getAccess_token());
				helper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, params, false, null);
				// The response comes back to this activity's onSuccess as a MessageBean.
				helper.setOnResponseListener(this);
				SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
			}
		}
	}


	private boolean isGiftDialogOff(){
		return SPHelper.isCloseGift();
	}

	boolean isShowHongBao = true;


	/**
	 * Builds one tab indicator: height scaled from a base of 75 by the stored width scale rate, a
	 * 35x35 icon, and the label taken from tabHostTitile[i]. Indices outside 0 to 4 leave the icon
	 * with no background.
	 */
	private View getView(int i) {
		View view = View.inflate(this, R.layout.tabcontent, null);
		RelativeLayout tabView = (RelativeLayout) view.findViewById(R.id.tab_view);
		tabView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 75);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
		TextView textView = (TextView) view.findViewById(R.id.tabHost_title);

		switch (i) {
			case 0:
				imageView.setBackgroundResource(R.drawable.share_selector);
				UIResize.setRelativeResizeUINew3(imageView, 35, 35);
				break;
			case 1:
				imageView.setBackgroundResource(R.drawable.shop_selector);
				UIResize.setRelativeResizeUINew3(imageView, 35, 35);
				break;
			case 2:
				imageView.setBackgroundResource(R.drawable.sight_selector);
				UIResize.setRelativeResizeUINew3(imageView, 35, 35);
				break;
			case 3:
				imageView.setBackgroundResource(R.drawable.cart_selector);
				UIResize.setRelativeResizeUINew3(imageView, 35, 35);
				break;
			case 4:
				imageView.setBackgroundResource(R.drawable.person_selector);
				UIResize.setRelativeResizeUINew3(imageView, 35, 35);
				break;

		}
		textView.setText(tabHostTitile[i]);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A repeat count of 0 ignores the auto-repeat events sent while the back key is held down.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Exit needs two presses within 2000 ms; e.g. a press at 10000 shows the toast, and a
			// press at 11500 (1500 ms later) takes the exit path, while one at 12500 shows the
			// toast again and restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				ToastUtils.makeText(this, "再按一次退出121店").show();
				mExitTime = System.currentTimeMillis();
			} else {
				IncidentRecordUtils.PositionIncident(this, "25",
						"", getIntent().getStringExtra("page_url"));
				// After recording the exit event, the activity finishes 300 ms later, the tips
				// flag is set to true if it was not already, and the process is ended.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.finish();
						if (!SPHelper.isCloseTips()) {
							SPHelper.setIsCloseTips(true);
						}
						System.exit(0);
					}
				}, 300);
			}
			// Back is always consumed here, so the superclass never handles it.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 跳转到消息中心
	 * 
	 * @param v
	 */
	public void skipToMessageCenter(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"9.8.1");
		Intent intent = new Intent(this, MessageCenterActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 签到
	 * 
	 * @param v
	 */
	public void skipToSign(View v) {
		// Same as checkClick: both pass the tapped view to checkin, which may disable it.
		checkin(v);
	}

	@Override
	public void onError(VolleyError error) {
	}

	@Override
	public void onSuccess(Object data) {
		// Any exception, such as a failed cast or a null data or message list, is caught and
		// printed, so a bad response shows nothing.
		try {
			MessageBean messageBean = (MessageBean) data;
			// Requires ret 0 and at least one message before opening the red-packet screen.
			if (messageBean.ret == 0 && messageBean.data.message.size()>0) {
				//将消息id传递到显示红包界面
				ArrayList<String> messageIds = new ArrayList<String>();
				ArrayList<String> titles = new ArrayList<String>();
				for (int i = 0; i < messageBean.data.message.size(); i++) {
					messageIds.add(messageBean.data.message.get(i).message_id);
					titles.add(messageBean.data.message.get(i).bonus_msg);
				}
				Intent intent = new Intent(this, HongBaoActivity.class);
				// The new-task flag lets the screen start even when this callback runs outside a
				// normal activity launch.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("messageIds", messageIds);
				intent.putStringArrayListExtra("messageTitles",titles);
				intent.putExtra("buttonText",messageBean.data.buttonText);
				intent.putExtra("btn_url",messageBean.data.url);
				startActivity(intent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public interface OnCheckinListener {
		void onCheckin(int accumulateDays);
	}

	/**
	 * @param onCheckinListener the onCheckinListener to set
	 */
	public void setOnCheckinListener(OnCheckinListener onCheckinListener) {
		this.onCheckinListener = onCheckinListener;
	}

	/**
	 * Posts the access token to the check-in endpoint. When ret is 0, the tapped view is disabled
	 * and a dialog shows the coins earned, and its OK button opens the mall page. Any other ret
	 * shows the server's message as a toast. Network errors are ignored.
	 */
	private void checkin(final View checkinView) {
		// 访问后台服务器，告诉说我已经签过到啦
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
		gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_CHECKIN,
				CheckinBaseBean.class, requestParams,true, null);
		gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onError(VolleyError error) {

			}

			@Override
			public void onSuccess(Object data) {
				// The instanceof test also rules out null, so the explicit null check adds no
				// extra case.
				if(null!=data && data instanceof CheckinBaseBean){
					CheckinBaseBean baseBean = (CheckinBaseBean) data;
					if(baseBean.getRet() == 0){
						checkinView.setEnabled(false);
						final CustomDialog dialog = new CustomDialog(MainActivity.this,R.style.CustomDialog);
						dialog.show();
						dialog.getContent().setText("获得"+baseBean.getData().getUnicon_per_checkin()+"分享币，前往查看？");
						dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
							@Override
							public void okClick() {
								IncidentRecordUtils.recordIncidentNew(MainActivity.this
										,
										"2",
										"30.1.2");
								Intent intent = new Intent(MainActivity.this, ShopWebViewActivity.class);
								intent.putExtra("shopUrl", ApiDefine.KRAPI_VMALL);
								startActivity(intent);
							}

							@Override
							public void cancelClick() {
								IncidentRecordUtils.recordIncidentNew(MainActivity.this
										,
										"2",
										"30.1.1");
							}
						});

					}else {
						Toast.makeText(MainActivity.this, baseBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});



	}

	/**
	 * 跳转二维码
	 * 
	 * @param v
	 */
	public void skipToMyTwoDimensionalCode(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"9.6.1");
		Intent intent = new Intent(this, ShareTwoDimensionalCodeActivity.class);
		// The share URL is the base share address followed by the user's tag.
		String shopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
		intent.putExtra("shopUrl", shopUrl);
		startActivity(intent);
	}

	/**
	 * 跳转分享币
	 * 
	 * @param v
	 */
	public void skipToScoreStore(View v) {
		Intent intent = new Intent(this, ShopWebViewActivity.class);
		intent.putExtra("shopUrl", ApiDefine.KRAPI_VMALL);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 试用中心
	 * 
	 * @param v
	 */
	public void skipToTryCenter(View v) {

	}

	/**
	 * 我的晒单
	 * 
	 * @param v
	 */
	public void skipToMyShareing(View v) {
	}

	/**
	 * 我的订单
	 * 
	 * @param v
	 */
	public void skipToMyOrders(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"9.5.1");


		Intent ordersIntent = new Intent(this,
				ShopWebViewActivity.class);
				// Opens the KRAPI_FAVOURITE address and tags the visit with source
				// "app_usercenter".
				ordersIntent.putExtra("shopUrl", ApiDefine.KRAPI_FAVOURITE);
				ordersIntent.putExtra("source","app_usercenter");
		startActivity(ordersIntent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 跳转到我的优惠券页面
	 * 
	 * @param v
	 */
	public void skipToCard(View v) {
		Intent intent = new Intent(this, ShopWebViewActivity.class);
		intent.putExtra("shopUrl", ApiDefine.KRAPI_COUPON_LIST);
		intent.putExtra("title", getString(R.string.person_card));
		startActivity(intent);
	}

	/**
	 * 跳转到设置页面
	 * 
	 * @param v
	 */
	public void skipToSetting(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"9.11.1");
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);

		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 跳转到底部客服
	 * 
	 * @param v
	 */
	public void callCustomerService(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"3",
						"9.9.1");
		final CustomDialog dialog = new CustomDialog(this,
				R.style.CustomDialog);
		dialog.show();
		dialog.setContentText(getResources().getString(
				R.string.person_call_customer_service));
		dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
			@Override
			public void okClick() {
				//直接跳转到打电话
				IncidentRecordUtils.recordIncidentNew(MainActivity.this
						,
						"2",
						"34.1.1");
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Uri uri = Uri.parse("tel:4000000000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}

			@Override
			public void cancelClick() {
				IncidentRecordUtils.recordIncidentNew(MainActivity.this
						,
						"2",
						"34.1.2");
			}
		});
	}

	/**
	 * 抢购
	 * 
	 * @param v
	 */
	public void buyingClick(View v) {
		Intent intent = new Intent(this,PanicBuyingActivity.class);
		startActivity(intent);
	}

	/**
	 * 签到
	 *
	 * @param v
	 */
	public void checkClick(View v) {
		checkin(v);
	}

	//邀请好友
	public void skipToMyTeam(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"9.7.1");
		Intent intent = new Intent(this, ShopWebViewActivity.class);
		intent.putExtra("shopUrl", ApiDefine.KRAPI_EARN_MEMBER);
		intent.putExtra("title", getResources().getString(R.string.person_my_friend));
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 进入新手指引页面
	 * @param v
     */
	public void skipToNewGuide(View v) {
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"9.10.1");
		Intent intent = new Intent(this, ShopWebViewActivity.class);
		// The spm query matches the event code recorded just above.
		intent.putExtra("shopUrl", ApiDefine.KRAPI_NEWBIE_GUIDE+"?spm=9.10.1");
		intent.putExtra("title", getResources().getString(R.string.person_guide));
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the shared activity stack and stops the red-packet message
		// service before teardown.
		MyActivityManager.getInstance().popOneActivity(this);
		stopService(new Intent(this, GetHongBaoMsgService.class));
		super.onDestroy();

		// Ends the bus registration made in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 记录分类点击事件
	 * @param v
	 */
	public void classifyClick(View v){
		IncidentRecordUtils.recordIncidentNew(this
						,
						"2",
						"6.16.2");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 with result 2000 opens the gift dialog flow again.
		if (requestCode == 1000 && resultCode == 2000) {

			showHomeGiftDialog();
		}
		// Request code 1001 with result 2000 posts ShareCardEvent to any bus subscribers.
		if (requestCode == 1001 && resultCode == 2000) {

			EventBus.getDefault().post(new ShareCardEvent());
		}
	}




	/**
	 * 根据传入的index切换标签
	 *
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent with no extras leaves the current tab unchanged.
		if (intent.getExtras() != null) {
			// A missing "index" reads as 0, so extras without it switch to the first tab.
			int index = intent.getExtras().getInt("index");
			if (index == 1) {
				// Copies isJD into this activity's own intent, so code that later reads
				// getIntent() sees the new value.
				getIntent().putExtra("isJD",
						intent.getBooleanExtra("isJD", false));
			}
			// Overwritten on every intent that has extras, and set to null when "ids" is absent.
			NativeCartFragment.selectedIds = intent.getStringArrayExtra("ids");
			// Switching tabs from here does not go through the login gate that taps on tabs 3 and
			// 4 pass through.
			fragmentTabHost.setCurrentTab(index);
		}
	}

	/**
	 * 更新PushClientId到服务器
	 *
	 * @param clientId
	 */
	private void updateClientId(String clientId) {
		Map<String, String> updateTokenMap = new HashMap<>();
		updateTokenMap.put("access_token", SPHelper.getAccess_token());
		updateTokenMap.put("token", clientId);
		// The device type is always sent as "2", and no response handler is given, so the result
		// is not checked.
		updateTokenMap.put("device", "2");
		GsonIncidentRequestHelper helperForUpdateToken = new GsonIncidentRequestHelper(this);
		helperForUpdateToken.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, updateTokenMap, null);
	}


	//首页礼包弹框
	private void showHomeGiftDialog() {
		Map<String, String> homeCardParams = new HashMap<>();
		homeCardParams.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
		gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, homeCardParams, false, null);
		gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onError(VolleyError error) {
				// When the gift request fails, the flow falls back to the red-packet fetch.
				getHongBaoList();
			}

			@Override
			public void onSuccess(Object data) {
				HomeDialogBean homeCardBean = (HomeDialogBean) data;
				// A non-empty jump_url ends handling with no dialog and no red-packet fetch.
				if(null != homeCardBean && null != homeCardBean.getData()) {
					if(!TextUtils.isEmpty(homeCardBean.getData().jump_url)){
						return;
					}
				}
				// A dialog is considered only when the response carries a background image.
				if (null!=homeCardBean&&null!=homeCardBean.getData()&&!TextUtils.isEmpty(homeCardBean.getData().getBg_image())) {
					final HomeDialogDataBean dataBean = homeCardBean.getData();
					// Logged-out users always see the gift, and the flag records that they saw it
					// while logged out.
					if (!JumpLoginUtils.isLogin()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								DialogHomeGift giftDialog = new DialogHomeGift(MainActivity.this, R.style.CustomDialog,dataBean);
								giftDialog.setCanceledOnTouchOutside(true);
								giftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										getHongBaoList();
									}
								});
								giftDialog.show();
								SPHelper.setBooleanValue("showGifDialog", true);
							}
						}, 500);
					} else if ("1".equals(dataBean.getShow())) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								DialogHomeGift giftDialog = new DialogHomeGift(MainActivity.this, R.style.CustomDialog,dataBean);
								giftDialog.setCanceledOnTouchOutside(true);
								giftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										getHongBaoList();
									}
								});
								giftDialog.show();
								SPHelper.setBooleanValue("showGifDialog", false);
							}
						}, 500);
					} else {
						// Trace: the gift is shown while logged out, so the flag is true; after
						// login the server sends show "0", so the toast appears once and the flag
						// is cleared; later calls show nothing.
						if (SPHelper.getBooleanValue("showGifDialog", false)) {
							SPHelper.setBooleanValue("showGifDialog", false);
							Toast.makeText(MainActivity.this,R.string.str_had_get_card,Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

}
