/*
 * Shows a paged list of the user's orders and lets an unpaid order be paid from a bottom-sheet
 * dialog of payment methods. The presenter fetches pages of ten orders. Each response appends to
 * the shared orders list, rebuilds the payment rows and refreshes the adapter, and scrolling to
 * the end asks for the next page at the running offset. Tapping pay on a row stores its position
 * and opens the dialog. Confirming sends the chosen method code and order id to the presenter,
 * whose reply goes to Alipay on a background thread or to WeChat Pay with a local broadcast
 * receiver. Both paths end as messages on mHandler, which shows a toast and notifies the pay
 * listener.
 */
package com.torvaro.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvaro.mall.adapter.OrderAdapter;
import com.torvaro.mall.bean.BuyAgainBean;
import com.torvaro.mall.bean.OrderBean;
import com.torvaro.mall.bean.PayDataBean;
import com.torvaro.mall.bean.PayOrderBean;
import com.torvaro.mall.event.CommentEvent;
import com.torvaro.mall.presenter.OrderActivityP;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UmShareUtils;
import com.torvaro.mall.view.OrderActivityV;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderActivity extends BaseAppCompatActivity implements UmShareUtils.OnShareListener, View.OnClickListener,
        OrderAdapter.PayCallBack, OrderActivityV {

    /**
     * Status filter read from the intent and passed unchanged to every page request; it stays null
     * when either intent extra is missing.
     */
    private String status;
    private String title;
    /**
     * Gets the final outcome of either payment path from mHandler; Alipay's pending-confirmation
     * result calls neither of its methods.
     */
    private OnPaySuccessListener onPaySuccessListener;

    public interface OnPaySuccessListener {
        void onPaySuccess(String data);

        void onPayFail();
    }

    private UmShareUtils shareUtils;
    private RecyclerView orderRecyclerView;
    private LinearLayout layout_no_order;
    private OrderActivityP orderActivityP;
    private OrderAdapter orderAdapter;

    private Dialog payDialog;
    private View payDialogView;
    private View payItemView;
    private TextView cancle_pay, to_pay, pay_kind_name;
    private ImageView pay_img, pay_select_icon;
    private LinearLayout pay_kind_view;
    /**
     * Index into orders of the order whose pay button was tapped last; onClick reads it to get the
     * order id.
     */
    public int payOrderposition;
    /**
     * Holds every page loaded so far, in display order; getComment also indexes it by adapter
     * position.
     */
    private List<OrderBean.OrderEntity> orders = new ArrayList<>();
    /**
     * Payment methods from the latest page. Index i matches child i of pay_kind_view, and onClick
     * relies on this to map the selected row to a code.
     */
    private List<OrderBean.PayMentEntity> payments = new ArrayList<>();
    /**
     * Set by the first response, so the scroll listener cannot ask for a page before any data has
     * arrived.
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Count of orders received so far, used as the next page's offset.
     */
    private int offest = 0;
    /**
     * Set once a page returns fewer than ten orders, which stops further paging.
     */
    private boolean isLastLoad = false;
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string in obj, and the
     * other three are empty messages sent by the WeChat receiver.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;
    private static final int SDK_WXPAY_FAIL_FLAG = 3;
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;
    private Gson gson = new GsonBuilder().create();
    private String paySuccessUrl;
    private MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
    private IntentFilter filter = new IntentFilter();

    /**
     * Turns the WeChat Pay result broadcast into a handler message: status 0 means success, -3
     * failure and -2 cancel. Any other value sends nothing.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra defaults to -2, so it is treated as a cancel.
            int status = intent.getIntExtra("status", -2);
            switch (status) {
                case 0:
                    //支付成功
                    mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
                    break;
                case -2:
                    //支付取消
                    mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
                    break;
                case -3:
                    //支付失败
                    mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
                    break;
            }
            // 解绑广播接收器
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myBroadcastReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        EventBus.getDefault().register(this);
        shareUtils = new UmShareUtils(this);
        if (getIntent().getStringExtra("status") == null || getIntent().getStringExtra("title") == null) {
            setTitle("我的订单");

        } else {
            status = getIntent().getStringExtra("status");
            title = getIntent().getStringExtra("title");
            setTitle(title);
        }
        layout_no_order = (LinearLayout) findViewById(R.id.layout_no_order);
        orderActivityP = new OrderActivityP(this);
        orderActivityP.attachView(this);
        orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                int totalCount = linearLayoutManager.getItemCount();
                // dy > 0 ignores upward scrolls and layout passes. With 10 items loaded, reaching
                // last visible position 9 meets 9 >= 10 - 1 and loads the next page.
                if (dy > 0 && isLoaded && (lastPosition >= totalCount - 1)) {
                    synchronized (OrderActivity.this) {
                        // Checking both flags under the lock stops a second request while one is
                        // in flight, and stops requests after the final short page.
                        if (!isLoading && !isLastLoad) {
                            getOrderList(status, offest);
                        }
                    }
                }

            }
        });
        shareUtils.setOnShareListener(this);
        // First page, at offset 0.
        getOrderList(status, offest);
        initPayDialog();
    }

    /**
     * Builds the pay dialog once. Its method rows are added later by getOrderList, each time a
     * page arrives.
     */
    public void initPayDialog() {
        payDialogView = LayoutInflater.from(this).inflate(R.layout.pay_pop, null);
        pay_kind_view = (LinearLayout) payDialogView.findViewById(R.id.pay_kind_view);
        cancle_pay = (TextView) payDialogView.findViewById(R.id.cancle_pay);
        to_pay = (TextView) payDialogView.findViewById(R.id.to_pay);
        cancle_pay.setOnClickListener(this);
        to_pay.setOnClickListener(this);
        payDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        payDialog.setContentView(payDialogView);
        payDialog.setCancelable(true);
        payDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = payDialog.getWindow();
        // Removing the decor padding and using MATCH_PARENT width makes the sheet run edge to edge
        // at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void back(int position) {
        payOrderposition = position;
        payDialog.show();
    }

    public void showNoOrder() {
        layout_no_order.setVisibility(View.VISIBLE);
        orderRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_pay:
                payDialog.dismiss();
                break;
            case R.id.to_pay:
                // Row i stands for payments entry i because getOrderList adds one row per payment
                // in order. Row clicks keep at most one row selected, so one request is sent at
                // most; with none selected, nothing happens and the dialog stays open.
                for (int i = 0; i < payments.size(); i++) {
                    if (pay_kind_view.getChildAt(i).isSelected()) {
                        pay(payments.get(i).code, orders.get(payOrderposition).id);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void pay(String payCode, int orderId) {
        orderActivityP.payOrder("" + orderId, payCode, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also unregisters the receiver here, for a WeChat payment whose result broadcast never
        // came.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        if (orderActivityP != null) {
            orderActivityP.detachView();
        }
    }

    private void getOrderList(String status, int offest) {
        // Set before the request; getOrderList(OrderBean) or onError clears it, so a failed page
        // can be tried again on the next scroll.
        isLoading = true;
        // The page size "10" must match the fewer-than-10 check that sets isLastLoad.
        orderActivityP.getOrderList(offest + "", "10", status, true);
    }

    @Subscribe
    public void getComment(CommentEvent commentEvent) {
        if (commentEvent.isComment) {
            orders.get(commentEvent.position).status = "5";
            orderAdapter.notifyDataSetChanged();
        }
    }

    public void alipay(String jsonData) {
        // pay_params is parsed into PayDataBean. payInfo is the order string handed to PayTask,
        // and the success URL is kept for the handler.
        PayDataBean bean = gson.fromJson(jsonData, PayDataBean.class);
        final String payInfo = bean.getPayInfo();
        paySuccessUrl = bean.getPay_success_url();
        LogUtils.e("TAG", " alipay -- " + jsonData + " payInfo = " + payInfo);
        Runnable payRunnable = doAlipay(payInfo);
        // PayTask.pay blocks until the user finishes, so it runs on its own thread and the result
        // comes back through mHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw Alipay result string is wrapped in Result to read its resultStatus.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending confirmation is neither success nor failure, so the listener
                            // is not called.
                            Toast.makeText(OrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            onPaySuccessListener.onPayFail();
                        }
                    }
                    break;
                }
                case SDK_WXPAY_SUCCESS_FLAG: {
                    ToastUtils.makeText(OrderActivity.this, "支付成功").show();
                    onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    break;
                }
                case SDK_WXPAY_FAIL_FLAG: {
                    ToastUtils.makeText(OrderActivity.this, "支付失败").show();
                    onPaySuccessListener.onPayFail();
                    break;
                }
                // Cancel is reported to the listener the same way as a failure.
                case SDK_WXPAY_CANCEL_FLAG: {
                    ToastUtils.makeText(OrderActivity.this, "支付取消").show();
                    onPaySuccessListener.onPayFail();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private Runnable doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderActivity.this);
                String result = alipay.pay(payInfo, true);
                // Tagged with SDK_PAY_FLAG, so the handler parses obj as an Alipay result rather
                // than treating it as a WeChat one.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return payRunnable;
    }

    public void wxPay(String jsonData) {
        LogUtils.e("jsonData", jsonData);
        PayDataBean bean = gson.fromJson(jsonData, PayDataBean.class);
        paySuccessUrl = bean.getPay_success_url();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Each PayReq field is copied from the parsed pay parameters, including its sign.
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
        // The WeChat result arrives later as a local broadcast with action WXPayCallBack. The
        // receiver is registered for each payment and unregisters itself after one broadcast.
        filter.addAction("WXPayCallBack");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    public void onStartShare() {

    }

    @Override
    public void getOrderList(OrderBean bean) {
        // Both flags change whatever ret is, so after any response scrolling can start paging or
        // retry.
        isLoaded = true;
        isLoading = false;
        if (bean.ret == 0) {
            // Example: 25 orders come as pages of 10, 10 and 5. offest goes to 10, 20 and then 25,
            // and only the third page sets isLastLoad. With exactly 20 orders, one more request
            // returns 0 and sets it.
            if (bean.orders.size() < 10) {
                isLastLoad = true;
            }
            offest += bean.orders.size();
            orders.addAll(bean.orders);
            // Payments are replaced and the rows rebuilt on every page, so row order keeps
            // matching payments. Rebuilding clears any selection.
            payments.clear();
            payments.addAll(bean.payments);
            pay_kind_view.removeAllViews();
            for (int i = 0; i < payments.size(); i++) {
                payItemView = LayoutInflater.from(this).inflate(R.layout.paylist_item, null);
                // The tag stores the row's index for its click listener to read back.
                payItemView.setTag(i);
                pay_img = (ImageView) payItemView.findViewById(R.id.pay_img);
                pay_kind_name = (TextView) payItemView.findViewById(R.id.pay_kind_name);
                pay_select_icon = (ImageView) payItemView.findViewById(R.id.pay_select_icon);
                Glide.with(this).load(payments.get(i).logo).into(pay_img);
                pay_kind_name.setText(payments.get(i).name);
                payItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing. Any other tap
                        // selects only the tapped row.
                        if (!v.isSelected()) {
                            int pos = (int) v.getTag();
                            for (int j = 0; j < pay_kind_view.getChildCount(); j++) {
                                if (j == pos) {
                                    pay_kind_view.getChildAt(j).setSelected(true);
                                } else {
                                    pay_kind_view.getChildAt(j).setSelected(false);
                                }
                            }
                        }
                    }
                });
                pay_kind_view.addView(payItemView);
            }
            // The first page creates the adapter; later pages pass the grown list to updateData.
            // Both paths are followed by a full refresh.
            if (orderAdapter == null) {
                orderAdapter = new OrderAdapter(this, bean.total, bean.payments, orders);
                orderAdapter.setPayCallBack(this);
                orderRecyclerView.setAdapter(orderAdapter);
            } else {
                orderAdapter.updateData(bean.payments, orders);
            }
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }
            // The empty view shows only when no orders exist at all. An empty later page leaves
            // the list in place.
            if (orders.size() == 0) {
                showNoOrder();
            }
        }
    }

    @Override
    public void payOrder(PayOrderBean bean, String payCode) {
        // A null or non-zero response is dropped silently, and a payCode other than the two
        // handled does nothing.
        if (bean == null || bean.ret != 0) return;

        if ("alipay".equals(payCode)) {
            alipay(bean.pay_params);
        } else if ("wxpay".equals(payCode)) {
            wxPay(bean.pay_params);
        }
    }

    @Override
    public void buyOrderAgain(BuyAgainBean object, String tag) {
    }

    @Override
    public void onError(String error, String tag) {
        // Only isLoading is cleared, so the next scroll to the end retries the same offset.
        isLoading = false;
    }

    /**
     * mHandler calls this listener for each reported outcome, so it needs to be set before a
     * payment result is handled.
     */
    public void setOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
