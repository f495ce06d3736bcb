/*
 * Opens a link item on click. Strings that contain a market, onestore, http or https scheme are
 * sent as an ACTION_VIEW intent; any other string is loaded as a class and started as an activity.
 */
package app.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkClickListener2 implements View.OnClickListener {
    public final LinkFragment.LinkItem item;

    @Override
    public void onClick(View v) {
        // The check uses contains, not startsWith, so the scheme may appear anywhere in the
        // string.
        if(this.item.url.contains("market://") || this.item.url.contains("onestore://") || this.item.url.contains("http://") || this.item.url.contains("https://")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.item.url));
            this.item.fragment.startActivity(intent);
        }
        else {
            // Anything else is treated as an activity class name inside the app
            try {
                Class targetClass = Class.forName(this.item.url);
                this.item.fragment.startActivity(new Intent(LinkFragment.activity, targetClass));
            }
            catch(Exception e) {
                // A class that cannot be loaded or started is only logged, and the click then does
                // nothing.
                e.printStackTrace();
            }
        }
    }

    public LinkClickListener2(LinkFragment.LinkItem linkItem) {
        super();
        this.item = linkItem;
    }
}
