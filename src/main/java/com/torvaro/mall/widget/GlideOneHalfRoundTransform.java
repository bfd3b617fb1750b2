/*
 * A Glide transformation that paints the source through a clamped BitmapShader onto a new
 * ARGB_8888 bitmap of the same size. It paints a rounded rectangle first, then a plain rectangle
 * over the lower half, so only the top two corners stay round. The radius is turned from dp into
 * pixels once in the constructor and is also part of the cache id.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.torvaro.mall.utils.DensityUtil;

/**
 * 上半部分圆角(左上、右上)的图片变换, radius单位dp
 */
public class GlideOneHalfRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideOneHalfRoundTransform(Context context, int dp) {
        super(context);
        this.radius = DensityUtil.dip2px(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 下半部分不要圆角
        canvas.drawRect(0, rect.bottom / 2, rect.right, rect.bottom, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide caches transformed results under this id, so different radii must give different
        // ids, and adding the pixel radius to the class name does that.
        return getClass().getName() + radius;
    }
}
