/*
 * Shows a free-trial product page in a WebView, loaded by POSTing the stored access token, and
 * reveals a bottom bar and a countdown once the page has loaded. Pages call pay through a
 * JavaScript bridge, which acts only while the current page is https on the first URL's host.
 * Alipay runs on a worker thread and posts its result to mHandler. The WeChat pay result comes
 * back through a local broadcast that feeds the same handler, and success swaps the shop view for
 * a second WebView showing an order page. Back and the title-left button walk a hand-kept URL
 * history, then close the activity.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PayBean;
import com.torvaro.mall.bean.PayDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.FreeTrialTimeCount;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class FreeTrialWebViewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView text_end_hour;
    private TextView text_end_minute;
    private TextView text_end_second;
    private TextView text_apply_num;
    private TextView text_goods_sell_num;
    private FreeTrialTimeCount timeCount;
    private View free_trial_bottom;
    private WebView shopWebview;
    private WebView shop_webview_order;
    private Button btn_free_trial_apply;
    private ProgressBar progressBar;
    /**
     * Set by shouldOverrideUrlLoading when getHitTestResult returns null; while true,
     * onPageFinished leaves the URL out of loadHistoryUrls.
     */
    private boolean isHitNull = false;
    private Button btn_title_left;
    /**
     * True while the order WebView is showing in place of the shop WebView. The WeChat success
     * case flips it, and webReturn flips it back.
     */
    private boolean isOrderWebShow = false;
    /**
     * Once true, leftClick finishes the activity instead of stepping back. The Back key does not
     * read this flag.
     */
    private boolean isHitReturn = false;
    /**
     * URLs of finished shop pages in visit order. onPageFinished never adds a URL equal to the
     * last entry, so there are no consecutive duplicates.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    /**
     * The first page's POST body, sent again when Back returns to that page.
     */
    private byte[] postByte;
    private TextView text_title;
    /**
     * Host of the first shop URL, set in loadWebview; isShopPage compares the current page's host
     * against it.
     */
    private String shopHost;
    /**
     * Written on the UI thread by the WebViewClient callbacks and read by isShopPage from the
     * JavaScript bridge, which WebView calls on its own background thread.
     */
    private volatile String currentPageUrl;

    /**
     * Message code for the Alipay result; mHandler's case 1 handles it. The public String
     * constants are the payType values a page passes to pay.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final String ALIPAY = "0";

    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;
    private static final int SDK_WXPAY_FAIL_FLAG = 3;
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;
    public static final String WXPAY = "1";
    public static final String YEEPAY = "2";
    private Gson gson;
    private IntentFilter filter;
    /**
     * Registered in wxPay and unregistered after its first broadcast, and again in onDestroy.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Created on the main thread, so every case runs there and may touch views even when the
     * message comes from the Alipay worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(FreeTrialWebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(FreeTrialWebViewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值表示支付失败
                            Toast.makeText(FreeTrialWebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                // On WeChat success, hides the shop page, shows the order WebView and POSTs the
                // token to ApiDefine.KRAPI_FAVOURITE in it.
                case SDK_WXPAY_SUCCESS_FLAG:
                    ToastUtils.makeText(FreeTrialWebViewActivity.this, "支付成功").show();
                    isOrderWebShow = !isOrderWebShow;
                    shopWebview.setVisibility(View.GONE);
                    shop_webview_order.setVisibility(View.VISIBLE);
                    loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
                    break;
                case SDK_WXPAY_FAIL_FLAG:
                    ToastUtils.makeText(FreeTrialWebViewActivity.this, "支付失败").show();
                    break;
                case SDK_WXPAY_CANCEL_FLAG:
                    ToastUtils.makeText(FreeTrialWebViewActivity.this, "支付取消").show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose findViewById calls search it.
        setContentView(R.layout.free_trial_webview);
        gson = new Gson();
        filter = new IntentFilter();
        // The receiver reacts only to local broadcasts whose action is "WXPayCallBack".
        filter.addAction("WXPayCallBack");
        myBroadcastReceiver = new MyBroadcastReceiver();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPause ends both with matching calls.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    private void init() {

        text_end_hour = (TextView) findViewById(R.id.text_end_hour);
        text_end_minute = (TextView) findViewById(R.id.text_end_minute);
        text_end_second = (TextView) findViewById(R.id.text_end_second);
        text_apply_num = (TextView) findViewById(R.id.text_apply_num);
        text_goods_sell_num = (TextView) findViewById(R.id.text_goods_sell_num);
        UIResize.setLinearResizeUINew3(text_goods_sell_num, 48, 24);
        UIResize.setLinearResizeUINew3(text_end_hour, 30, 30);
        UIResize.setLinearResizeUINew3(text_end_minute, 30, 30);
        UIResize.setLinearResizeUINew3(text_end_second, 30, 30);

        free_trial_bottom = findViewById(R.id.free_trial_bottom);
        UIResize.setLinearResizeUINew3(free_trial_bottom, 640, 86);

        btn_free_trial_apply = (Button) findViewById(R.id.btn_free_trial_apply);
        UIResize.setRelativeResizeUINew3(btn_free_trial_apply, 196, 52);
        btn_free_trial_apply.setOnClickListener(this);

        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        UIResize.setLinearResizeUINew3(rl_title, 640, 88);

        RelativeLayout rl_left_btn = (RelativeLayout) findViewById(R.id.rl_left_btn);
        UIResize.setRelativeResizeUINew3(rl_left_btn, 100, 88);
        btn_title_left = (Button) findViewById(R.id.btn_title_left);
        UIResize.setRelativeResizeUINew3(btn_title_left, 59, 47);

        text_title = (TextView) findViewById(R.id.text_title);

        // Hides the toolbar inherited from BaseAppCompatActivity; the rl_title bar laid out above
        // takes its place.
        toolbar.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        shopWebview = (WebView) findViewById(R.id.shop_webview);
        // JavaScript stays off until loadWebview turns it on, just before it attaches the bridge.
        shopWebview.getSettings().setJavaScriptEnabled(false);

        shop_webview_order = (WebView) findViewById(R.id.shop_webview_order);

        LinearLayout layout_time = (LinearLayout) findViewById(R.id.layout_time);
        TextView text_time_desc = (TextView) findViewById(R.id.text_time_desc);

        // The countdown length is fixed here, not read from the page. endTime is
        // ONE_HOUR_OF_SECOND added to beginTime, both in FreeTrialTimeCount's units.
        long beginTime = 20L * FreeTrialTimeCount.ONE_MINUTE_OF_SECOND + 34000L;
        long endTime = FreeTrialTimeCount.ONE_HOUR_OF_SECOND + beginTime;

        text_title.setText(R.string.free_trial_goods_details);
        // The timer is only built here; onProgressChanged starts it once a load reaches 100.
        timeCount = new FreeTrialTimeCount(this, endTime, 1000L, layout_time, text_time_desc, text_end_hour, text_end_minute, text_end_second);

        loadWebview("https://m.shop.example/store/10420/u_demo");
    }

    /**
     * Sets shopHost before anything loads, so isShopPage has a host to compare against once the
     * bridge is live. It then configures the settings, attaches the bridge and POSTs the token.
     */
    private void loadWebview(String shopUrl) {
        shopHost = Uri.parse(shopUrl).getHost();
        shopWebview.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = shopWebview.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + "121App/1.0.0");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Pages reach pay() through the global object named "kr121".
        shopWebview.addJavascriptInterface(new JavascriptInterface(this), "kr121");

        shopWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        shopWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded at start as well as at finish, so isShopPage checks the page
                // now loading, not the one that came before.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {

                // Resends a form POST without asking the user, for example when history navigation
                // returns to a POSTed page.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Log.i("TAG", "url error = =" + failingUrl + " des " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("小店Override", "url = =" + url);

                // Records only whether getHitTestResult returned null. Every URL is then loaded in
                // this same WebView, and returning true stops the default handling.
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
                currentPageUrl = url;
                Log.e("小店Finished", "url = =" + url);
                // Append rule: with history [A], finishing B gives [A, B]; finishing B again
                // leaves it unchanged. URLs are not recorded while isHitNull is set.
                if (!isHitNull) {
                    if (loadHistoryUrls.size() == 0) {
                        loadHistoryUrls.add(url);
                    } else {
                        String lastUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                        if (!lastUrl.equals(url)) {
                            loadHistoryUrls.add(url);
                        }
                    }
                }
            }
        });

        shopWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Runs for every load that reaches 100, including later navigations inside the
            // WebView, so timeCount.start() can be called more than once.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                    free_trial_bottom.setVisibility(View.VISIBLE);

                    timeCount.start();

                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.postInvalidate();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The token is sent as a form body encoded in UTF-8. The same bytes are kept in postByte
        // so that webReturn can re-POST the first page.
        String postData = "access_token=" + SPHelper.getAccess_token();
        postByte = EncodingUtils.getBytes(postData, "UTF-8");
        shopWebview.postUrl(shopUrl, postByte);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_free_trial_apply:
                applyFreeTrial();
                break;
        }
    }

    /**
     * Sets the applying text, then after 2000 ms always switches to the failure text and the
     * greyed background; no request is made.
     */
    private void applyFreeTrial() {
        btn_free_trial_apply.setText(getResources().getString(R.string.free_trial_applying));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_free_trial_apply.setText(getResources().getString(R.string.free_trial_apply_failure));
                btn_free_trial_apply.setBackgroundResource(R.drawable.share_button_unclick);
                btn_free_trial_apply.setTextColor(getResources().getColor(R.color.white));
            }
        }, 2000);
    }


    class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Does nothing unless isShopPage holds. YEEPAY and any unknown payType do nothing either.
         */
        @android.webkit.JavascriptInterface
        public void pay(String jsonData, String payType) {
            if (!isShopPage()) {
                return;
            }
            if (payType.equals(FreeTrialWebViewActivity.ALIPAY)) {
                alipay(jsonData);
            } else if (payType.equals(FreeTrialWebViewActivity.WXPAY)) {
                wxPay(jsonData);
            } else if (payType.equals(FreeTrialWebViewActivity.YEEPAY)) {

            }
        }
    }

    private boolean isShopPage() {
        String url = currentPageUrl;
        if (url == null || shopHost == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && shopHost.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Parses the page's JSON into PayDataBean and copies each field into a PayReq for the WeChat
     * SDK. It sends the request, then registers the receiver that turns the app's "WXPayCallBack"
     * broadcast into a handler message.
     */
    public void wxPay(String jsonData) {
        Log.e("jsonData",jsonData);
        PayDataBean bean = gson.fromJson(jsonData, new TypeToken<PayDataBean>() {
        }.getType());
        IWXAPI api = WXAPIFactory.createWXAPI(FreeTrialWebViewActivity.this, "WX_APP_ID_PLACEHOLDER");
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data";
        api.sendReq(req);
        LocalBroadcastManager.getInstance(FreeTrialWebViewActivity.this)
                .registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Takes the order string from data.pay_data.url in the parsed PayBean. PayTask.pay blocks
     * until the user finishes paying, so it runs on a new thread rather than the UI thread.
     */
    public void alipay(String jsonData) {
        PayBean bean = gson.fromJson(jsonData, new TypeToken<PayBean>() {
        }.getType());
        String url = bean.getData().getPay_data().getUrl();
        Runnable payRunnable = doAlipay(url);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Runnable doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FreeTrialWebViewActivity.this);
                String result = alipay.pay(payInfo);

                // Hands the raw result string to mHandler, which parses it and shows the toast on
                // the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return payRunnable;
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 means success, -3 failure and -2 cancel. Any other value shows nothing, but the
            // receiver is still unregistered.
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
            }
            // Unregistering after the first result means each wxPay registration serves exactly
            // one callback.
            LocalBroadcastManager.getInstance(FreeTrialWebViewActivity.this)
                    .unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * Sets up the order WebView like the shop view but with no bridge, no progress handling and no
     * history tracking. It POSTs the token plus shop_id from SPHelper.getSite_id.
     */
    private void loadOrderWebview(String shopUrl) {
        shop_webview_order.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = shop_webview_order.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + "121App/1.0.0");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);

        shop_webview_order.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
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
        String postData = "access_token=" + SPHelper.getAccess_token() + "&shop_id=" + SPHelper.getSite_id();
        byte[] data = EncodingUtils.getBytes(postData, "UTF-8");
        shop_webview_order.postUrl(shopUrl, data);
    }

    /**
     * If the order view is showing, goes back to the shop view; otherwise steps back through the
     * shop history. Either way that stays open sets isHitReturn and swaps the left button to a
     * close icon, so the next title-left tap closes the screen.
     */
    private void webReturn() {
        if (isOrderWebShow) {
            isOrderWebShow = !isOrderWebShow;
            shopWebview.setVisibility(View.VISIBLE);
            shop_webview_order.setVisibility(View.GONE);
            isHitReturn = true;
            btn_title_left.setBackgroundResource(R.drawable.img_close);
        } else {
            // Steps back through loadHistoryUrls. [A, B, C] drops C and loads B, leaving [A, B],
            // and finishing B adds nothing because it equals the last entry; going back to A, the
            // first page, posts it again with its access_token. With one entry or none the
            // activity closes.
            if (loadHistoryUrls.size() > 1) {
                loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                if (loadHistoryUrls.size() == 1) {
                    shopWebview.postUrl(loadHistoryUrls.get(0), postByte);
                } else {
                    shopWebview.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                }
                isHitReturn = true;
                btn_title_left.setBackgroundResource(R.drawable.img_close);
            } else {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }

    /**
     * The first tap steps back through webReturn. After any step back, isHitReturn makes every
     * later tap finish with the slide animation.
     */
    public void leftClick(View view){
        if(isHitReturn){
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else{
            webReturn();
        }
    }

    /**
     * A first Back press always goes to webReturn and is consumed; repeat events go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            webReturn();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("TAG","webview destroy");
        // Unregisters here as well, which covers a WeChat payment whose result broadcast never
        // arrived.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        destroyWebView(shopWebview);
        destroyWebView(shop_webview_order);
    }

    /**
     * Detaches the WebView from its parent before destroy(). A null WebView is skipped.
     */
    private void destroyWebView(WebView pWebView) {
        if (null != pWebView) {
            ViewGroup parent = (ViewGroup) pWebView.getParent();
            if (null != parent) {
                parent.removeView(pWebView);
            }

            pWebView.destroy();
        }
    }
}
