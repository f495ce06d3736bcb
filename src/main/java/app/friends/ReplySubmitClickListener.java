/*
 * Checks a reply typed for UserListFragment and, if it passes, stores the recipient and text on
 * the fragment and starts its TalkSendTask. A message that is empty after trimming, or longer than
 * 200 characters, shows an alert whose confirm button puts focus back on the input.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

public final class ReplySubmitClickListener implements View.OnClickListener {
	public final UserListFragment activity;
	public final EditText input;
	public final String category;
	
	public ReplySubmitClickListener(UserListFragment activity_, EditText input_, String category_) {
		activity = activity_;
		input = input_;
		category = category_;
	}
	
	@Override
	public void onClick(View v) {
		String message = input.getText().toString().trim();
		if (message.length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message);
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					input.requestFocus();
				}
			}).show();			
		} else {
			if (message.length() > 200) {
				// The length is passed as a number to the now_length format, so a 230-character
				// reply shows 230 after the info_200 text.
				String infor = activity.getString(R.string.info_200) + " " + String.format(activity.getString(R.string.now_length), message.length());
				// The alert's context is the shared static hostActivity, not this fragment's
				// activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(UserListFragment.hostActivity).setTitle(R.string.infor).setMessage(infor);
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						input.requestFocus();
					}
				}).show();			
			} else {
				activity.getActivity();
				
				// Both fields are set before execute, as the task is passed only an empty string.
				activity.toUserSno = category;
				activity.toMessage = message;
				
				activity.new TalkSendTask().execute(new String[] { "" });
			}
		}
	}
}
