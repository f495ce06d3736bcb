/*
 * Picasso transformation that draws the source through a clamped shader into a new ARGB bitmap
 * with rounded corners. It strokes a rounded border over that, recycles the source and returns the
 * new bitmap. key() names the result for Picasso's cache from all three settings.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Rounds a picture's corners and draws a thin border of the given colour along them. */
public class ImageBorder implements Transformation {
    private final int borderWidth;
    private final int radius;
    private final int borderColor;

    public ImageBorder(int borderWidth, int radius, int borderColor) {
        this.borderWidth = borderWidth;
        this.radius = radius;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A new bitmap is drawn because Picasso requires the source to be recycled whenever a
        // different bitmap is returned.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(borderWidth);
        stroke.setColor(borderColor);
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the bitmap. For example, width 4 insets by 2 on each side.
        rect.inset(borderWidth / 2f, borderWidth / 2f);
        canvas.drawRoundRect(rect, radius, radius, stroke);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Equal settings share cache entries. A setting left out of this key would let differently
        // bordered images collide in the cache.
        return "border(" + borderWidth + "," + radius + "," + borderColor + ")";
    }
}
