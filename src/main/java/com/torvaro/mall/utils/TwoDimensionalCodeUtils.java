/*
 * Encodes text as a QR code with ZXing and paints the resulting bit matrix into an opaque
 * black-and-white bitmap of the requested size.
 */
package com.torvaro.mall.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码: draws a link as a black-on-white QR code bitmap.
 */
public class TwoDimensionalCodeUtils {

	/**
	 * Side length in pixels of the square code that create2DCode makes.
	 */
	private static final int DEFAULT_SIZE = 300;

	public static Bitmap create2DCode(String content) throws WriterException {
		return encode(content, DEFAULT_SIZE, DEFAULT_SIZE);
	}

	/**
	 * @return the code, or null when the content can't be encoded
	 */
	public static Bitmap createQRImage(String content, int width, int height) {
		// Catches every exception, not only WriterException, so bad content or a bad size gives
		// null instead of a crash.
		try {
			return encode(content, width, height);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap encode(String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Encodes the text as UTF-8 so that non-ASCII characters survive.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		// Pixels are in row-major order: with width 300, module (5, 2) lands at index 2 * 300 + 5
		// = 605.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
