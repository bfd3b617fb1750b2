/*
 * Shows the mall's top web page in a WebView and links it to native payment and sharing. It posts
 * the stored access token and the launch "source" extra to WEB_URL_BASE + "/top", and gives pages
 * a JavaScript bridge named "kr121" that works only while the current URL passes isAppPage. When a
 * page finishes loading, the activity runs the page's onData function and uses the JSON it sends
 * back to show or hide the share menu item. Alipay runs on a worker thread. WeChat Pay results
 * come back as a local broadcast. Both end up on mHandler, and a WeChat success swaps in a second
 * WebView with the order page. The back key and the toolbar walk a hand-kept URL history instead
 * of the WebView's own history.
 */
package com.torvaro.mall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PayBean;
import com.torvaro.mall.bean.PayDataBean;
import com.torvaro.mall.bean.WebInfoBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UmShareUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class TopWebViewActivity extends BaseAppCompatActivity {

    /**
     * Set in shouldOverrideUrlLoading from the WebView hit-test result; while true, onPageFinished
     * does not add the loaded URL to loadHistoryUrls.
     */
    private boolean isHitNull = false;// 判断点击事件为空
    /**
     * True while shop_webview_order is shown in place of shopWebview; a WeChat success turns it on
     * and webReturn turns it off again.
     */
    private boolean isOrderWebShow = false;
    /**
     * Once webReturn has stepped back a page or closed the order view, the toolbar navigation
     * click finishes the screen instead of stepping back again.
     */
    private boolean isHitReturn = false;// 是否启动新页面

	private WebView shopWebview, shop_webview_order;
    private MenuItem shareItem;
    private TextView text_title;

	private WebInfoBean webInfoBean;
    private ProgressBar progressBar;
    private UmShareUtils umShareUtils;
    private String shopId, shopUrl, siteName;
    /**
     * Picks the share path in rightClick: true when the page's JSON type is "store"
     * (case-insensitive), false for any other type.
     */
    private boolean isHomeStore = true; //'商户或者首页'
    private String source = "";

    /**
     * URLs of finished pages, with no two equal URLs next to each other; webReturn pops from the
     * end to go back.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    /**
     * Kept so that going back to the start page repeats the same POST body instead of a plain GET.
     */
    private byte[] postData;// 首页的POST参数，返回首页时再次提交

    /**
     * Written in onPageStarted on the UI thread and read by the bridge methods, which the WebView
     * calls on another thread; volatile makes the latest URL visible there.
     */
    private volatile String currentUrl;

    /**
     * Whether the url is one of the app's own pages: the scheme, host and port of WEB_URL_BASE.
     * ShopWebViewActivity, CartWebViewActivity and ShopFragemnt gate their pay bridge with it too.
     */
    public static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(ApiDefine.WEB_URL_BASE);
        Uri target = Uri.parse(url);
        // A base URL with no scheme or no host makes every URL fail, and so does a null target
        // scheme or host.
        return base.getScheme() != null && base.getHost() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_webview);
        // 准备支付结果广播
        gson = new Gson();
        // The Gson instance and the WeChat filter and receiver must exist before init, because the
        // page can call the bridge as soon as it loads; the receiver is only registered inside
        // wxPay.
        filter = new IntentFilter();
        filter.addAction("WXPayCallBack");
        myBroadcastReceiver = new MyBroadcastReceiver();

        init();
	}

    //统计时长
    @Override
    protected void onResume() {
        super.onResume();
        // Each screen-start report here is paired with the page-end report in onPause, under the
        // same page name.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

	private void init() {
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick(v);
            }
        });
		shopWebview = (WebView) findViewById(R.id.shop_webview);
		// loadWebview turns JavaScript back on before any page is loaded, so this setting never
		// applies to a loaded page.
		shopWebview.getSettings().setJavaScriptEnabled(false);

        shop_webview_order = (WebView) findViewById(R.id.shop_webview_order);

        // Also used by webReturn as the target of the repeated POST when the history shrinks back
        // to one entry.
        shopUrl = ApiDefine.WEB_URL_BASE + "/top";
        // May be null; string concatenation then posts the text "null" as the source value.
        source = getIntent().getStringExtra("source");
		loadWebview(shopUrl);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
	private void loadWebview(String shopUrl) {

		shopWebview.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
		WebSettings webSettings = shopWebview.getSettings();
        // Adds an app marker to the browser's own user agent, so the server can tell requests from
        // this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " 121App/1.0.0");// 设置User-Agent
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
		webSettings.setAppCacheEnabled(true);// 设置缓冲
		webSettings.setSaveFormData(false);// 不保存表单数据
		webSettings.setLoadsImagesAutomatically(true);// 加载图片
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setSavePassword(false);//不保存密码
		webSettings.setAllowFileAccess(true);//启用或禁止WebView访问文件数据
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);// 设置允许执行JavaScript脚本

        CookieManager.getInstance().setAcceptCookie(true);// 支持cookie设置

        // 设置JavaScript接口
        shopWebview.addJavascriptInterface(new JavascriptInterface(this), "kr121");

		shopWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		shopWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every bridge call checks this value, so it must be set before the new page's
				// scripts run.
				currentUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				// Re-sends a POST without asking the user, so going back to a posted page submits
				// the form again without a prompt.
				resend.sendToTarget();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("TAG", "url error = =" + failingUrl +" des "+description);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("小店Override", "url = =" + url);
                // Hides sharing on every navigation; the new page has to send its data through
                // onData before the item shows again.
                shareItem.setVisible(false);
				WebView.HitTestResult hit = view.getHitTestResult();
				if (hit == null) {
					isHitNull = true;
				} else {
					isHitNull = false;
				}
                // Loads every link in this same WebView; returning true stops the WebView from
                // handling the URL a second time.
                view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                Log.e("小店Finished", "url = =" + url);
				// Adds the URL only if it differs from the last entry. With [A], finishing B gives
				// [A, B]; finishing B again leaves [A, B].
				if (!isHitNull) {
                    if (loadHistoryUrls.size() == 0) {
						loadHistoryUrls.add(url);
					} else {
                        String lastUrl = loadHistoryUrls.get(loadHistoryUrls.size()-1);
                        if (!lastUrl.equals(url)) {
                            loadHistoryUrls.add(url);
                        }
					}

				}
                // Runs the page's own onData function after each load; the bridge's onData method
                // is how page JSON reaches parseData.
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
                // At 100 the bar is hidden; below 100 it shows the new value.
                if (newProgress>=100){
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.postInvalidate();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //用postUrl传参数
		postData = EncodingUtils.getBytes("access_token=" + SPHelper.getAccess_token() + "&source=" + source, "UTF-8");
		// The body is form-encoded by hand, and the token and source values are joined as they
		// are, without URL escaping.
		shopWebview.postUrl(shopUrl, postData);
	}

    /**
     * Runs on the UI thread through mHandler. Empty JSON or a null bean hides the share item;
     * otherwise the item is shown and isHomeStore follows the type field.
     */
    private void parseData(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            Gson gson = new Gson();
            webInfoBean = gson.fromJson(jsonData, WebInfoBean.class);

            if (null != webInfoBean) {
                String type = webInfoBean.getType();
                if ("store".equalsIgnoreCase(type)) {
                    isHomeStore = true;
                } else {
                    isHomeStore = false;
                }
                shareItem.setVisible(true);
            } else {
                shareItem.setVisible(false);
            }
        } else {
            shareItem.setVisible(false);
        }
    }

    /**
     * @param view
     * 分享首页
     */
    public void rightClick(View view) {
        // A store page opens ShareActivity with its id, url, image and title. Any other page goes
        // to the share board for its url, title, content and image.
        if (isHomeStore) {
            Intent intent = new Intent(TopWebViewActivity.this, ShareActivity.class);
            intent.putExtra("shopId", webInfoBean.getId());
            intent.putExtra("shopUrl", webInfoBean.getUrl());
            intent.putExtra("shopLogo", webInfoBean.getImage());
            intent.putExtra("shopName", webInfoBean.getTitle());
            startActivity(intent);
        } else {
            if (null != webInfoBean) {
                String shareUrl = webInfoBean.getUrl();
                String shareTitle = webInfoBean.getTitle();
                String shareContent = webInfoBean.getContent();
                String imgUrl = webInfoBean.getImage();
                // Created on first use and reused; webReturn and onDestroy close its share board
                // through it.
                if (null == umShareUtils) {
                    umShareUtils = new UmShareUtils(this);
                }
                umShareUtils.share(shareUrl, shareTitle, shareContent, imgUrl);
            }
        }

    }

    private Gson gson;
    /**
     * The message codes that mHandler switches on: 1 is the Alipay result, 2 to 4 are WeChat
     * success, failure and cancel.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;
    private static final int SDK_WXPAY_FAIL_FLAG = 3;
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;
    /**
     * Codes the page passes as payType to the bridge's pay method, compared as exact strings.
     */
    public static final String ALIPAY = "0";
    public static final String WXPAY = "1";
    public static final String YEEPAY = "2";

    public void wxPay(String jsonData) {
        Log.e("jsonData", jsonData);
        // Copies the server-signed order fields one by one into the WeChat PayReq.
        PayDataBean bean = gson.fromJson(jsonData, new TypeToken<PayDataBean>() {
        }.getType());
        //微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data"; // optional
        // The receiver is registered only after the request is sent. It stays registered until the
        // first "WXPayCallBack" broadcast arrives or the screen is destroyed.
        api.sendReq(req);
        //注册监听广播(调用微信支付)
        //异步结果通知
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, filter);

    }

	 /**
	  * Takes the payment string from data.pay_data.url in the JSON. PayTask.pay blocks until the
	  * user finishes, so it runs on a new thread rather than the UI thread.
	  */
	 public void alipay(String jsonData){
         PayBean bean = gson.fromJson(jsonData,new TypeToken<PayBean>(){
         }.getType());
         // Any level of that nesting that is missing from the JSON makes this line throw.
         String url = bean.getData().getPay_data().getUrl();
         Runnable payRunnable = doAlipay(url);
         Thread payThread = new Thread(payRunnable);
         payThread.start();
	}


    /**
     * The Runnable holds the activity, which PayTask needs to show its payment UI.
     */
    private Runnable doAlipay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(TopWebViewActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result back to the main thread, where mHandler shows the toast.
                mHandler.sendMessage(msg);

            }
        };

       return payRunnable;
	}

    /**
     * 跳转到订单页面
     */
    private void loadOrderWebview(String shopUrl) {
        // Uses the same settings as the main view, but with no JavaScript bridge and no progress
        // client. It posts the token and the stored site id as shop_id.
        shop_webview_order.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        WebSettings webSettings = shop_webview_order.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " 121App/1.0.0");// 设置User-Agent
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        webSettings.setAppCacheEnabled(true);// 设置缓冲
        webSettings.setSaveFormData(false);// 不保存表单数据
        webSettings.setLoadsImagesAutomatically(true);// 加载图片
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);//不保存密码
        webSettings.setAllowFileAccess(true);//启用或禁止WebView访问文件数据
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);// 设置允许执行JavaScript脚本
        shop_webview_order.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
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
        // Gives the order view keyboard and key focus now that it has replaced the main view.
        shop_webview_order.requestFocus();
        // 用postUrl传参数
        shop_webview_order.postUrl(shopUrl, EncodingUtils.getBytes("access_token=" + SPHelper.getAccess_token() + "&shop_id=" + SPHelper.getSite_id(), "UTF-8"));
    }
     private void webReturn() {
         // Back handling in order of priority: an open share board closes first, then the order
         // view, then one step of page history, and only then the screen.
         if (null != umShareUtils && umShareUtils.isShareBoardShow()) {
             umShareUtils.destroyShare();
         } else {
             shareItem.setVisible(false);
             if (isOrderWebShow) {
                 // Toggling only runs when the flag is true, so it always sets it back to false.
                 isOrderWebShow = !isOrderWebShow;
                 shopWebview.setVisibility(View.VISIBLE);
                 shop_webview_order.setVisibility(View.GONE);
                 isHitReturn = true;
                 toolbar.setNavigationIcon(R.drawable.img_close);
             } else if (loadHistoryUrls.size() > 1) {
                 // Drops the current page and reloads the one before it. For history [A, B], B is
                 // removed and A, the start page, is posted again with its parameters; when A
                 // finishes it equals the last entry, so it is not added again.
                 loadHistoryUrls.remove(loadHistoryUrls.size()-1);
                 if (loadHistoryUrls.size() == 1) {
                     shopWebview.postUrl(shopUrl, postData);
                 } else {
                     shopWebview.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size()-1));
                 }
                 isHitReturn = true;
                 toolbar.setNavigationIcon(R.drawable.img_close);
             } else {
                 // The screen closes with the slide-right animation pair.
                 finish();
                 overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
             }
         }
     }
    /**
     * 返回事件
     *
     * @param view
     */
    public void leftClick(View view) {
        // Once a step back has happened, the toolbar button acts as close, matching the close icon
        // set in webReturn.
        if (isHitReturn) {
            finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        } else {
            webReturn();
        }
    }


    // 设置回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts, so holding back steps back just once; the
        // event is consumed even when webReturn finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            webReturn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("TAG","webview destroy");
        // Covers the case where a WeChat payment was started but no result broadcast arrived
        // before the screen closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        destroyWebView(shopWebview);
        destroyWebView(shop_webview_order);
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
        }
    }

    private void destroyWebView(WebView webView){
        if(webView!=null){
            // The view is taken out of its parent before destroy, so no layout still holds the
            // destroyed WebView.
            ViewGroup parent = (ViewGroup)webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        // Kept in a field because parseData and the WebView client change its visibility when
        // pages load.
        shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_share:
                rightClick(null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 供JS调用的接口类
    class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }
        @android.webkit.JavascriptInterface
        public void pay(String jsonData, String payType) {
            // Called on a WebView bridge thread. Pages whose URL fails isAppPage cannot start a
            // payment.
            if (!isAppPage(currentUrl)) {
                return;
            }
            // A payType other than the two handled codes does nothing.
            if (payType.equals(TopWebViewActivity.ALIPAY)) {
                alipay(jsonData);
            } else if (payType.equals(TopWebViewActivity.WXPAY)) {
                wxPay(jsonData);
            } else if (payType.equals(TopWebViewActivity.YEEPAY)) {

            }

        }

        @android.webkit.JavascriptInterface
        public void onData(final String jsonData) {
            // parseData changes a menu item, so the work is posted to the UI thread instead of
            // running on the bridge thread.
            if (!isAppPage(currentUrl)) {
                return;
            }
            Log.e("jsondata",jsonData);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    parseData(jsonData);
                }
            });
        }
    }

	/**
	 * 支付结果回调
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj holds the raw result string that PayTask returned on the worker
					// thread.
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.resultStatus;
					// resultStatus 为“9000”代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(TopWebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						// “8000”代表支付结果确认中
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(TopWebViewActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

						} else {
							// 其他值视为支付失败
							Toast.makeText(TopWebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}
				case SDK_WXPAY_SUCCESS_FLAG:
					ToastUtils.makeText(TopWebViewActivity.this, "支付成功").show();
                    // On success the order view replaces the main view. The flag flips so that the
                    // next back press closes the order view instead of leaving the page history.
                    isOrderWebShow = !isOrderWebShow;
                    shopWebview.setVisibility(View.GONE);
                    shop_webview_order.setVisibility(View.VISIBLE);
                    loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
					break;
				case SDK_WXPAY_FAIL_FLAG:
					ToastUtils.makeText(TopWebViewActivity.this, "支付失败").show();
					break;
				case SDK_WXPAY_CANCEL_FLAG:
					ToastUtils.makeText(TopWebViewActivity.this, "支付取消").show();
					break;
				default:
					break;
			}
		}
	};


    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 is success, -3 is failure and -2 is cancel.
            int status = intent.getIntExtra("status", -2);
            switch (status) {
                case 0:
                    //支付成功
                    mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
                    break;
                case -3:
                    //支付失败
                    mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
                    break;
                case -2:
                    //支付取消
                    mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
                    break;
                default:
                    break;
            }
            // Removed after any status, including unknown codes, so each wxPay call registers it
            // anew.
            LocalBroadcastManager.getInstance(TopWebViewActivity.this).unregisterReceiver(myBroadcastReceiver);
        }
    }
    /**
     * Built once in onCreate and shared by wxPay, onReceive and onDestroy for registering and
     * removing the receiver.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter filter;
}
