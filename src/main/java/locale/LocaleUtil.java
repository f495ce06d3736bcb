/*
 * Pushes a configuration into a context's resources, keeping the current display metrics, so later
 * resource lookups follow it.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class LocaleUtil {
    public static void applyConfiguration(Context context, Configuration config) {
        Resources res = context.getResources();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
