/*
 * Hosts a cart page in a WebView posted with the stored access token, site id and launch source.
 * It keeps its own back history and exposes a "kr121" JavaScript bridge through which the page
 * hands over share data and starts Alipay or WeChat payments. Alipay runs on a worker thread and
 * reports to mHandler; WeChat pay registers a local receiver for "WXPayCallBack" whose status
 * becomes a handler message. A WeChat success swaps to a second WebView loading
 * ApiDefine.KRAPI_FAVOURITE. Back handling goes through webReturn, and share data from the page
 * feeds the Umeng share board opened by rightClick.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PayBean;
import com.torvaro.mall.bean.PayDataBean;
import com.torvaro.mall.bean.WebInfoBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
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

public class CartWebViewActivity extends BaseAppCompatActivity {


    private WebView shopWebview;
    private WebView shop_webview_order;
    private UMSocialService mController;
    private ProgressBar progressBar;

    /**
     * 小店标识
     */
    private String shopId;
    private String shopUrl;
    /**
     * Set by shouldOverrideUrlLoading from whether a hit-test result was available; when true,
     * onPageFinished does not record the finished URL in loadHistoryUrls.
     */
    private boolean isHitNull = false;
    /**
     * Stays null until the page sends parseable JSON through onData; while null, rightClick does
     * nothing.
     */
    private WebInfoBean webInfoBean;
    /**
     * True while the order WebView is the visible one; flipped on WeChat success and by webReturn.
     */
    private boolean isOrderWebShow = false;
    /**
     * Set after the first in-app back step and never cleared; from then on leftClick finishes the
     * activity directly instead of stepping back.
     */
    private boolean isHitReturn = false;
    /**
     * 是否展示分享弹出框
     */
    private boolean isShareBoardShown = false;

    /**
     * Replaced in init by the "source" extra; a missing extra leaves null, and string
     * concatenation then posts the text source=null.
     */
    private String source = "";

    /**
     * 用于加载历史链接的容器 PS:用于返回键
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    /**
     * 首页的POST参数，返回首页时再次提交
     */
    private byte[] postByte;
    /**
     * 正在加载的页面，JS接口只对本站页面支付
     */
    private volatile String currentUrl;
    /**
     * Matches only the "WXPayCallBack" action; it is registered in wxPay and unregistered by the
     * receiver after its first broadcast.
     */
    private IntentFilter filter;
    private MyBroadcastReceiver myBroadcastReceiver;
    private Gson gson;
    /**
     * Message codes for mHandler: the Alipay result uses 1, and the three WeChat outcomes use 2 to
     * 4.
     */
    private final static int SDK_PAY_FLAG = 1;

    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;
    private static final int SDK_WXPAY_FAIL_FLAG = 3;
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;

    /**
     * Compared with equals against the payType string the page passes to the bridge's pay method.
     */
    public final static String ALIPAY = "0"; // 支付宝支付
    public final static String WXPAY = "1"; // 微信支付
    public final static String YEEPAY = "2"; // 易宝支付
    private String siteName;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus is read from the string that PayTask.pay returned.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CartWebViewActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CartWebViewActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(CartWebViewActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_WXPAY_SUCCESS_FLAG:
                    ToastUtils.makeText(CartWebViewActivity.this, "支付成功").show();
                    // The flag starts false, so after one success it is true and webReturn will
                    // hide the order view.
                    isOrderWebShow = !isOrderWebShow;
                    shopWebview.setVisibility(View.GONE);
                    shop_webview_order.setVisibility(View.VISIBLE);
                    // loadOrderWebview reapplies all settings and reposts on every call.
                    loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
                    break;
                case SDK_WXPAY_FAIL_FLAG:
                    ToastUtils.makeText(CartWebViewActivity.this, "支付失败").show();
                    break;
                case SDK_WXPAY_CANCEL_FLAG:
                    ToastUtils.makeText(CartWebViewActivity.this, "支付取消").show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_webview);
        // Share platforms are registered first, then the Gson instance and payment receiver are
        // made; the receiver is not registered here, only in wxPay.
        initUmController();
        gson = new Gson();
        filter = new IntentFilter();
        filter.addAction("WXPayCallBack");
        myBroadcastReceiver = new MyBroadcastReceiver();
        // The toolbar, inherited from the base activity, routes navigation taps through leftClick,
        // which honours isHitReturn; the hardware back key calls webReturn directly instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftClick(v);
            }
        });
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is reported on every resume and pause, so start and end stay paired.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    private void init() {
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        shopWebview = (WebView) findViewById(R.id.shop_webview);
        shop_webview_order = (WebView) findViewById(R.id.shop_webview_order);
        source = getIntent().getStringExtra("source");
        shopUrl = ApiDefine.KRAPI_CART;
        // The same URL is kept in shopUrl, which webReturn reposts when history returns to its
        // first entry.
        loadWebview(shopUrl);
    }

    /**
     * 加载Url
     *
     * @param shopUrl
     */
    private void loadWebview(String shopUrl) {
        shopWebview.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = shopWebview.getSettings();
        // 设置UA
        String userAgentString = webSettings.getUserAgentString();
        // loadWebview runs once from init, so the marker is appended only once.
        webSettings.setUserAgentString(userAgentString + " 121App/1.0.0");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Page scripts reach the inner JavascriptInterface as window.kr121; only its annotated
        // methods are callable, and they run off the UI thread.
        shopWebview.addJavascriptInterface(new JavascriptInterface(this), "kr121");
        shopWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        shopWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Written on the UI thread and read by pay on the bridge thread, hence the
                // volatile field.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {// 处理表单重复提交
                // Always resends a repeated POST without asking the user.
                resend.sendToTarget();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.i("TAG", "url error = =" + failingUrl + " des " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("小店Override", "url = =" + url);
                WebView.HitTestResult hit = view.getHitTestResult();
                // Only records whether a hit-test result existed for this navigation; the URL is
                // loaded the same way in both cases.
                if (hit == null) {
                    isHitNull = true;
                } else {
                    isHitNull = false;
                }
                view.loadUrl(url);
                // Returning true after loading in the same view keeps every navigation inside this
                // WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("小店Finished", "url = =" + url);
                if (!isHitNull) {// 不是单击事件生成的链接
                    // 把当前页面的Url添加到历史链接的集合中
                    if (loadHistoryUrls.size() == 0) {
                        loadHistoryUrls.add(url);
                    } else {// 判断是不是跟前一历史链接重复
                        String lastUrl = loadHistoryUrls.get(loadHistoryUrls
                                .size() - 1);
                        if (!lastUrl.equals(url)) {
                            loadHistoryUrls.add(url);
                        }
                    }
                }
                // Calls a global onData() in every finished page; if a page defines none, the
                // script error stays inside the page.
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
                // Once a page reaches 100 the bar is hidden, and nothing here shows it again for
                // later loads.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        shopWebview.requestFocus();
        // Values are concatenated without URL encoding. The bytes are kept in postByte so the
        // first page can be posted again with identical parameters.
        String postData =
                "access_token=" + SPHelper.getAccess_token() + "&shop_id=" + SPHelper.getSite_id()
                        + "&source=" + source;
        postByte = EncodingUtils.getBytes(postData, "UTF-8");
        shopWebview.postUrl(shopUrl, postByte);
    }

    private void parseData(String jsonData) {
        // Null or empty input is ignored. Malformed JSON is logged and leaves the previous
        // webInfoBean in place.
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                webInfoBean = new WebInfoBean(jsonObject);
            }
        }
    }

    private void initUmController() {
        ConfigManager.IS_WX_SHARE = true;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The listener keeps isShareBoardShown current so that back dismisses an open board before
        // doing anything else.
        mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {

            @Override
            public void onShow() {
                isShareBoardShown = true;
            }

            @Override
            public void onDismiss() {
                isShareBoardShown = false;
            }
        });

        // 设置微信AppId
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        new SinaSsoHandler();
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        tencentWBSsoHandler.addToSocialSDK();
    }

    public void rightClick(View view) {
        // The share data is whatever the last page sent through onData.
        if (webInfoBean != null) {
            String shareUrl = webInfoBean.getUrl();
            String shareTitle = webInfoBean.getTitle();
            String shareContent = webInfoBean.getContent();
            String imgUrl = webInfoBean.getImage();
            initUmShare(shareUrl, shareTitle, shareContent, imgUrl, null);
        }
    }

    /**
     * 分享
     *
     * @param shareUrl     小店的Url
     * @param shareTitle   分享的标题
     * @param shareContent 分享的内容
     * @param imgUrl       分享图片的URL
     * @param pBitmap      分享的图片，imgUrl为空时使用
     */
    private void initUmShare(String shareUrl, String shareTitle,
                             String shareContent, String imgUrl, Bitmap pBitmap) {
        // 朋友圈的分享内容
        CircleShareContent circleShareContent = new CircleShareContent();
        // A URL image takes priority over the bitmap; with neither, the share carries no image.
        if (imgUrl != null) {
            circleShareContent.setShareImage(new UMImage(this, imgUrl));
        } else if (pBitmap != null) {
            circleShareContent.setShareImage(new UMImage(this, pBitmap));
        }
        circleShareContent.setTitle(shareContent);
        circleShareContent.setTargetUrl(shareUrl);
        circleShareContent.setShareContent(shareUrl);
        mController.setShareMedia(circleShareContent);

        // 微信的分享内容
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        if (imgUrl != null) {
            weiXinShareContent.setShareImage(new UMImage(this, imgUrl));
        } else if (pBitmap != null) {
            weiXinShareContent.setShareImage(new UMImage(this, pBitmap));
        }
        weiXinShareContent.setTitle(shareContent);
        weiXinShareContent.setTargetUrl(shareUrl);
        weiXinShareContent.setShareContent(shareUrl);
        mController.setShareMedia(weiXinShareContent);

        // 微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // QQ平台
        QQShareContent qqShareContent = new QQShareContent();
        QZoneShareContent qZoneShareContent = new QZoneShareContent();// 设置QQ空间分享内容
        // sina平台
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 腾讯微博平台
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // This order sets which platforms the board offers.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        // With an image URL, QQ and Qzone get full title, text and link; with only a bitmap, QQ
        // receives just the image.
        if (imgUrl != null) {
            qZoneShareContent.setTitle(shareTitle);
            qZoneShareContent.setShareContent(shareContent);
            qZoneShareContent.setTargetUrl(shareUrl);
            qZoneShareContent.setShareImage(new UMImage(this, imgUrl));

            qqShareContent.setTitle(shareTitle);
            qqShareContent.setShareContent(shareContent);
            qqShareContent.setTargetUrl(shareUrl);
            qqShareContent.setShareImage(new UMImage(this, imgUrl));
            mController.setShareMedia(qqShareContent);

            mController.setShareMedia(qZoneShareContent);

            mController.setShareImage(new UMImage(this, imgUrl));
            mController.setShareContent(shareContent);
            mController.setAppWebSite(shopUrl);
        } else if (pBitmap != null) {
            qZoneShareContent.setTargetUrl(shareUrl);
            qZoneShareContent.setTitle(shareTitle);
            qZoneShareContent.setShareContent(shareContent);
            qZoneShareContent.setShareImage(new UMImage(this, pBitmap));

            qqShareContent.setShareImage(new UMImage(this, pBitmap));
            mController.setShareMedia(qqShareContent);

            mController.setShareMedia(qZoneShareContent);

            mController.setShareImage(new UMImage(this, pBitmap));
        }

        // Opens the board built from all share media set above; later calls replace that media.
        mController.openShare(this, false);
    }

    /**
     * 微信支付
     *
     * @param jsonData
     */
    public void wxPay(String jsonData) {
        // Runs on the bridge thread. A JSON null makes Gson return null, and reading the bean then
        // throws NullPointerException.
        Log.e("jsonData", jsonData);
        PayDataBean bean = gson.fromJson(jsonData,
                new TypeToken<PayDataBean>() {
                }.getType());
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data"; // optional
        // The receiver is registered after the request is sent; each call registers it again, and
        // it removes itself after its first broadcast.
        api.sendReq(req);
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * 根据返回的数据进行支付宝支付
     *
     * @param jsonData
     */
    public void alipay(String jsonData) {
        PayBean bean = gson.fromJson(jsonData, new TypeToken<PayBean>() {
        }.getType());
        // The value at data.pay_data.url in the page's JSON is passed unchanged to PayTask.pay as
        // the order string.
        String url = bean.getData().getPay_data().getUrl();
        Runnable payRunnable = doAlipay(url);
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, never the
        // UI thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Runnable doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CartWebViewActivity.this);
                String result = alipay.pay(payInfo);

                // The result string goes back to the UI thread through mHandler as SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return payRunnable;
    }

    /**
     * 加载订单页面Url
     *
     * @param shopUrl
     */
    private void loadOrderWebview(String shopUrl) {
        // Unlike the cart view, this view has no JavaScript bridge or history tracking, and its
        // post body omits source.
        shop_webview_order.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = shop_webview_order.getSettings();
        // 设置UA
        String userAgentString = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgentString + " 121App/1.0.0");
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
        shop_webview_order.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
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
        shop_webview_order.postUrl(shopUrl, EncodingUtils.getBytes("access_token=" + SPHelper.getAccess_token() + "&shop_id=" + SPHelper.getSite_id(), "UTF-8"));
    }


    /**
     * Priority order: close the share board, hide the order view, step back through history, or
     * finish when no earlier page is left.
     */
    private void webReturn() {
        if (isShareBoardShown) {
            mController.dismissShareBoard();
        } else {
            if (isOrderWebShow) {
                isOrderWebShow = !isOrderWebShow;
                shopWebview.setVisibility(View.VISIBLE);
                shop_webview_order.setVisibility(View.GONE);
                isHitReturn = true;
                toolbar.setNavigationIcon(R.drawable.img_close);
            } else {
                // Example: [A, B, C] drops C and loads B; [A, B] drops B and reposts the first
                // page, whose finish then matches A and is not added twice.
                if (loadHistoryUrls.size() > 1) {// 不是第一个链接（不考虑首次加载有重定向的情况）
                    // 从历史链接中移除当前展示页的链接
                    loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                    // 加载历史链接中的上一个链接，首页按原样POST
                    if (loadHistoryUrls.size() == 1) {
                        shopWebview.postUrl(shopUrl, postByte);
                    } else {
                        shopWebview.loadUrl(loadHistoryUrls.get(loadHistoryUrls
                                .size() - 1));
                    }
                    isHitReturn = true;
                    toolbar.setNavigationIcon(R.drawable.img_close);
                } else {
                    // Reached when history holds zero or one entry.
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }
            }
        }
    }

    public void leftClick(View view) {
        // After any in-app back step, a toolbar tap closes the screen rather than stepping back
        // again.
        if (isHitReturn) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        } else {
            webReturn();
        }
    }


    /**
     * Its methods are invoked by the WebView on a background thread, so UI work must go through
     * mHandler.
     */
    class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * @param jsonData
         * @param payType  0--支付宝支付 1-- 微信支付 2-- 易宝支付
         */
        @android.webkit.JavascriptInterface
        public void pay(String jsonData, String payType) {
            // currentUrl is the page most recently started; pay does nothing unless the static
            // check accepts it, including while it is still null.
            if (!TopWebViewActivity.isAppPage(currentUrl)) {
                return;
            }
            // A null payType throws NullPointerException here; unknown values fall through without
            // action.
            if (payType.equals(ALIPAY)) {
                alipay(jsonData);
            } else if (payType.equals(WXPAY)) {
                wxPay(jsonData);
            } else if (payType.equals(YEEPAY)) {

            }
        }

        @android.webkit.JavascriptInterface
        public void onData(final String jsonData) {// Android多线程UI更新操作
            Log.e("jsondata", jsonData);
            // Parsing is posted to the UI thread so webInfoBean is written on the same thread that
            // rightClick reads it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    parseData(jsonData);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的是返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webReturn();
            // The back key is always consumed and ignores isHitReturn, unlike the toolbar's
            // leftClick.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("TAG", "webview destroy");
        // LocalBroadcastManager ignores a receiver that is not currently registered, so this also
        // covers sessions without any WeChat payment.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        destroyWebView(shopWebview);
        destroyWebView(shop_webview_order);
    }

    private void destroyWebView(WebView pWebView) {
        if (pWebView != null) {
            // The view is detached from its parent before destroy so the layout no longer holds
            // it.
            ViewGroup parent = (ViewGroup) pWebView.getParent();
            if (parent != null) {
                parent.removeView(pWebView);
            }
            pWebView.destroy();
        }
    }


    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -2, which is handled as cancel; any other status sends
            // no message.
            int status = intent.getIntExtra("status", -2);
            switch (status) {
                case -3:
                    mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
                    break;
                case 0:
                    mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
                    break;
                case -2:
                    mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
                    break;
            }
            // The receiver is unregistered after one broadcast whatever the status; the next wxPay
            // call registers it again.
            LocalBroadcastManager.getInstance(CartWebViewActivity.this).unregisterReceiver(myBroadcastReceiver);
        }
    }
}
