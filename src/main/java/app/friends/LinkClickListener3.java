/*
 * A click handler for a notice link. Values that contain a market, onestore or http(s) scheme open
 * with an ACTION_VIEW intent. Any other value is treated as a class name and started as an
 * activity. Errors are printed and ignored.
 */
package app.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkClickListener3 implements View.OnClickListener
{
    public final BangFragment.NoticeTask owner;

    public LinkClickListener3(BangFragment.NoticeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // contains, not startsWith, so a scheme found anywhere in the value selects the view
        // intent.
        if(owner.linkUrl.contains("market://") || owner.linkUrl.contains("onestore://") || owner.linkUrl.contains("http://") || owner.linkUrl.contains("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(owner.linkUrl));
            owner.fragment.startActivity(intent);
        }else{
            try {
                // Class.forName needs the fully qualified name. ClassNotFoundException, and any
                // failure in startActivity, end in the catch.
                Class<?> aClass = Class.forName(owner.linkUrl);
                owner.fragment.startActivity(new Intent(BangFragment.activity, aClass));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
