/*
 * Shows a shop's web storefront and connects its pages to native payment and sharing. init wires
 * the title bar and, when a site id is stored, calls getData, whose callback sets the title and
 * calls loadWebview, which POSTs the token and site id to the returned shop URL. Pages call back
 * through the JavaScript object "kr121": onData sends share info to parseData on the main thread,
 * and pay dispatches to alipay or wxPay. Payment outcomes reach mHandler, either from the Alipay
 * worker thread or from MyBroadcastReceiver, which is registered for each WeChat request and
 * removed after its first result. loadHistoryUrls and isOrderWebShow together drive the back
 * navigation in webReturn.
 */
package com.torvaro.mall.fragment;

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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.LoginDialogActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.TopWebViewActivity;
import com.torvaro.mall.Result;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.ShopListActivity;
import com.torvaro.mall.adapter.ShopListAdapter;
import com.torvaro.mall.bean.PayBean;
import com.torvaro.mall.bean.PayDataBean;
import com.torvaro.mall.bean.ShopBaseInfoBean;
import com.torvaro.mall.bean.WebInfoBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.task.BusinessInfoTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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
 * The fragment keeps one inflated view, two web views (shop and order) and the flags that decide
 * back navigation and share-board handling, all read and written on the main thread except
 * currentUrl.
 */
public class ShopFragemnt extends BaseFragment {
    private View fragmentView;
    private Button btn_title_left, btn_title_right;
    private TextView text_title;
    private WebView shopWebview,shop_webview_order;
    private Gson gson;
    private UMSocialService mController;
    private String shopUrl;
    private String siteName;
    private String shopId;
    /**
     * Set by shouldOverrideUrlLoading when getHitTestResult returns null; while it is true,
     * onPageFinished does not add the finished URL to loadHistoryUrls.
     */
    private boolean isHitNull = false;

    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter filter;
    private ProgressBar progressBar;
    private ShopListAdapter shopListAdapter;
    private PagerSlidingTabStrip tabLayout;
    private ViewPager viewPager;
    /**
     * True while shop_webview_order is shown in place of shopWebview; the WeChat success message
     * flips it on and webReturn flips it back.
     */
    private boolean isOrderWebShow = false;
    private boolean isHitReturn = false;
    /**
     * Tracks share board visibility through the listener set in initUmController, so webReturn can
     * close an open board before doing any navigation.
     */
    private boolean isShareBoardShown = false;

    /**
     * Back stack of finished page URLs that never holds the same URL twice in a row; for example,
     * [A, B, C] becomes [A, B] on return, and the reload of B is not appended again because B is
     * already last.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    // 正在加载的页面，JS接口只对本站页面支付
    private volatile String currentUrl;

    /**
     * Message code for the Alipay result, whose obj holds the raw result string from PayTask.pay.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * payType values compared in JavascriptInterface.pay; they are strings because the page passes
     * them as JavaScript arguments.
     */
    public static final String ALIPAY = "0";
    public static final String WXPAY = "1";
    public static final String YEEPAY ="2";

    /**
     * Message codes that MyBroadcastReceiver posts for the WeChat pay outcomes.
     */
    private static final int SDK_WXPAY_SUCCESS_FLAG=2;
    private static final int SDK_WXPAY_FAIL_FLAG=3;
    private static final int SDK_WXPAY_CANCEL_FLAG=4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and init run only on the first call; later calls reuse the cached view, so the
        // business-info request and the page load happen once per fragment instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_shop, container, false);
            initUmController();
            gson = new Gson();
            filter = new IntentFilter();
            filter.addAction("WXPayCallBack");
            myBroadcastReceiver = new MyBroadcastReceiver();
            init();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned to be added again.
        ViewGroup parent = (ViewGroup)fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }
