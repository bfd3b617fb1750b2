/*
 * Hosts the app's three-tab home screen and the actions that its buttons trigger. onCreate builds
 * a FragmentTabHost whose tabs pair each title in tabHostTitile with the fragment class at the
 * same index in fragmentArray. Public methods taking a View open other screens, post a check-in or
 * a logout through GsonRequestHelper, or share the shop. Sharing relies on shared state:
 * setShopUrl stores the shop link and draws its QR code, and each share or save captures
 * layout_two_dimensional_code through createViewBitmap. That bitmap goes either to the
 * com.tencent.mm package through an explicit intent or to the Umeng mController that
 * initUmController sets up in onCreate.
 */
package com.torvaro.mall;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.torvaro.mall.bean.CheckinBaseBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.fragment.PersonalCenterNewFragment;
import com.torvaro.mall.fragment.ShareEarnFragment;
import com.torvaro.mall.fragment.StoreFragment;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.ImageSaveUtil;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.TwoDimensionalCodeUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.CustomDialog;
import com.torvaro.mall.widget.XImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面
 */
public class TestMainActivity extends AppCompatActivity implements GsonRequestHelper.OnResponseListener {
    /**
     * Set up in onCreate with R.id.main_content as the container where the selected tab's fragment
     * is placed.
     */
    private FragmentTabHost fragmentTabHost;

    /**
     * Parallel to fragmentArray: index i gives tab i its tag, its title and its icon in getView,
     * so both arrays must keep the same length and order.
     */
    private String[] tabHostTitile = {"小店", "分享赚", "我"};
    private Class[] fragmentArray = new Class[]{StoreFragment.class, ShareEarnFragment.class,
            PersonalCenterNewFragment.class};

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until then,
     * so the first press always shows the toast.
     */
    private long mExitTime;
    private Dialog shareDialog;

    /**
     * The share text and title are read from string resources in onCreate; shopUrl starts empty,
     * so the QR dialog draws no code until setShopUrl has been called.
     */
    private String shareContext;
    private String shopName;
    private String shopUrl = "";

    // 微信分享
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    /**
     * Activity class names inside the package com.tencent.mm, used as explicit targets by wXShare
     * and circleShare respectively.
     */
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    // 友盟分享服务
    private UMSocialService mController;

