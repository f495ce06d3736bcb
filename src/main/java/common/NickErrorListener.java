package common;

import android.content.DialogInterface;

import kr.valdera.an.activity.Join8ProfileNick;

/**
 * After the nickname length alert: moves the focus back to the nickname field.
 */
public final class NickErrorListener implements DialogInterface.OnClickListener {
    public final Join8ProfileNick activity;

    public NickErrorListener(Join8ProfileNick activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.nameInput.requestFocus();
    }
}
