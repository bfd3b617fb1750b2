/*
 * Shows a shop web page in a WebView and connects it to the app's sharing and payment code. On
 * start, and again when going back to the first page, it POSTs the saved access token and the
 * source extra to the shop URL. Pages call back through the "kr121" JavaScript bridge: onData
 * carries share data that enables the share button, and pay starts either an Alipay task on a
 * worker thread or a WeChat request whose result comes back as a local broadcast. Both payment
 * paths report through mHandler on the main thread, and a WeChat success swaps in a second WebView
 * showing an order page. Back navigation uses a URL list kept by hand rather than WebView history,
 * and onDestroy tears down both WebViews.
 */
package com.torvaro.mall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PayBean;
import com.torvaro.mall.bean.PayDataBean;
import com.torvaro.mall.bean.WebInfoBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家webview界面
 */
public class ShopWebViewActivity extends BaseActivity {

	private View mContainerView;
	private TextView text_title;
	private Button btn_title_right;
	private Button btn_title_left;
	private WebView shopWebview;
	private ProgressBar progressBar;
	private String shopId;
	private String shopUrl;
	/**
	 * Set in shouldOverrideUrlLoading when the hit test result is null; while it is true,
	 * onPageFinished leaves the finished URL out of loadHistoryUrls.
	 */
	private boolean isHitNull = false;
	private WebView shop_webview_order;
	/**
	 * True while the order WebView covers the shop WebView; webReturn checks it first and swaps
	 * the views back before touching the URL history.
	 */
	private boolean isOrderWebShow = false;
	/**
	 * Becomes true after the first back step; from then on leftClick finishes the activity instead
	 * of stepping back again.
	 */
	private boolean isHitReturn = false;
	private String siteName;

	/**
	 * Follows the share panel's visibility through the board listener, so that a back press closes
	 * an open panel before doing anything else.
	 */
	private boolean isShareBoardShown = false;

	/**
	 * Last share data parsed from the page; rightClick does nothing while this is null.
	 */
	private WebInfoBean webInfoBean;
	// 支付方式
	public static final String ALIPAY = "0";
	/**
	 * Compared with the payType string that page script passes to pay.
	 */
	public static final String WXPAY = "1";
	public static final String YEEPAY = "2";
	private Gson gson;

	/**
	 * What codes for mHandler: the Alipay message carries the raw result string in obj, while the
	 * three WeChat messages carry nothing.
	 */
	private static final int SDK_PAY_FLAG = 1;// 支付宝
	private static final int SDK_WXPAY_SUCCESS_FLAG = 2;// 微信
	private static final int SDK_WXPAY_FAIL_FLAG = 3;
	private static final int SDK_WXPAY_CANCEL_FLAG = 4;

	/**
	 * Matches only the "WXPayCallBack" action; it is used when wxPay registers
	 * myBroadcastReceiver.
	 */
	private IntentFilter filter;
	private MyBroadcastReceiver myBroadcastReceiver;
	private String source="";
	