    /**
     * Last QR bitmap made by setShopUrl or by the QR dialog; each call replaces it.
     */
    private Bitmap codeBitmap;
    private RelativeLayout layout_two_dimensional_code;
    private ImageView img_business;
    /**
     * Field initialisers run when the activity object is built, before onCreate, so both sizes use
     * the scale rate SPHelper holds at that moment, applied to a base of 600. They are used only
     * by the createQRImage fallback.
     */
    private int QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 600);
    private int QR_HEIGHT = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 600);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);

        shareContext = getResources().getString(R.string.share_content);
        shopName = getResources().getString(R.string.share_title);

        // These views come from the activity layout; this img_business is the one setShopUrl draws
        // into, not the view with the same id inside the QR dialog.
        layout_two_dimensional_code = (RelativeLayout) findViewById(R.id.layout_two_dimensional_code);
        img_business = (XImageView) findViewById(R.id.img_business);
        UIResize.setRelativeResizeUINew3(img_business, 330, 330);

        // 店铺图片
        XImageView img_shop_logo = (XImageView) findViewById(R.id.img_shop_logo);
        UIResize.setRelativeResizeUINew3(img_shop_logo, 70, 70);

        // 初始化友盟分享
        initUmController();

        // setup must run before any addTab; its third argument is the id of the view that receives
        // the chosen fragment.
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.main_content);

        // With no divider drawable the tab indicators sit side by side without separators.
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        // Each tab is tagged with its title and shows the view from getView; for i = 1 that is the
        // second title paired with ShareEarnFragment.
        for (int i = 0; i < tabHostTitile.length; i++) {
            // 创建TabSpec对象
            TabHost.TabSpec spec = fragmentTabHost.newTabSpec(tabHostTitile[i])
                    .setIndicator(getView(i));
            // 将Fragment加到FragmentTabHost中
            fragmentTabHost.addTab(spec, fragmentArray[i], null);
        }
    }

    /**
     * Builds the indicator for tab i from R.layout.tabcontent, setting the icon and the title at
     * the same index.
     */
    private View getView(int i) {
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_img);
        TextView textView = (TextView) view.findViewById(R.id.tabHost_title);
        // Only indices 0 to 2 get an icon; any other index leaves the image without a background,
        // and still reads tabHostTitile[i], which throws for i of 3 or more.
        switch (i) {
            case 0:
                image.setBackgroundResource(R.drawable.shop_selector);
                break;
            case 1:
                image.setBackgroundResource(R.drawable.share_selector);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.person_selector);
                break;
            default:
                break;
        }

        UIResize.setLinearResizeUINew3(image, 38, 38);

        textView.setText(tabHostTitile[i]);
        return view;
    }

    /**
     * 监听返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts; repeats from a held key go to super. Example:
        // a press at 10000 ms with mExitTime 0 gives 10000 > 2000, so the toast shows and
        // mExitTime becomes 10000; a press at 11500 gives 1500, so the activity finishes and the
        // process exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.makeText(TestMainActivity.this, "再按一次退出121店").show();
                mExitTime = System.currentTimeMillis();
            } else {
                // finish followed by System.exit(0) ends the whole process, not just this screen;
                // a gap of exactly 2000 ms also counts as the second press.
                finish();
                System.exit(0);
            }
            // Returning true consumes the back press in both branches, so the default back
            // handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击跳转到消息中心
     *
     * @param view
     */
    public void skipToMessageCenter(View view) {
        Intent intent = new Intent(this, MessageCenterActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转到购物车页面
     *
     * @param view
     */
    public void skipToShopingCart(View view) {
        Intent intent = new Intent(this, CartWebViewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 点击跳转到签到
     *
     * @param view
     */
    public void skipToSign(View view) {
        // Same as checkClick: both start the check-in request.
        checkin();
    }

    /**
     * 签到
     */
    private void checkin() {
        // The request carries only the access token read from SPHelper at call time.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        // A new helper is made per call; its response goes to the anonymous listener below, not to
        // this activity's onSuccess, which serves logout.
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHECKIN, CheckinBaseBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            // A failed request is dropped without any message to the user.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(Object data) {
                // Responses of any other type are ignored.
                if (data != null && data instanceof CheckinBaseBean) {
                    CheckinBaseBean bean = (CheckinBaseBean) data;
                    // On ret 0 a dialog offers to open ShareCoinWebViewActivity; any other ret
                    // shows the message from bean.getData().getMsg() as a toast.
                    if (bean.getRet() == 0) {
                        CustomDialog customDialog = new CustomDialog(TestMainActivity.this, R.style.CustomDialog);
                        customDialog.show();
                        customDialog.getContent().setText("获得10分享币，前往查看？");
                        customDialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                            @Override
                            public void okClick() {
                                Intent intent = new Intent(TestMainActivity.this, ShareCoinWebViewActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                    } else {
                        Toast.makeText(TestMainActivity.this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 点击跳转到我的二维码
     *
     * @param view
     */
    public void skipToMyTwoDimensionalCode(View view) {
        // 弹出二维码
        twoDimensionalCodeClick();
    }

    /**
     * 点击二维码
     */
    private void twoDimensionalCodeClick() {
        // The share sheet is kept in shareDialog; this one is a new QR dialog built on every
        // call.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        // Each call inflates a fresh view tree, so the sizing and the listeners below are set
        // again every time the dialog opens.
        View contentView = LayoutInflater.from(this).inflate(R.layout.two_dimensional_code, null);
        dialog.setContentView(contentView);
        dialog.show();

        LinearLayout rl_bg = (LinearLayout) contentView.findViewById(R.id.rl_bg);
        UIResize.setLinearResizeUINew3(rl_bg, 440, 500);

        RelativeLayout rl_bottom = (RelativeLayout) contentView.findViewById(R.id.rl_bottom);
        // Only the width is set, scaled from the same base of 330 used for the QR image below.
        rl_bottom.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 330);

        Button btn_share = (Button) contentView.findViewById(R.id.btn_share);
        UIResize.setRelativeResizeUINew3(btn_share, 136, 60);

        Button btn_save = (Button) contentView.findViewById(R.id.btn_save);
        UIResize.setRelativeResizeUINew3(btn_save, 176, 60);

        // Opens the share sheet first, then closes this QR dialog; the share sheet is a separate
        // dialog, so it stays shown.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示友盟分享
                showUmengShare();

                dialog.cancel();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved picture is a capture of layout_two_dimensional_code from the activity
                // layout, not of this dialog's view, passed to ImageSaveUtil with shopName. The
                // dialog closes on success and on failure; only the toast differs.
                Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
                boolean isSuc = ImageSaveUtil.saveImageToGallery(TestMainActivity.this, bitMap, shopName);

                if (isSuc) {
                    ToastUtils.makeText(TestMainActivity.this, "保存成功").show();
                    dialog.cancel();
                } else {
                    ToastUtils.makeText(TestMainActivity.this, "保存失败").show();
                    dialog.cancel();
                }
            }
        });

        // 生成二维码
        ImageView img_business = (XImageView) contentView.findViewById(R.id.img_business);
        UIResize.setRelativeResizeUINew3(img_business, 330, 330);
        // While shopUrl is still empty the dialog's QR image stays blank. The local img_business
        // shadows the field and points at the dialog's own view.
        if (!TextUtils.isEmpty(shopUrl)) {
            try {
                // create2DCode is tried first; on WriterException createQRImage draws the code at
                // QR_WIDTH by QR_HEIGHT instead.
                codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
            } catch (WriterException e) {
                e.printStackTrace();
                codeBitmap = TwoDimensionalCodeUtils.createQRImage(shopUrl, QR_WIDTH, QR_HEIGHT);
            }
            img_business.setImageBitmap(codeBitmap);
        }

        // 店铺图片
        XImageView img_shop_logo = (XImageView) contentView.findViewById(R.id.img_shop_logo);
        UIResize.setRelativeResizeUINew3(img_shop_logo, 70, 70);
    }

    /**
     * 初始化友盟分享
     */
    private void initUmController() {
        // 配置友盟
        ConfigManager.IS_WX_SHARE = true;
        // The controller kept in mController is the one every performShare method configures and
        // posts through.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // 添加微信分享支持
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈分享支持
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // The second handler is marked with setToCircle(true), so it registers the circle target
        // while the first registers the normal one. In this class the two com.tencent.mm shares go
        // through intents in shareTwoDimensional, not through mController.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加QQ平台支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 添加QQ空间平台支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 添加腾讯微博支持
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        // TencentWBSsoHandler takes no keys; Sina is registered below through the config's SSO
        // handler rather than through addToSocialSDK.
        tencentWBSsoHandler.addToSocialSDK();

        // 添加新浪微博
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * 显示友盟分享
     */
    private void showUmengShare() {
        // A new content view is inflated on every call, but it becomes the dialog's content only
        // when shareDialog is first created; later calls show the existing dialog with its first
        // view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_umeng_share, null);

        // The dialog is built once and then reused; being cancelable, with cancel on outside
        // touch, lets it close without a button.
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            shareDialog.setCancelable(true);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setContentView(contentView);

            Window dialogWindow = shareDialog.getWindow();
            // Gravity BOTTOM|LEFT with zero x and y offsets pins the sheet to the bottom-left edge
            // of the window.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        shareDialog.show();

        // These lookups and size changes act on the contentView inflated in this call.
        LinearLayout layout_share_top = (LinearLayout) contentView.findViewById(R.id.layout_share_top);
        layout_share_top.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);

        LinearLayout layout_share_bottom = (LinearLayout) contentView.findViewById(R.id.layout_share_bottom);
        layout_share_bottom.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);

        ImageView img_wx = (ImageView) contentView.findViewById(R.id.img_wx); // 微信
        ImageView img_circle = (ImageView) contentView.findViewById(R.id.img_circle); // 朋友圈
        ImageView img_zone = (ImageView) contentView.findViewById(R.id.img_zone); // QQ空间
        ImageView img_qq = (ImageView) contentView.findViewById(R.id.img_qq); // QQ好友
        ImageView img_sina = (ImageView) contentView.findViewById(R.id.img_sina); // 新浪微博
        ImageView img_tenc = (ImageView) contentView.findViewById(R.id.img_tenc); // 腾讯微博

        UIResize.setLinearResizeUINew3(img_wx, 78, 78);
        UIResize.setLinearResizeUINew3(img_circle, 78, 78);
        UIResize.setLinearResizeUINew3(img_zone, 78, 78);
        UIResize.setLinearResizeUINew3(img_sina, 78, 78);
        UIResize.setLinearResizeUINew3(img_qq, 78, 78);
        UIResize.setLinearResizeUINew3(img_tenc, 78, 78);
    }

    /**
     * 设置分享连接
     *
     * @param shopUrl
     */
    public void setShopUrl(String shopUrl) {
        // Stores the link used by the QR dialog and by the QZone, Sina and Tencent share texts. It
        // then redraws the code into the activity's img_business, which is set only once onCreate
        // has run.
        this.shopUrl = shopUrl;
        try {
            // Same two-step generation as the QR dialog: create2DCode first, then createQRImage at
            // QR_WIDTH by QR_HEIGHT on WriterException.
            codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
        } catch (WriterException e) {
            e.printStackTrace();
            codeBitmap = TwoDimensionalCodeUtils.createQRImage(shopUrl, QR_WIDTH, QR_HEIGHT);
        }
        img_business.setImageBitmap(codeBitmap);
    }

    /**
     * 把视图转换成图片
     *
     * @param view 需要截图的页面
     * @return Bitmap
     */
    public Bitmap createViewBitmap(View view) {
        // With the cache enabled, getDrawingCache builds a bitmap of the view.
        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED on both axes lets the view take the size it asks for. Laying
        // it out at 0,0 applies that size, so the capture has a size even if the view was never
        // laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The returned bitmap is the view's drawing cache itself, not a separate copy.
        return view.getDrawingCache();
    }

    /**
     * 微信分享方法
     *
     * @param view
     */
    public void wXShare(View view) {
        // Has the form of a layout onClick handler; the view argument is not used.
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        shareTwoDimensional(bitMap, WX_SHARE_IMG_UI);
    }

    /**
     * 朋友圈分享方法
     *
     * @param view
     */
    public void circleShare(View view) {
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        shareTwoDimensional(bitMap, WX_SHARE_TO_TIME_LINE_UI);
    }

    /**
     * QQ空间分享
     *
     * @param view
     */
    public void qZoneShare(View view) {
        // Each of these handlers passes its SHARE_MEDIA constant on to the matching performShare
        // method.
        performShareQZone(SHARE_MEDIA.QZONE);
    }

    /**
     * 新浪微博
     *
     * @param view
     */
    public void sinaShare(View view) {
        performShareSina(SHARE_MEDIA.SINA);
    }

    /**
     * QQ好友
     *
     * @param view
     */
    public void qQShare(View view) {
        performShareQQ(SHARE_MEDIA.QQ);
    }

    /**
     * 腾讯微博
     *
     * @param view
     */
    public void tencShare(View view) {
        performShareTencentWb(SHARE_MEDIA.TENCENT);
    }

    /**
     * 分享朋友圈和微信好友中
     *
     * @param bitmap
     * @param shareType
     */
    private void shareTwoDimensional(Bitmap bitmap, String shareType) {
        // The package is checked first; if it is missing, a toast is shown and no intent is sent.
        if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(TestMainActivity.this, "您还未安装微信").show();
        } else {
            Intent intent = new Intent();
            // An explicit component in package com.tencent.mm opens that activity directly instead
            // of a chooser; shareType picks which of the two class names is used.
            ComponentName comp = new ComponentName("com.tencent.mm", shareType);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            // The text goes in the extra key Kdescription, next to the image.
            intent.putExtra("Kdescription", shareContext);
            // insertImage writes the bitmap into the media store, so every share adds a new
            // picture to the gallery; the intent carries the URI of that entry. It gives null when
            // nothing could be stored (no bitmap, or no storage permission).
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
            // The toast and the early return keep a null path from reaching Uri.parse.
            if (path == null) {
                ToastUtils.makeText(TestMainActivity.this, "分享失败").show();
                return;
            }
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            imageUris.add(Uri.parse(path));
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(intent);
        }
    }

    /**
     * 判断手机中，是否安装了某个应用
     *
     * @param pkgName 应用包名
     * @return true，手机安装了该应用，false，手机没安装该应用
     */
    private boolean isPkgInstalled(String pkgName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; pi then
        // stays null and the method returns false.
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到赚分享币界面
     *
     * @param view
     */
    public void skipToScoreStore(View view) {
        // 跳转到分享币webView
        Intent intent = new Intent(this, ShareCoinWebViewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转到我要试用
     */
    public void skipToTryCenter(View view) {
    }

    /**
     * 跳转到分享的我的界面
     *
     * @param view
     */
    public void skipToMyShareing(View view) {
    }

    /**
     * 我的订单
     *
     * @param view
     */
    public void skipToMyOrders(View view) {
        // Opens ShopWebViewActivity with ApiDefine.KRAPI_FAVOURITE under the extra key shopUrl.
        Intent intent = new Intent(this, ShopWebViewActivity.class);
        intent.putExtra("shopUrl", ApiDefine.KRAPI_FAVOURITE);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 设置
     *
     * @param view
     */
    public void skipToSetting(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 退出登录或者换绑用户
     */
    public void logoutOrChangeUser(View view) {
        // The toast appears before the request is sent, so it shows whether or not the logout
        // succeeds.
        ToastUtils.makeText(TestMainActivity.this, "退出登录!").show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // With Object.class as the response type, any non-null parsed result counts as success in
        // onSuccess.
        helper.sendPOSTRequest(ApiDefine.KRAPI_LOGOUT, Object.class, params, true, null);
        // This activity is the listener here, so its onError and onSuccess serve only this logout
        // request; check-in uses its own listener.
        helper.setOnResponseListener(this);
    }

    //退出登录的回调
    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        // Any non-null response clears the saved token and both binding flags before leaving; a
        // null response does nothing.
        if (data != null) {
            SPHelper.setAccess_token("");
            // 清空qq, 微信的绑定状态
            SPHelper.setIsQqBinded(false);
            SPHelper.setIsWxBinded(false);

            // 跳转到登陆界面
            Intent exitIntent = new Intent(TestMainActivity.this, LoginDialogActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task, so
            // back from the login screen cannot return here.
            exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(exitIntent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * 跳转到活动专区
     *
     * @param view
     */
    public void activityClick(View view) {
        Intent intent = new Intent(this, TopWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到抢购专区
     *
     * @param view
     */
    public void buyingClick(View view) {
        Intent intent = new Intent(this, PanicBuyingActivity.class);
        startActivity(intent);
    }

    /**
     * 每天签到获取10个分享币
     *
     * @param view
     */
    public void checkClick(View view) {
        checkin();
    }

    /**
     * 跳转到我要试用
     *
     * @param view
     */
    public void trialClick(View view) {
        Intent intent = new Intent(this, FreeTrialActivity.class);
        startActivity(intent);
    }

    /**
     * 调用分享QQ空间
     *
     * @param platform
     */
    private void performShareQZone(SHARE_MEDIA platform) {
        // Each performShare method builds its content, attaches a fresh capture of
        // layout_two_dimensional_code as the image and hands the content to mController.
        QZoneShareContent qzoneContent = new QZoneShareContent();
        // Example: while shopUrl is still empty, the text is just shareContext and the target URL
        // is empty too.
        qzoneContent.setShareContent(shareContext + shopUrl);
        qzoneContent.setTitle(shopName);
        qzoneContent.setTargetUrl(shopUrl);
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        qzoneContent.setShareImage(new UMImage(TestMainActivity.this, bitMap));
        // setShareMedia replaces the content held by the shared mController, so it must come
        // before postShare, which sends whatever content was set last.
        mController.setShareMedia(qzoneContent);

        // Both listener callbacks are empty, so neither the start nor the result code eCode is
        // acted on.
        mController.postShare(TestMainActivity.this, platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {

                    }
                });
    }

    /**
     * 新浪微博
     *
     * @param platform
     */
    private void performShareSina(SHARE_MEDIA platform) {
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(shareContext);
        // Unlike QZone and Tencent, Sina puts the link in the title, as shopName + shopUrl, and
        // keeps shareContext alone as the text.
        sinaContent.setTitle(shopName + shopUrl);
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        sinaContent.setShareImage(new UMImage(TestMainActivity.this, bitMap));
        mController.setShareMedia(sinaContent);

        mController.postShare(TestMainActivity.this, platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                    }
                });
    }

    /**
     * 调用QQ好友
     *
     * @param platform
     */
    private void performShareQQ(SHARE_MEDIA platform) {
        // The QQ content sets only a title and the image, with no text and no target URL, so
        // shopUrl is not sent here.
        QQShareContent qqContent = new QQShareContent();
        qqContent.setTitle(shopName);
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        qqContent.setShareImage(new UMImage(TestMainActivity.this, bitMap));
        mController.setShareMedia(qqContent);

        mController.postShare(TestMainActivity.this, platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                    }
                });
    }

    /**
     * 腾讯微博
     *
     * @param platform
     */
    private void performShareTencentWb(SHARE_MEDIA platform) {
        // The text matches QZone's, shareContext + shopUrl, with shopName as the title, but no
        // target URL is set.
        TencentWbShareContent tencentWbContent = new TencentWbShareContent();
        tencentWbContent.setShareContent(shareContext + shopUrl);
        tencentWbContent.setTitle(shopName);
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        tencentWbContent.setShareImage(new UMImage(TestMainActivity.this, bitMap));
        mController.setShareMedia(tencentWbContent);
        mController.postShare(TestMainActivity.this, platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                    }
                });
    }
}
