/*
 * Open button of the photo pay dialog. It runs the chat activity's PayMediaTask with the message's
 * messSno and the type code "PT", reaching both through the click listener it was built with.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatItemPayListener implements DialogInterface.OnClickListener {
    public ChatItemPayListener(ChatItemClickListener chatItemClickListener) {
        this.clickListener = chatItemClickListener;
    }

    public final ChatItemClickListener clickListener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ChatItemClickListener cl = this.clickListener;
        cl.adapter.chatActivity.new PayMediaTask().execute(new String[]{cl.message.messSno, "PT"});
    }


}
