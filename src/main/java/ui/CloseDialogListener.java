package ui;

import android.view.View;

import kr.valdera.an.activity.Chat8Activity;

/** Closes the chat screen's open dialog (the translation settings' cancel button). */
public final class CloseDialogListener implements View.OnClickListener {
    public final Chat8Activity chat;

    public CloseDialogListener(Chat8Activity chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        if (chat.dialog != null) {
            chat.dialog.dismiss();
        }
    }
}