	/**
	 * URLs recorded in onPageFinished, skipping a URL equal to the last entry. Entry 0 is the
	 * POSTed shop page, so webReturn reposts rather than loading by URL when it gets back down to
	 * one entry.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	// 首页的POST参数，返回首页时再次提交
	private byte[] postByte;
	// 正在加载的页面，JS接口只对本站页面支付
	private volatile String currentUrl;

	/**
	 * The filter and receiver are built before init, because init loads the page, and that page
	 * can call pay, which leads to wxPay registering myBroadcastReceiver with filter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainerView = addLayoutView(R.layout.shop_webview);
		initUmController();
		gson = new Gson();

		filter = new IntentFilter();
		filter.addAction("WXPayCallBack");
		myBroadcastReceiver = new MyBroadcastReceiver();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Scales the title bar, finds the views and reads shopUrl, title and source from the intent
	 * extras. getExtras() must not be null here, or the first getString call throws.
	 */
	private void init() {

		RelativeLayout relative_title = (RelativeLayout) mContainerView.findViewById(R.id.rl_title);
		UIResize.setLinearResizeUINew3(relative_title, 640, 88);
		RelativeLayout rl_right_btn = (RelativeLayout) mContainerView.findViewById(R.id.rl_right_btn);
		UIResize.setRelativeResizeUINew3(rl_right_btn, 100, 88);
		RelativeLayout rl_left_btn = (RelativeLayout) mContainerView.findViewById(R.id.rl_left_btn);
		UIResize.setRelativeResizeUINew3(rl_left_btn, 100, 88);

		btn_title_right = (Button) mContainerView.findViewById(R.id.btn_title_right);
		UIResize.setRelativeResizeUINew3(btn_title_right, 51, 51);
		btn_title_right.setVisibility(View.GONE);

		btn_title_left = (Button) mContainerView.findViewById(R.id.btn_title_left);
		UIResize.setRelativeResizeUINew3(btn_title_left, 59, 47);

		text_title = (TextView) mContainerView.findViewById(R.id.text_title);

		toolbar.setVisibility(View.GONE);

		progressBar = (ProgressBar) mContainerView.findViewById(R.id.webview_progress);
		shopWebview = (WebView) mContainerView.findViewById(R.id.shop_webview);
		// loadWebview enables JavaScript again before anything is loaded, so that later setting is
		// the one in effect.
		shopWebview.getSettings().setJavaScriptEnabled(false);

		shop_webview_order = (WebView) mContainerView.findViewById(R.id.shop_webview_order);

		shopUrl = getIntent().getExtras().getString("shopUrl");
		siteName = getIntent().getExtras().getString("title");
		source = getIntent().getExtras().getString("source");
		text_title.setText(siteName);

		loadWebview(shopUrl);
	}