//商家信息
    private void getData(String token,String sid){
        Log.i("TAG", "sid = " + sid+" site_id = "+SPHelper.getSite_id());
        // The sid argument is only logged; the request itself sends SPHelper.getSite_id(). In the
        // callback, a null bean is ignored and ret 0 with a shop loads the page. ret 100 clears
        // the session and restarts at login. Codes 2001 to 2005 are dropped silently, and any
        // other code is shown as a toast through ErrorCode.msg.
        new BusinessInfoTask(new com.torvaro.mall.task.Callback<ShopBaseInfoBean>() {
            @Override
            public void onFinish(ShopBaseInfoBean bean) {
                if(bean!=null){
                    int ret = bean.getRet();
                    if (ret == 0) {
                        // When ret is 0 but there is no shop, nothing is loaded and the title
                        // stays unchanged.
                        if(bean.getData().getShop()!=null){
                            // The background is stored in a static field on ConfigManager, so
                            // other screens read the value from the last successful request.
                            ConfigManager.MAIN_HOME_SHOP_BG =bean.getData().getShop().getBackground();
                            shopUrl = bean.getData().getShop().getShop_url();
                            siteName = bean.getData().getShop().getSite_name();
                            shopId = bean.getData().getShop().getSite_id();
                            text_title.setText(siteName);
                            loadWebview(shopUrl);
                        }
                    }else if (ret == 100) {
                        ToastUtils.makeText(getActivity(), "登录信息已失效，请重新登录").show();
                        SPHelper.setAccess_token("");
                        SPHelper.setIsQqBinded(false);
                        SPHelper.setIsWxBinded(false);
                        Intent exitIntent = new Intent(getActivity(), LoginDialogActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the existing task, so the login screen
                        // becomes the only activity, and the finish call ends this host.
                        exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(exitIntent);
                        getActivity().finish();
                    }else if(ret!=2001&&ret!=2002&&ret!=2003&&ret!=2004&&ret!=2005){
                        ToastUtils.makeText(getActivity(), ErrorCode.msg(ret)).show();
                    }
                }
            }
        },getActivity(),true).execute(token,SPHelper.getSite_id());
    }

    /**
     * Looks up the views, sizes the title bar and its buttons through UIResize, and sets the left
     * button to open the shop list and the right button to open search. It starts getData only
     * when a site id is stored; otherwise the web view stays empty.
     */
    private void init() {
        RelativeLayout rl_right_btn = (RelativeLayout)fragmentView.findViewById(R.id.rl_right_btn);
        UIResize.setRelativeResizeUINew3(rl_right_btn, 100, 88);
        btn_title_right = (Button)fragmentView.findViewById(R.id.btn_title_right);
        UIResize.setRelativeResizeUINew3(btn_title_right, 94, 49);
        btn_title_right.setVisibility(View.VISIBLE);
        UIResize.setLinearResizeUINew3((RelativeLayout)fragmentView.findViewById(R.id.rl_title), 640, 88);

        RelativeLayout rl_left_btn = (RelativeLayout) fragmentView.findViewById(R.id.rl_left_btn);
        UIResize.setRelativeResizeUINew3(rl_left_btn, 100, 88);
        btn_title_left = (Button)fragmentView.findViewById(R.id.btn_title_left);
        UIResize.setRelativeResizeUINew3(btn_title_left, 94, 49);
        text_title = (TextView)fragmentView.findViewById(R.id.text_title);
        progressBar = (ProgressBar)fragmentView.findViewById(R.id.webview_progress);

        shopWebview = (WebView)fragmentView.findViewById(R.id.shop_webview);
        // JavaScript stays off until loadWebview turns it on, once a shop URL has arrived.
        shopWebview.getSettings().setJavaScriptEnabled(false);
        shop_webview_order = (WebView)fragmentView.findViewById(R.id.shop_webview_order);
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ShopListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        btn_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        Log.i("TAG", "site_id = "+SPHelper.getSite_id());
            if(!TextUtils.isEmpty(SPHelper.getSite_id())){
                getData(SPHelper.getAccess_token(),SPHelper.getSite_id());
            }
    }

    /**
     * Nothing is deferred; all loading starts from onCreateView through init.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Replaces whatever is in the host activity's main_content container and adds the change to
     * the back stack, so Back returns to the previous fragment; the host layout must contain that
     * id.
     */
    public void translateFragment(Fragment newFragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * The parameter shadows the shopUrl field. Settings, the "kr121" bridge and both clients must
     * be installed before postUrl, because callbacks for the first load use them.
     */
    private void loadWebview(String shopUrl){
        shopWebview.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = shopWebview.getSettings();
        String userAgentString=webSettings.getUserAgentString();
        // Every request from this view carries the app marker appended to the default user agent
        // string.
        userAgentString +=" 121App/1.0.0";
        webSettings.setUserAgentString(userAgentString);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Page scripts reach pay and onData as methods of the global object kr121.
        shopWebview.addJavascriptInterface(new JavascriptInterface(getActivity()), "kr121");
        shopWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        shopWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the URL at load start lets pay check the page that is loading now; the
                // field is volatile because bridge methods run on a WebView background thread, not
                // the main thread.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form POSTs are always sent again on reload, without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("TAG","url error = ="+failingUrl+" des "+description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("小店Override","url = ="+url);
                // A null hit test result marks this load so that onPageFinished leaves it out of
                // the history.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit == null) {
                    isHitNull = true;
                } else {
                    isHitNull = false;
                }
                // Every link loads inside this same view instead of going to another app, and
                // returning true tells WebView that the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("小店Finished","url = ="+url);
                // A URL is appended only when the history is empty or its last entry differs,
                // which keeps consecutive duplicates out.
                if(!isHitNull){
                    if(loadHistoryUrls.size()==0){
                        loadHistoryUrls.add(url);
                    }else{
                        String  lastUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                        if(!lastUrl.equals(url)){
                            loadHistoryUrls.add(url);
                        }
                    }

                }
                // After every load, this calls the page's global onData function; the reply, if
                // any, comes back through kr121.onData and decides whether the share button is
                // shown.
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
                // At 100 the bar is hidden; below that, only its value is updated.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    progressBar.setProgress(newProgress);//设置进度值
                    progressBar.postInvalidate();
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        //post
        byte[] postData = EncodingUtils.getBytes("access_token=" + SPHelper.getAccess_token()+"&site_id="+SPHelper.getSite_id(), "UTF-8");
        // The body is UTF-8 form data such as "access_token=abc&site_id=12", so the first shop
        // page receives the session without a cookie.
        shopWebview.postUrl(shopUrl, postData);
    }
    /**
     * Share info from the last page that answered onData; rightClick reads it.
     */
    private WebInfoBean webInfoBean;
    /**
     * The share button ends up visible only when the string parses as a JSON object. For example,
     * "" or "oops" hides it, and "{}" shows it with a WebInfoBean built from the empty object.
     */
    private void parseData(String jsonData){
        if(!TextUtils.isEmpty(jsonData)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
                btn_title_right.setVisibility(View.GONE);
            }
            if(jsonObject!=null){
                webInfoBean = new WebInfoBean(jsonObject);
                if(webInfoBean!=null){
                    btn_title_right.setVisibility(View.VISIBLE);
                }else{
                    btn_title_right.setVisibility(View.GONE);
                }
            }else{
                btn_title_right.setVisibility(View.GONE);
            }

        }else{
            btn_title_right.setVisibility(View.GONE);
        }
    }

    class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context){
            this.context = context;
        }
        @android.webkit.JavascriptInterface
        public  void pay(String jsonData,String payType){
            if(!TopWebViewActivity.isAppPage(currentUrl)){
                return;
            }
            if(payType.equals(ALIPAY)){
                alipay(jsonData);
            }else if(payType.equals(WXPAY)){
                wxPay(jsonData);
            }else if(payType.equals(YEEPAY)){

            }
        }

        @android.webkit.JavascriptInterface
        public void onData(final String jsonData){
            Log.e("jsondata", jsonData);
            mHandler.post(new Runnable() {
                public void run() {
                    parseData(jsonData);
                }
            });

        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so handleMessage runs there
     * and may touch views. It receives results from both the Alipay thread and the WeChat
     * receiver.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result extracts resultStatus from the raw string that PayTask.pay returned.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                // On WeChat success, the shop view is hidden and the order view is loaded from
                // ApiDefine.KRAPI_FAVOURITE; webReturn later switches back.
                case SDK_WXPAY_SUCCESS_FLAG:
                    ToastUtils.makeText(getActivity(), "支付成功").show();
                    isOrderWebShow = !isOrderWebShow;
                    shopWebview.setVisibility(View.GONE);
                    shop_webview_order.setVisibility(View.VISIBLE);
                    loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
                    break;

                case SDK_WXPAY_FAIL_FLAG:
                    ToastUtils.makeText(getActivity(), "支付失败").show();
                    break;

                case SDK_WXPAY_CANCEL_FLAG:
                    ToastUtils.makeText(getActivity(), "支付取消").show();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Called from onCreateView before init, so mController exists before any share or return
     * action. It sets the global IS_WX_SHARE flag, tracks share board visibility, and registers
     * the WeChat, WeChat Moments, QQ, QZone and Tencent Weibo handlers with the SDK.
     */
    private void initUmController() {
        ConfigManager.IS_WX_SHARE = true;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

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

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

       SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();

        // 添加腾讯微博SSO授权
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        tencentWBSsoHandler.addToSocialSDK();
    }

    /**
     * Does nothing until a page has reported share info through onData. It passes no bitmap, so
     * the image always comes from the page's image URL.
     */
    public void rightClick(View view){
        if(webInfoBean!=null){
            String shareUrl = webInfoBean.getUrl();
            String shareTitle = webInfoBean.getTitle();
            String shareContent = webInfoBean.getContent();
            String imgUrl = webInfoBean.getImage();
            initUmShare(shareUrl,shareTitle,shareContent,imgUrl,null);
        }
    }

    /**
     * Builds per-platform content and then opens the share board. An image URL takes precedence
     * over the bitmap. For WeChat and Moments, the title is set from shareContent and the body is
     * the share URL. QQ and QZone get the full title, text and link only in the image-URL branch;
     * with only a bitmap they get the image (QZone also the link and text), and with neither they
     * stay empty.
     */
    private void initUmShare(String shareUrl,String shareTitle,String shareContent,String imgUrl,Bitmap pBitmap){
        CircleShareContent circleShareContent = new CircleShareContent();
        if (imgUrl!=null){
            circleShareContent.setShareImage(new UMImage(getActivity(), imgUrl));
        }else if(pBitmap!=null){
            circleShareContent.setShareImage(new UMImage(getActivity(), pBitmap));
        }
        circleShareContent.setTitle(shareContent);
        circleShareContent.setTargetUrl(shareUrl);
        //设置ContentShareUrl
        circleShareContent.setShareContent(shareUrl);
        mController.setShareMedia(circleShareContent);

        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        if (imgUrl!=null){
            weiXinShareContent.setShareImage(new UMImage(getActivity(), imgUrl));
        }else if(pBitmap!=null){
            weiXinShareContent.setShareImage(new UMImage(getActivity(), pBitmap));
        }
        weiXinShareContent.setTitle(shareContent);
        weiXinShareContent.setTargetUrl(shareUrl);
        //设置ContentShareUrl
        weiXinShareContent.setShareContent(shareUrl);
        mController.setShareMedia(weiXinShareContent);

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        QQShareContent qqContent = new QQShareContent();
        QZoneShareContent qzoneContent = new QZoneShareContent();

        // 添加新浪微博、腾讯微博SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 设置分享平台
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
        if (imgUrl!=null){
            qzoneContent.setTitle(shareTitle);
            qzoneContent.setShareContent(shareContent);
            qzoneContent.setTargetUrl(shareUrl);
            qzoneContent.setShareImage(new UMImage(getActivity(), imgUrl));

            qqContent.setTitle(shareTitle);
            qqContent.setShareContent(shareContent);
            qqContent.setTargetUrl(shareUrl);
            qqContent.setShareImage(new UMImage(getActivity(), imgUrl));

            mController.setShareMedia(qqContent);
            mController.setShareMedia(qzoneContent);
            mController.setShareImage(new UMImage(getActivity(), imgUrl));
            mController.setShareContent(shareContent);
            // The app website is the shop page loaded by getData, not the shared link.
            mController.setAppWebSite(shopUrl);
        }else if(pBitmap!=null){
            qzoneContent.setTargetUrl(shareUrl);
            qzoneContent.setTitle(shareTitle);
            qzoneContent.setShareContent(shareContent);
            qzoneContent.setShareImage(new UMImage(getActivity(), pBitmap));

            qqContent.setShareImage(new UMImage(getActivity(), pBitmap));
            mController.setShareMedia(qqContent);
            mController.setShareMedia(qzoneContent);
            mController.setShareImage(new UMImage(getActivity(), pBitmap));
        }

        mController.openShare(getActivity(), false);
    }

    /**
     * Gson maps the page JSON onto PayDataBean, whose fields are copied into a PayReq that is sent
     * to the WeChat app. The receiver is registered after the request, and the outcome arrives
     * later as a "WXPayCallBack" local broadcast.
     */
    public void wxPay(String jsonData){
        Log.e("jsonData",jsonData);
        PayDataBean bean = gson.fromJson(jsonData, new TypeToken<PayDataBean>() {}.getType());
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data"; // optional
        msgApi.sendReq(req);
        // Each call registers the receiver again, and MyBroadcastReceiver unregisters it after the
        // first broadcast, so one request gets one result.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myBroadcastReceiver, filter);

    }

    /**
     * The order string is read from data.pay_data.url in the page JSON. PayTask.pay blocks until
     * the user finishes, so it runs on a new thread, and the result returns through mHandler.
     */
    public void alipay(String jsonData){
        PayBean bean = gson.fromJson(jsonData,new TypeToken<PayBean>() {}.getType());
        String url = bean.getData().getPay_data().getUrl();

        Runnable payRunnable = doAlipay(url); //用于获取支付结果

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Wraps the order string in a Runnable that calls PayTask.pay and posts the result string to
     * mHandler as an SDK_PAY_FLAG message.
     */
    private Runnable doAlipay(String payInfo){
         final String payInfo1 = payInfo;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo1);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return payRunnable;
    }
    /**
     * Sets up the order view like the shop view but without the JavaScript bridge, the progress
     * bar or history tracking. It then POSTs the token together with shop_id, whose value is the
     * stored site id.
     */
    private void loadOrderWebview(String shopUrl){
        shop_webview_order.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = shop_webview_order.getSettings();
        String userAgentString=webSettings.getUserAgentString();
        userAgentString +=" 121App/1.0.0";
        webSettings.setUserAgentString(userAgentString);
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
        // Gives the order view input focus as it replaces the shop view.
        shop_webview_order.requestFocus();
        shop_webview_order.postUrl(shopUrl, EncodingUtils
                .getBytes("access_token=" + SPHelper.getAccess_token() + "&shop_id=" + SPHelper.getSite_id(),
                        "UTF-8"));

    }

    /**
     * Handles a return in priority order: close an open share board, else leave the order view,
     * else go back one entry in loadHistoryUrls, else finish the host activity with a slide-right
     * animation. For example, with history [A, B] it removes B and reloads A; with [A] it
     * finishes.
     */
    private void webReturn(){
        if(isShareBoardShown){
            mController.dismissShareBoard();
        }else{
            btn_title_right.setVisibility(View.GONE);
            if (isOrderWebShow) {//订单页正在显示
                isOrderWebShow = !isOrderWebShow;
                shopWebview.setVisibility(View.VISIBLE);
                shop_webview_order.setVisibility(View.GONE);
                isHitReturn = true;
                btn_title_left.setBackgroundResource(R.drawable.img_close);
            } else {//订单页未显示，判断点击历史
                if (loadHistoryUrls.size()>1) {//有历史则回退到上一页，否则退出
                    loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                    // loadUrl issues a GET request, so the earlier page reloads without the
                    // original POST body.
                    shopWebview.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size()-1));
                    isHitReturn = true;
                    btn_title_left.setBackgroundResource(R.drawable.img_close);
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition (R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Maps the "status" extra to handler messages: 0 is success, -3 is failure and -2 is cancel. A
     * missing extra defaults to -2 and counts as a cancel, while other values post nothing. The
     * receiver unregisters after the first broadcast it handles.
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
            }
            //收到结果之后 注销广播
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myBroadcastReceiver);
        }
    }
}
