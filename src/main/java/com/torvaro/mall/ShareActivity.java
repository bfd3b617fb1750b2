/*
 * Reads the three shop extras once. A single UmShareUtils lives as long as the screen: shareClick
 * shares link, name, a fixed content string and logo, and onDestroy releases the helper.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvaro.mall.utils.UmShareUtils;

/**
 * 分享小店：显示店名，点击分享打开分享面板（extras shopUrl, shopLogo, shopName）
 */
public class ShareActivity extends BaseAppCompatActivity {

    private String shopUrl, shopLogo, shopName;
    private UmShareUtils umShareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_shop);
        shopUrl = getIntent().getStringExtra("shopUrl");
        shopLogo = getIntent().getStringExtra("shopLogo");
        shopName = getIntent().getStringExtra("shopName");
        setTitle(R.string.share_shop_title);
        ((TextView) findViewById(R.id.text_shop_name)).setText(shopName);
        umShareUtils = new UmShareUtils(this);
    }

    public void shareClick(View view) {
        // Arguments go in the order link, title, content, image, the same order
        // ShareCommonActivity uses.
        umShareUtils.share(shopUrl, shopName, getString(R.string.share_shop_content), shopLogo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; the helper was created in onCreate.
        umShareUtils.destroyShare();
    }
}
