/*
 * Checks the text typed into an EditText. If it is non-empty and at most 200 characters after
 * trimming, it goes to UserGridFragment's SendTalkTask together with the stored recipient value.
 * Empty or too-long input shows an alert instead, and its confirm button puts focus back on the
 * input box.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

public final class SubmitTextClickListener implements View.OnClickListener {

    public final UserGridFragment board;
    public final EditText input;
    public final String text;

    public SubmitTextClickListener(final UserGridFragment fragment, final EditText textBox, final String textToSubmit) {
        board = fragment;
        input = textBox;
        text = textToSubmit;
    }

    @Override
    public final void onClick(final View view) {
        // Because of the trim, spaces-only input counts as empty, and the limit applies to the
        // trimmed text: 201 characters with two trailing spaces pass as 199.
        final String textToSubmit = input.getText().toString().trim();
        if (textToSubmit.length() == 0) {
            new AlertDialog.Builder(board.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int whichButton) {
                    input.requestFocus();
                }
            }).show();
            return;
        }
        // Messages are limited to 200 characters
        if (textToSubmit.length() <= 200) {
            board.getActivity();
            // Recipient and message go into fragment fields before execute, because the task
            // itself receives only an empty string.
            board.toUserSno = text;
            board.toMessage = textToSubmit;
            board.new SendTalkTask().execute("");
            return;
        }
        // Reached only for more than 200 characters; the current length is formatted into the
        // now_length text.
        new AlertDialog.Builder(UserGridFragment.hostActivity).setTitle(R.string.infor).setMessage(board.getString(R.string.info_200) + " " + String.format(board.getString(R.string.now_length), textToSubmit.length())).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int whichButton) {
                input.requestFocus();
            }
        }).show();
    }

}
