/*
 * Click handler that runs a new LikeSendTask on the host fragment, passing the same query string
 * fixed at construction on every click.
 */
package app.friends;

import android.view.View;

// UserListFragment
public final class RefreshClickListener implements View.OnClickListener {
    public final UserListFragment host;
    public final String query;

    public RefreshClickListener(UserListFragment host, String query) {
        this.host = host; this.query = query;
    }

    @Override
    public final void onClick(View ignored) {
        host.getActivity();
        host.new LikeSendTask().execute(query);
    }
}
