/*
 * Stand-in for the old Android support library (com.android.support:support-compat is not served
 * here): MultiSlider 1.2, the only served version, still calls it. Forwards to androidx.core.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
