/*
 * Validates a typed message before sending it from GiftReceivedListFragment. Empty input and input
 * over 200 characters each get an info dialog, and pressing its button puts focus back on the
 * input. Valid text is stored on the fragment together with the recipient, and then a new
 * TalkSendTask is started.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

/** Embedded class for MessageComposeClickListener */
public final class MessageComposeClickListener implements View.OnClickListener{
	public final EditText input; public final String message; public final GiftReceivedListFragment fragment; 
	public MessageComposeClickListener(GiftReceivedListFragment fragment, EditText input, String message){ this.fragment=fragment; this.input=input; this.message = message; }
	@Override public final void onClick(View v) {
 		// The text is trimmed first, so whitespace-only input counts as empty and the outer spaces
 		// are not counted; "  hi  " has length 2.
 		String text = input.getText().toString().trim();
 		if(text.length()==0){
 			new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message)
 				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){ @Override public final void onClick(DialogInterface dialog, int btn){ input.requestFocus(); } } ).show();
 		}else if(text.length()>200){
 			// The current length fills the now_length format; for 250 characters, "250" is
 			// appended after the info_200 text.
 			String info = fragment.getString(R.string.info_200) +" "+ String.format(fragment.getString(R.string.now_length), Integer.toString(text.length()));
 			new AlertDialog.Builder(GiftReceivedListFragment.activity).setTitle(R.string.infor).setMessage(info)
 				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){ @Override public final void onClick(DialogInterface dialog, int btn){ input.requestFocus(); } } ).show();
 		}else{
			// The constructor's message argument is stored as the recipient sno, and the trimmed
			// text as toMessage, before the task starts with an empty-string argument.
			fragment.toUserSno = message;
			fragment.toMessage = text;
 			fragment.new TalkSendTask().execute("");
 		}
 	}
}