	/**
	 * 加载webview
	 * 
	 * @param shopUrl
	 */
	private void loadWebview(String shopUrl) {
		shopWebview.setBackgroundColor(Color.TRANSPARENT);
		 WebSettings webSettings = shopWebview.getSettings();
		String userAgent = webSettings.getUserAgentString();
		// Adds a fixed app marker to the WebView's own user agent; the order WebView gets the same
		// suffix.
		webSettings.setUserAgentString(userAgent + " 121App/1.0.0");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
		webSettings.setSupportZoom(false);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);// 允许接受cookies
		// The bridge is added before the first load so that the page's script can call kr121.pay
		// and kr121.onData.
		shopWebview.addJavascriptInterface(new JavascriptInterface(this), "kr121");// 添加JS监听
		shopWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		shopWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Records the page that is starting to load. The field is volatile because the
				// bridge methods read it off the main thread, and pay uses it to decide whether to
				// pay at all.
				currentUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// A POSTed page that needs resubmission, such as on reload, is always sent again
				// without asking the user.
				resend.sendToTarget();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.i("TAG", "url error = =" + failingUrl + " des " + description);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("小店Override", "url = =" + url);
				btn_title_right.setVisibility(View.GONE);
				WebView.HitTestResult hit = view.getHitTestResult();
				if (hit == null) {
					isHitNull = true;
				} else {
					isHitNull = false;
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("小店Finished", "url = =" + url);
				// Example: finishing A, then B, then B again leaves [A, B]; a page reached while
				// isHitNull is true is not recorded at all.
				if (!isHitNull) {
					if(loadHistoryUrls.size()==0){
						loadHistoryUrls.add(url);
					}else{
					String lastUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
					if (!lastUrl.equals(url)) {
						loadHistoryUrls.add(url);
					}
					}
				}
				// Runs the page's global onData function after every load; a page that calls
				// kr121.onData from it feeds parseData.
				shopWebview.loadUrl("javascript:onData()");
			}
		});
		shopWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden, and nothing in this class makes it visible again for
				// later pages.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					progressBar.setProgress(newProgress);// 更新下载进度
					progressBar.postInvalidate();// 强制重绘视图
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// 你要传递的参数
		String postData = "access_token=" + SPHelper.getAccess_token() + "&source=" + source;
		// The form body is turned into UTF-8 bytes and kept in postByte, so webReturn can POST the
		// same body again when returning to the first page.
		postByte = EncodingUtils.getBytes(postData, "UTF-8");
		
		// 调用
		shopWebview.postUrl(shopUrl, postByte);
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread. The Alipay
	 * worker thread, the WeChat receiver and the onData bridge all reach the views through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The raw Alipay result string is parsed by Result, and only its resultStatus is
				// checked.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ShopWebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// “8000”代表支付结果还在等待确认
					Toast.makeText(ShopWebViewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败
					Toast.makeText(ShopWebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_WXPAY_SUCCESS_FLAG: {
				ToastUtils.makeText(ShopWebViewActivity.this, "支付成功").show();

				// The flag is flipped, not set, so it ends up true only if the order view was not
				// already showing.
				isOrderWebShow = !isOrderWebShow;
				shopWebview.setVisibility(View.GONE);
				shop_webview_order.setVisibility(View.VISIBLE);
				// Shows the order view in place of the shop view and loads
				// ApiDefine.KRAPI_FAVOURITE into it with the token and site id.
				loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
				break;
			}
			case SDK_WXPAY_FAIL_FLAG: {
				ToastUtils.makeText(ShopWebViewActivity.this, "支付失败").show();
				break;
			}
			case SDK_WXPAY_CANCEL_FLAG: {
				ToastUtils.makeText(ShopWebViewActivity.this, "支付取消").show();
				break;
			}
			default:
				break;
			}

		};
	};

	/**
	 * JS监听类
	 */
	class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void pay(String jsonData, String payType) {
			if (!TopWebViewActivity.isAppPage(currentUrl)) {
				return;
			}
			if (payType.equals(ALIPAY)) {
				alipay(jsonData);
			} else if (payType.equals(WXPAY)) {
				wxPay(jsonData);
			} else if (payType.equals(YEEPAY)) {
			}
		}

		@android.webkit.JavascriptInterface
		public void onData(final String jsonData) {
			Log.e("jsondata", jsonData);
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					parseData(jsonData);
				}
			});
			
		}
	}

	/**
	 * 解析js返回的数据(分享和收藏)
	 * 
	 * @param jsonData
	 */
	private void parseData(String jsonData) {
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				btn_title_right.setVisibility(View.GONE);
			}
			if (jsonObject != null) {
				webInfoBean = new WebInfoBean(jsonObject);
				if (webInfoBean != null) {
					btn_title_right.setVisibility(View.VISIBLE);
				} else {
					btn_title_right.setVisibility(View.GONE);
				}
			} else {
				btn_title_right.setVisibility(View.GONE);
			}

		} else {
			btn_title_right.setVisibility(View.GONE);
		}

	}

	/**
	 * 友盟分享服务
	 */
	private UMSocialService mController;

	/**
	 * Called from onCreate before the page loads. It sets ConfigManager.IS_WX_SHARE, gets the
	 * share service, attaches the panel listener and registers the platform handlers.
	 */
	private void initUmController() {
		ConfigManager.IS_WX_SHARE = true;
		// 配置需要分享的相关平台
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The listener is the only writer of isShareBoardShown, which webReturn reads.
		mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
			/**
			 * 分享面板展示时执行
			 */
			@Override
			public void onShow() {
				isShareBoardShown = true;
			}

			/**
			 * 分享面板关闭时执行
			 */
			@Override
			public void onDismiss() {
				isShareBoardShown = false;
			}
		});

		// 支持微信
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// 支持新浪微博
		SinaSsoHandler mSinaSsoHandler = new SinaSsoHandler();
		// 腾讯微博
		TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
		tencentWBSsoHandler.addToSocialSDK();

	}

	/**
	 * 分享
	 * 
	 * @param view
	 */
	public void rightClick(View view) {
		if (webInfoBean != null) {
			IncidentRecordUtils.recordIncident(ShopWebViewActivity.this, 13, 5, "");
			String shareUrl = webInfoBean.getUrl();
			String shareTitle = webInfoBean.getTitle();
			String shareContent = webInfoBean.getContent();
			String imgUrl = webInfoBean.getImage();
			initUmShare(shareUrl, shareTitle, shareContent, imgUrl, null);
		}
	}

	/**
	 * An image URL wins over the bitmap for every platform. The WeChat and Moments contents use
	 * shareContent as their title and the URL as their body. QQ and QZone content is filled in
	 * only when an image exists; otherwise both objects stay empty and are not set. The WeChat
	 * handlers are registered again on each call, and openShare runs last, once the content is
	 * ready.
	 */
	private void initUmShare(String shareUrl, String shareTitle, String shareContent, String imgUrl, Bitmap pBitmap) {
		CircleShareContent circleShareContent = new CircleShareContent();
		if (imgUrl != null) {
			circleShareContent.setShareImage(new UMImage(ShopWebViewActivity.this, imgUrl));
		} else if (pBitmap != null) {
			circleShareContent.setShareImage(new UMImage(ShopWebViewActivity.this, pBitmap));
		}
		circleShareContent.setTitle(shareContent);
		circleShareContent.setTargetUrl(shareUrl); // 设置用户点击分享内容的跳转页面
		circleShareContent.setShareContent(shareUrl);
		mController.setShareMedia(circleShareContent);

		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		if (imgUrl != null) {
			weiXinShareContent.setShareImage(new UMImage(ShopWebViewActivity.this, imgUrl));
		} else if (pBitmap != null) {
			weiXinShareContent.setShareImage(new UMImage(ShopWebViewActivity.this, pBitmap));
		}
		weiXinShareContent.setTitle(shareContent);
		weiXinShareContent.setTargetUrl(shareUrl);
		weiXinShareContent.setShareContent(shareUrl);
		mController.setShareMedia(weiXinShareContent);

		// 支持微信
		UMWXHandler wxHandler = new UMWXHandler(ShopWebViewActivity.this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(ShopWebViewActivity.this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		QQShareContent qqContent = new QQShareContent();
		QZoneShareContent qzoneContent = new QZoneShareContent();
		// 设置新浪sso handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		if (imgUrl != null) {
			qzoneContent.setTitle(shareTitle);
			qzoneContent.setShareContent(shareContent);
			qzoneContent.setTargetUrl(shareUrl);
			qzoneContent.setShareImage(new UMImage(ShopWebViewActivity.this, imgUrl));

			qqContent.setTitle(shareTitle);
			qqContent.setShareContent(shareContent);
			qqContent.setTargetUrl(shareUrl);
			qqContent.setShareImage(new UMImage(ShopWebViewActivity.this, imgUrl));
			mController.setShareMedia(qqContent);
			mController.setShareMedia(qzoneContent);
			mController.setShareImage(new UMImage(ShopWebViewActivity.this, imgUrl));
			mController.setShareContent(shareContent);
			// The app website is set to the page's original shopUrl, not to the shared URL.
			mController.setAppWebSite(shopUrl);
		} else if (pBitmap != null) {
			qzoneContent.setTargetUrl(shareUrl);
			qzoneContent.setTitle(shareTitle);
			qzoneContent.setShareContent(shareContent);
			qzoneContent.setShareImage(new UMImage(ShopWebViewActivity.this, pBitmap));
			qqContent.setShareImage(new UMImage(ShopWebViewActivity.this, pBitmap));
			mController.setShareMedia(qqContent);
			mController.setShareMedia(qzoneContent);
			mController.setShareImage(new UMImage(ShopWebViewActivity.this, pBitmap));
		}
		mController.openShare(ShopWebViewActivity.this, false);
	}

	/**
	 * 广播接收器 用于监听微信支付结果
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", -2);
			switch (status) {
			case 0:
				mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
				break;
			case -3:
				mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
				break;
			case -2:
				mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
				break;
			default:
				break;
			}
			LocalBroadcastManager.getInstance(ShopWebViewActivity.this).unregisterReceiver(myBroadcastReceiver);
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param jsonData
	 */
	public void wxPay(String jsonData) {
		// Turns the page's JSON into a PayDataBean, copies its fields into a PayReq and sends it.
		// The receiver is registered afterwards, and the result arrives later as a "WXPayCallBack"
		// broadcast.
		Log.e("jsonData", jsonData);
		PayDataBean bean = gson.fromJson(jsonData, new TypeToken<PayDataBean>() {
		}.getType());
		IWXAPI api = WXAPIFactory.createWXAPI(ShopWebViewActivity.this, "YOUR_WX_APP_ID");
		PayReq req = new PayReq();
		req.appId = bean.getAppid();
		req.partnerId = bean.getPartnerid();
		req.prepayId = bean.getPrepayid();
		req.nonceStr = bean.getNoncestr();
		req.timeStamp = bean.getTimestamp();
		req.packageValue = bean.getPackageValue();
		req.sign = bean.getSign();
		req.extData = "app data"; // optional
		api.sendReq(req);
		LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, filter);
	}

	/**
	 * 支付宝支付
	 * 
	 * @param jsonData
	 */
	public void alipay(String jsonData) {
		// Expects JSON shaped as data.pay_data.url; if any level is missing, the chain throws on
		// the bridge thread. The payment string runs on a new thread, because PayTask.pay blocks
		// until the user finishes.
		PayBean bean = gson.fromJson(jsonData, new TypeToken<PayBean>() {
		}.getType());
		String url = bean.getData().getPay_data().getUrl();
		Runnable payRunnable = doAlipay(url);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 发起支付宝支付
	 * 
	 * @param payInfo
	 */
	private Runnable doAlipay(final String payInfo) {
		// The result string goes to mHandler as an SDK_PAY_FLAG message, so the toast is shown on
		// the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ShopWebViewActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		return payRunnable;
	}

	/**
	 * 加载订单页
	 * 
	 * @param shopUrl
	 */
	private void loadOrderWebview(String shopUrl) {
		// Sets up the order WebView like the shop WebView, but without the bridge, the history or
		// the progress bar. The settings are applied again on each call, and the page is POSTed
		// with the token and SPHelper.getSite_id as shop_id.
		shop_webview_order.setBackgroundColor(Color.TRANSPARENT);
		 WebSettings webSettings = shop_webview_order.getSettings();
		String userAgent = webSettings.getUserAgentString();
		webSettings.setUserAgentString(userAgent + " 121App/1.0.0");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		shop_webview_order.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		shop_webview_order.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		shop_webview_order.requestFocus();
		shop_webview_order.postUrl(shopUrl, EncodingUtils.getBytes(
				"access_token=" + SPHelper.getAccess_token() + "&shop_id=" + SPHelper.getSite_id(), "UTF-8"));
	}

	/**
	 * 中间返回
	 */
	private void webReturn() {
		// Order of checks: an open share panel is closed first; then the order view, if showing,
		// is swapped back; otherwise one history step is taken, and the activity finishes when
		// there is nothing left to step back to. Example: [A, B, C] drops C and loads B by URL,
		// and B is not added twice when it finishes. [A, B] drops B and POSTs shopUrl with
		// postByte.
		if (isShareBoardShown) {
			mController.dismissShareBoard();
		} else {
			btn_title_right.setVisibility(View.GONE);
			if (isOrderWebShow) {// 订单
				isOrderWebShow = !isOrderWebShow;
				shopWebview.setVisibility(View.VISIBLE);
				shop_webview_order.setVisibility(View.GONE);
				// After a back step the left button shows the close image, and leftClick then
				// finishes on its next tap.
				isHitReturn = true;
				btn_title_left.setBackgroundResource(R.drawable.img_close);
			} else {
				if(loadHistoryUrls.size()>1){
					loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
					if (loadHistoryUrls.size() == 1) {
						shopWebview.postUrl(shopUrl, postByte);
					} else {
						shopWebview.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
					}
					isHitReturn = true;
					btn_title_left.setBackgroundResource(R.drawable.img_close);
				}else{
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void leftClick(View view) {
		// Only the title button uses isHitReturn; the hardware back key always goes through
		// webReturn.
		if (isHitReturn) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			webReturn();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key is handled here; repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			webReturn();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.e("TAG", "webview destroy");
		// Removes the WeChat receiver in case no payment result arrived to unregister it, then
		// destroys both WebViews.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
		destroyWebView(shopWebview);
		destroyWebView(shop_webview_order);
	}

	/**
	 * A WebView is removed from its parent before destroy(), and a null view or parent is skipped.
	 */
	private void destroyWebView(WebView pWebView) {
		if (pWebView != null) {
			ViewGroup lRootView = (ViewGroup) pWebView.getParent();
			if (lRootView != null) {
				lRootView.removeView(pWebView);
			}
			pWebView.destroy();
		}
	}

}
