/*
 * Hosts a web page opened with a POST of the user's token, shop id and source, and keeps its own
 * back stack over it. loadWebview configures the web view, registers its clients and posts the
 * first request; the WebViewClient loads every followed link in place and records finished URLs in
 * loadHistoryUrls. On Back or the toolbar button, webReturn pops that list: it posts the first
 * page again with the saved postData when only that page remains, and closes the activity when
 * there is nothing to go back to. onDestroy detaches and destroys the web view.
 */
package com.torvaro.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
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

import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class ShareCoinWebViewActivity extends BaseAppCompatActivity {

	private WebView shopWebview;
	/**
	 * Read by onPageFinished: while it is true, pages that finish loading are kept out of the
	 * history.
	 */
	private boolean isHitNull = false;
	private ProgressBar progressBar;
	/**
	 * Set after the first in-page step back; from then on the toolbar button closes the activity
	 * instead of stepping back.
	 */
	private boolean isHitReturn = false;
	/**
	 * URLs of finished pages in load order, with consecutive repeats dropped; the last entry is
	 * the current page.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	private String source = "";
	/** The first page's POST body, sent again when Back returns to that page. */
	private byte[] postData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_webview);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking under the page name "SplashScreen", paired with onPageEnd in
		// onPause.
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
		// "source" is passed on to the page in the POST body.
		source = getIntent().getStringExtra("source");
		loadWebview(ApiDefine.KRAPI_VMALL);

	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void loadWebview(String shopUrl) {
		shopWebview.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = shopWebview.getSettings();
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ " 121App/1.0.0");
		// 设置Web视图
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);// 开启了 Application Cache功能
		webSettings.setSaveFormData(false); // 不保存用户输入的数据
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);// 设置此属性，可在js中调用file:///android_asset/***文件
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		// Pages can reach this object as "kr121"; the interface object holds only the activity
		// context.
		shopWebview.addJavascriptInterface(new JavascriptInterface(
				ShareCoinWebViewActivity.this), "kr121");
		shopWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		shopWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				// Resends form data without asking, so reloading a posted page does not stall.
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
				// A null hit-test result sets isHitNull, which keeps the page this link leads to
				// out of loadHistoryUrls.
				if (hit == null) {
					isHitNull = true;
				} else {
					isHitNull = false;
				}
				// Loads the URL in this web view and returns true, so every link stays inside the
				// activity.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("小店Finished", "url = =" + url);
				if (!isHitNull) {
					if (loadHistoryUrls.size() == 0) {
						loadHistoryUrls.add(url);
					} else {
						String lastUrl = loadHistoryUrls.get(loadHistoryUrls
								.size() - 1);
						// A URL equal to the last entry is skipped, so a reload does not add a
						// second step to go back through.
						if (!lastUrl.equals(url))
							loadHistoryUrls.add(url);
					}
				}
			}
		});

		shopWebview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is hidden once loading reaches 100, and nothing here shows it again for
				// later pages.
				if (progress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(progress);
					progressBar.postInvalidate();
				}
				super.onProgressChanged(view, progress);
			}
		});

		// The body is "access_token=…&shop_id=…&source=…" in UTF-8, kept in a field because
		// webReturn posts it again. If the intent had no "source" extra, the concatenation writes
		// the text "null".
		postData = EncodingUtils.getBytes("access_token="
				+ SPHelper.getAccess_token()
				+ "&shop_id=" + SPHelper.getSite_id()+"&source="+source, "UTF-8");
		shopWebview.postUrl(shopUrl, postData);

	}

	private void webReturn() {
		// The current page is the last entry: drop it and reload the one before; the first page is
		// posted again with its session data. With one entry or none, the activity closes.
		if (loadHistoryUrls.size() > 1) {
			loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
			if (loadHistoryUrls.size() == 1) {
				// The first page is posted again rather than loaded by URL, so it receives the
				// same form data as at start.
				shopWebview.postUrl(ApiDefine.KRAPI_VMALL, postData);
			} else {
				shopWebview
						.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
			}
			isHitReturn = true;
			// Switches the toolbar icon to the close image, to match isHitReturn, which makes the
			// next toolbar tap close the activity.
			toolbar.setNavigationIcon(R.drawable.img_close);// 关闭图片
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * Toolbar back handler: the first tap steps back inside the page, and every later tap closes
	 * the activity.
	 */
	public void leftClick(View view){
		if (isHitReturn) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			webReturn();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event (repeat count 0) is handled, and it is consumed so the
		// activity's own back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webReturn();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.e("TAG", "webview destroy");
		ShareCoinWebViewActivity.this.destroyWebView(shopWebview);
	}

	private void destroyWebView(WebView webView) {
		if (webView != null) {
			// The web view is removed from its parent before destroy, so the layout no longer
			// holds it.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.destroy();
		}
	}

	class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

	}
}
