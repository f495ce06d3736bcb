package base;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click of the report history list. The rows open and close through their own
 * ToggleClickListener, so a click on the row itself does nothing more.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
