package callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import kr.valdera.an.R;
import kr.valdera.an.activity.Config8Activity;

/**
 * Posted after the settings' language list is filled: scrolls it so the selected row
 * (activity.selectedIndex) is at the top.
 */
public final class ConfigScrollRunnable implements Runnable {
    public final Config8Activity activity;
    public final ScrollView scroll;

    public ConfigScrollRunnable(Config8Activity activity, ScrollView scroll) {
        this.activity = activity;
        this.scroll = scroll;
    }

    @Override
    public void run() {
        ViewGroup items = (ViewGroup) scroll.findViewById(R.id.layItem);
        if (items == null || activity.selectedIndex >= items.getChildCount()) return;
        View row = items.getChildAt(activity.selectedIndex);
        scroll.scrollTo(0, row.getTop());
    }
}
