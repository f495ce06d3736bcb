/*
 * Handles the sort popup. The chosen item sets the host fragment's sortOrder code, then
 * applyModeAndReload relabels the header, saves the code and rebuilds the list.
 */
package app.friends;

import android.view.MenuItem;
import android.widget.PopupMenu;

import kr.valdera.an.R;

public final class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final UserHomeFragment fragment;

    public SortMenuItemListener(UserHomeFragment userHomeFragment) {
        this.fragment = userHomeFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        UserHomeFragment userHomeFragment = this.fragment;

        // menu01, menu02 and menu03 map to "R", "P" and "D". Any other id keeps the current code
        // but still reloads.
        if (itemId == R.id.menu01) {
            userHomeFragment.sortOrder = "R";
        } else if (itemId == R.id.menu02) {
            userHomeFragment.sortOrder = "P";
        } else if (itemId == R.id.menu03) {
            userHomeFragment.sortOrder = "D";
        }
        userHomeFragment.applyModeAndReload();
        // Returning true marks the menu click as handled.
        return true;
    }
}
