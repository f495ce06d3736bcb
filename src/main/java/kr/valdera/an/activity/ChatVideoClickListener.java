/*
 * Handles a tap on a chat video message, checking three cases in order. A deleted video (videoDel
 * "Y") only shows a notice. An opened one (open == 1) starts Video8Player with the stream URL.
 * Anything else asks whether to pay msg.pay to open it, and the open button passes payment to
 * ChatVideoPayListener.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import kr.valdera.an.R;

import model.ChatMessage;

import app.ads.AppUtil;

public final class ChatVideoClickListener implements View.OnClickListener {
    public ChatVideoClickListener(Chat8Activity.MessageAdapter messageAdapter, ChatMessage chatMessage) {
        this.adapter = messageAdapter;
        this.message = chatMessage;
    }

    public final ChatMessage message;
    public final Chat8Activity.MessageAdapter adapter;

    @Override
    public final void onClick(View view) {
        ChatMessage msg = this.message;
        // equals is called on the field, so videoDel must be non-null. The delete check comes
        // first, so a deleted video shows the notice even when open is 1.
        if (msg.videoDel.equals("Y")) {
            new AlertDialog.Builder(adapter.activity).setTitle(R.string.infor).setMessage(R.string.video_del).setPositiveButton(R.string.confirm, new ChatVideoDeleteListener()).show();
        } else if (msg.open == 1) {
            Intent videoPlayerIntent = new Intent(adapter.activity, Video8Player.class);
            Activity act = adapter.activity;
            // The URL is the image server base, then /video/, then userSno, then the message text.
            // For example, base B, userSno 7 and message v.mp4 give B/video/7/v.mp4.
            videoPlayerIntent.putExtra("videoUrl", AppUtil.getServerUrl(act, "image") + "/video/" + msg.userSno + "/" + msg.message);
            videoPlayerIntent.putExtra("videoFile", "");
            act.startActivity(videoPlayerIntent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setTitle(R.string.confirm);
            // The same str_bang_pay format as photos is used, with msg.pay filling its
            // placeholder.
            builder.setMessage(String.format(adapter.chatActivity.getResources().getString(R.string.str_bang_pay), msg.pay));
            builder.setPositiveButton(R.string.str_bang_open, new ChatVideoPayListener(this)).setNegativeButton(R.string.cancel, new ChatVideoCancelListener());
            builder.show();
        }
    }
}
