/*
 * Handles a tap on a chat photo message. An opened message (open == 1) starts Photo8Activity with
 * the full image URL. Any other value of open shows a confirm dialog quoting the price, and its
 * open button hands payment to ChatItemPayListener.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import kr.valdera.an.R;

import model.ChatMessage;

import app.ads.AppUtil;

public final class ChatItemClickListener implements View.OnClickListener {
    public ChatItemClickListener(Chat8Activity.MessageAdapter messageAdapter, ChatMessage chatMessage) {
        this.adapter = messageAdapter;
        this.message = chatMessage;
    }

    public final ChatMessage message;
    public final Chat8Activity.MessageAdapter adapter;

    @Override
    public final void onClick(View view) {
        ChatMessage msg = this.message;
        if (msg.open == 1) {
            Intent photoIntent = new Intent(this.adapter.activity, Photo8Activity.class);
            Activity act = adapter.activity;
            // The URL is the image server base, then /chat/, then userSno, then the message text
            // as the last path part. For example, base B, userSno 7 and message a.jpg give
            // B/chat/7/a.jpg.
            photoIntent.putExtra("image_url", AppUtil.getServerUrl(act, "image") + "/chat/" + msg.userSno + "/" + msg.message);
            act.startActivity(photoIntent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setTitle(R.string.confirm);
            // str_bang_pay is a format string whose placeholder is filled with msg.pay.
            builder.setMessage(String.format(adapter.chatActivity.getResources().getString(R.string.str_bang_pay), msg.pay));
            builder.setPositiveButton(R.string.str_bang_open, new ChatItemPayListener(this)).setNegativeButton(R.string.cancel, new ChatItemCancelListener());
            builder.show();
        }
    }
}
