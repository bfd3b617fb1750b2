/*
 * The QR bitmap is built once in onCreate and reused for both display and saving. If encoding
 * throws WriterException, the stack trace is printed and codeBitmap stays null.
 */
package com.torvaro.mall;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.torvaro.mall.utils.ImageSaveUtil;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.TwoDimensionalCodeUtils;

/**
 * 我的二维码: the QR code of the link in the extra shopUrl, which can be saved to the gallery.
 */
public class ShareTwoDimensionalCodeActivity extends BaseAppCompatActivity {

	private Bitmap codeBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_two_dimensional_code);
		final String shopUrl = getIntent().getStringExtra("shopUrl");
		try {
			codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		((ImageView) findViewById(R.id.iv_code)).setImageBitmap(codeBitmap);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean saved = ImageSaveUtil.saveImageToGallery(ShareTwoDimensionalCodeActivity.this, codeBitmap,
						"code_" + Math.abs(String.valueOf(shopUrl).hashCode()));
				// The toast picks the success or failure string according to what
				// saveImageToGallery returned.
				ToastUtils.makeText(ShareTwoDimensionalCodeActivity.this,
						getString(saved ? R.string.str_save_code_success : R.string.str_save_code_fail)).show();
			}
		});
	}
}
