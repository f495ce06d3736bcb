package app.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.AppUtil;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final LinkFragment.LinkClickHolder owner;

    public ExternalLinkClickListener(LinkFragment.LinkClickHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View ignored) {
        LinkFragment f = owner.fragment;

        Intent intent;
        // contains, not startsWith, so a scheme anywhere in url takes the browser path.
        if(f.url.contains("market://") || f.url.contains("http://") || f.url.contains("https://")) {
            // the usno parameter is added to a copy, so f.url stays the same on every click.
            String link = f.url + (f.url.contains("?") ? "&" : "?") + "usno=" + AppUtil.getPref(LinkFragment.context, "user_sno");
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            LinkFragment.context.startActivity(intent);
        } else {
            // anything else is taken as the class name of an activity to open
            try {
                Class<?> cclass = Class.forName(f.url);
                intent = new Intent(LinkFragment.context, cclass);
                f.startActivity(intent);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
