/*
 * Writes a bitmap as a JPEG at quality 100, named fileName.jpg, into the public Pictures folder,
 * then broadcasts a media-scan request so the gallery lists it. A null bitmap, a failed compress
 * or any exception returns false, and no broadcast is sent in those cases.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture into the phone's picture folder and tells the gallery about it.
 */
public class ImageSaveUtil {

	/**
	 * @return whether the picture was written
	 */
	public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return false;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(dir, fileName + ".jpg");
		try {
			// The result of mkdirs is not checked. If the folder still does not exist, opening the
			// stream throws and the method returns false.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			if (!written) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The scan request is sent only after the file has been written and closed.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}
}
