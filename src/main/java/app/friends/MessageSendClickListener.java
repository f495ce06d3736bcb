/*
 * Validates a typed message before sending it from UserLikeFragment. Empty input and input over
 * 200 characters each get an info dialog that refocuses the input. Valid text is stored on the
 * fragment with its target, and then a new SendTalkTask is started.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

/** Embedded class for MessageSendClickListener */
public final class MessageSendClickListener implements View.OnClickListener{
	public final EditText input; public final String message; public final UserLikeFragment fragment;
	public MessageSendClickListener(UserLikeFragment fragment, EditText input, String message){ this.fragment=fragment; this.input = input; this.message=message; }
	@Override public final void onClick(View v){
		// Trimming makes whitespace-only input count as empty and keeps outer spaces out of the
		// 200-character limit.
		String text = input.getText().toString().trim();
		if(text.length()==0){ 
			new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){ @Override public final void onClick(DialogInterface dialog, int btn){ input.requestFocus(); } } ).show();
		}else if(text.length()>200){
			// The current character count is passed to the now_length format; 201 characters
			// yields "201" after the info_200 text.
			String info = fragment.getString(R.string.info_200) +" "+ String.format(fragment.getString(R.string.now_length), text.length());
			new AlertDialog.Builder(UserLikeFragment.hostActivity).setTitle(R.string.infor).setMessage(info)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){ @Override public final void onClick(DialogInterface dialog, int btn){ input.requestFocus(); } } ).show();
		}else{ 
			// The constructor's message argument becomes targetUserSno and the trimmed text
			// becomes message, before the task starts with an empty-string argument.
			fragment.targetUserSno = message;
			fragment.message = text;
			fragment.new SendTalkTask().execute("");
		}
	}
}
