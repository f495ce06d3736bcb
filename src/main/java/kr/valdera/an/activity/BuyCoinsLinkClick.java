/*
 * Click handler for the loaded notice that opens the activity's noticeLinkUrl, either as a URI
 * handed to the system or as an activity class started by its fully qualified name.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class BuyCoinsLinkClick implements View.OnClickListener {
    public final Buy8Coins.NoticeLoadTask owner;

    public BuyCoinsLinkClick(Buy8Coins.NoticeLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        Buy8Coins.NoticeLoadTask task = owner;
        // Links with a known scheme are opened as URIs; anything else is taken as an activity class name
        if (task.outer.noticeLinkUrl.contains("market://") || task.outer.noticeLinkUrl.contains("onestore://") || task.outer.noticeLinkUrl.contains("http://") || task.outer.noticeLinkUrl.contains("https://")) {
            // ACTION_VIEW with the parsed URI lets the system choose the handler, for example a
            // browser for an https link.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(task.outer.noticeLinkUrl));
            task.outer.startActivity(intent);
            return;
        }
        try {
            // Class.forName throws for a name that matches no class; the exception is caught and
            // printed, so nothing opens.
            task.outer.startActivity(new Intent(Buy8Coins.instance, Class.forName(task.outer.noticeLinkUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
