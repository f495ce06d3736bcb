/*
 * Turns a picture into a centred circle of its shorter side for Picasso. An optional ring is drawn
 * inside the edge, and the source bitmap is recycled.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Crops a picture to a circle and draws a ring of the given width and colour around it. */
public class CircleTransform implements Transformation {
    /**
     * Width in pixels; zero or less draws no ring.
     */
    private final int ringWidth;
    private final int ringColor;

    public CircleTransform(int ringWidth, int ringColor) {
        this.ringWidth = ringWidth;
        this.ringColor = ringColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Crops the centre square, e.g. 300×200 gives size 200, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Keeps the source's pixel config and falls back to ARGB_8888 when it has none.
        Bitmap result = Bitmap.createBitmap(size, size, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The ring is capped at the radius, e.g. width 40 on a 60 px picture (r 30) becomes 30.
        float ring = Math.min(ringWidth, r);
        if (ring > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(ring);
            stroke.setColor(ringColor);
            // A stroke is centred on its path, so radius r minus half the ring keeps it all
            // inside: r 100 and ring 40 draw at 80, covering 60 to 100.
            canvas.drawCircle(r, r, r - ring / 2f, stroke);
        }
        // createBitmap can hand back the source itself when the crop covers it whole, so that
        // bitmap is recycled only once.
        if (squared != source) squared.recycle();
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key carries the ring values, so Picasso caches each ring style apart.
        return "circle(" + ringWidth + "," + ringColor + ")";
    }
}
