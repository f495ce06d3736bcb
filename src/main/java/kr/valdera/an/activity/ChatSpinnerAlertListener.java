/*
 * Confirm button of the notice ChatSpinnerSelectionListener shows for a refused choice. It moves
 * the spinner back to the activity's last accepted selectedPosition, so the refused item does not
 * stay selected.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

public final class ChatSpinnerAlertListener implements DialogInterface.OnClickListener {
    public ChatSpinnerAlertListener(ChatSpinnerSelectionListener chatSpinnerSelectionListener) {
        this.selectionListener = chatSpinnerSelectionListener;
    }

    public final ChatSpinnerSelectionListener selectionListener;

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        ChatSpinnerSelectionListener sl = this.selectionListener;
        Spinner spinner = sl.spinner;
        Chat8Activity activity = sl.chatActivity;
        // setSelection fires onItemSelected again with the restored position, which passes the
        // limit check and is stored once more.
        spinner.setSelection(activity.selectedPosition);
    }
}
