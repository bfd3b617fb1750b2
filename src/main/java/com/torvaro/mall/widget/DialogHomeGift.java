/*
 * Shows the home gift picture in a dialog, where a tap decides whether to send the user to login
 * or just close.
 */
package com.torvaro.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.HomeDialogDataBean;
import com.torvaro.mall.utils.JumpLoginUtils;

/**
 * 首页礼包: the gift picture. A signed-out user who taps it goes to login for request 1000, after
 * which MainActivity asks for the gift again; otherwise a tap or the close button cancels it.
 */
public class DialogHomeGift extends Dialog {

	public DialogHomeGift(final Context context, int theme, HomeDialogDataBean dataBean) {
		super(context, theme);
		setContentView(R.layout.dialog_home_gift);
		ImageView giftView = (ImageView) findViewById(R.id.iv_gift);
		// Universal Image Loader loads the picture asynchronously from the bean's background image
		// url.
		ImageLoader.getInstance().displayImage(dataBean.getBg_image(), giftView);
		giftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result closes the dialog with dismiss. A false result uses cancel, which
				// also runs any cancel listener the caller set.
				if (JumpLoginUtils.jumpLoginForResult(context, 1000)) {
					dismiss();
				} else {
					cancel();
				}
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
}
