/*
 * On click, shows the stored balloon aligned above the stored image, then posts a
 * BalloonDismissTask built with the same balloon to the main looper to run 3000 ms later.
 */
package kr.valdera.an.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.skydoves.balloon.Balloon;

import tooltip.BalloonDismissTask;

public final class ChatBalloonClickListener implements View.OnClickListener {
    public ChatBalloonClickListener(Balloon balloon, ImageView imageView) {
        this.balloon = balloon;
        this.image = imageView;
    }

    public final Balloon balloon;
    public final ImageView image;

    @Override
    public final void onClick(View view) {
        Balloon balloon1 = this.balloon;
        balloon1.showAlignTop(image);
        // A new Handler on the main looper is made for each click, so every click schedules its
        // own delayed task.
        new Handler(Looper.getMainLooper()).postDelayed(new BalloonDismissTask(balloon1), 3000L);
    }
}
