/*
 * Checks the text typed into the EditText and sends it to the user given as category by starting
 * the owner fragment's SendTalkTask. If the trimmed text is empty or longer than 200 characters,
 * an information dialog appears instead, and its confirm button puts focus back in the input so
 * the user can edit it.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

// FriendListFragment
public final class PostSubmitClickListener2 implements View.OnClickListener {
    public final FriendListFragment owner;
    public final EditText input;
    public final String category;

    public PostSubmitClickListener2(FriendListFragment owner, EditText input, String category) {
        this.owner = owner; this.input = input; this.category = category;
    }
    @Override
    public final void onClick(View v) {
        // Trimming first means text made only of spaces counts as empty, and the length limit
        // applies to the trimmed text: "  hi  " becomes "hi", length 2, and is sent.
        String chat = input.getText().toString().trim();
        if (chat.length() == 0) {
            new AlertDialog.Builder(owner.getActivity())
                    .setTitle(R.string.infor)
                    .setMessage(R.string.info_no_message)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    input.requestFocus();
                                }
                            })
                    .show();
        } else if (chat.length() <= 200) {
            // 1 to 200 characters is sent; recipient and text are stored on owner before
            // SendTalkTask starts, and the input is not cleared here.
            owner.getActivity();
            owner.toUserSno = category;
            owner.toMessage = chat;
            owner.new SendTalkTask().execute("");
        } else {
            // The message joins the fixed limit text with now_length formatted with the real
            // length, so a 230-character message reports 230.
            new AlertDialog.Builder(FriendListFragment.context)
                    .setTitle(R.string.infor)
                    .setMessage(
                            owner.getString(R.string.info_200) + " " + String.format(owner.getString(R.string.now_length),
                                    Integer.toString(chat.length())))
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    input.requestFocus();
                                }
                            }).show();
        }
    }
}
