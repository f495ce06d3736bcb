/*
 * Stand-in for the old Android support library (com.android.support:support-compat is not served
 * here): MultiSlider 1.2, the only served version, still calls it. Forwards to androidx.core.
 */
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static Drawable wrap(Drawable drawable) {
        return androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
