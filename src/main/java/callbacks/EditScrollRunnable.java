package callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import kr.valdera.an.R;
import kr.valdera.an.activity.Profile8Edit;

/**
 * Posted after a picker dialog of the profile editor is filled: scrolls its list so the row of
 * the current value (edit.currentPosition) is at the top.
 */
public final class EditScrollRunnable implements Runnable {
    public final Profile8Edit edit;
    public final ScrollView scroll;

    public EditScrollRunnable(Profile8Edit edit, ScrollView scroll) {
        this.edit = edit;
        this.scroll = scroll;
    }

    @Override
    public void run() {
        ViewGroup items = (ViewGroup) scroll.findViewById(R.id.layItem);
        if (items == null || edit.currentPosition >= items.getChildCount()) return;
        View row = items.getChildAt(edit.currentPosition);
        scroll.scrollTo(0, row.getTop());
    }
}
