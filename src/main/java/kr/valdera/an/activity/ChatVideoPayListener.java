/*
 * Open button of the video pay dialog. It runs the chat activity's PayMediaTask with the message's
 * messSno and the type code "VI", reaching both through the click listener it was built with.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatVideoPayListener implements DialogInterface.OnClickListener {
    public ChatVideoPayListener(ChatVideoClickListener chatVideoClickListener) {
        this.clickListener = chatVideoClickListener;
    }

    public final ChatVideoClickListener clickListener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ChatVideoClickListener cl = this.clickListener;
        cl.adapter.chatActivity.new PayMediaTask().execute(new String[]{cl.message.messSno, "VI"});
    }


}
