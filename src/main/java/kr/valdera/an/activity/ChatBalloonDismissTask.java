/*
 * A Runnable that shows the stored balloon aligned above the stored image whenever it is run; when
 * that happens is up to whoever posts it.
 */
package kr.valdera.an.activity;

import android.widget.ImageView;

import com.skydoves.balloon.Balloon;

public final class ChatBalloonDismissTask implements Runnable {
    public ChatBalloonDismissTask(Balloon balloon, ImageView imageView) {
        this.balloon = balloon;
        this.image = imageView;
    }

    public final Balloon balloon;
    public final ImageView image;

    @Override
    public final void run() {
        this.balloon.showAlignTop(this.image);
    }
}
