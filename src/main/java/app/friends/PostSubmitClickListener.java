/*
 * Checks a message typed for GiftSentListFragment and, if it passes, stores the recipient and text
 * on the fragment and starts its SendTalkTask. After trimming, an empty message or one over 200
 * characters shows an alert whose confirm button returns focus to the input.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

public final class PostSubmitClickListener implements View.OnClickListener {
	public final GiftSentListFragment activity;
	public final EditText input;
	public final String category;
	
	public PostSubmitClickListener(GiftSentListFragment activity_, EditText input_, String category_) {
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
			// The limit counts trimmed characters, so 200 passes and 201 fails; the alert adds the
			// current length, turned into text first, through the now_length format.
			if (message.length() > 200) {
				String infor = activity.getString(R.string.info_200) + " " + String.format(activity.getString(R.string.now_length), Integer.toString(message.length()));
				// This alert uses the shared static activity as its context, not the fragment's
				// own activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(GiftSentListFragment.activity).setTitle(R.string.infor).setMessage(infor);
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						input.requestFocus();
					}
				}).show();			
			} else {
				activity.getActivity();
				
				// Set before execute, since the task is passed nothing but an empty string.
				activity.toUserSno = category;
				activity.toMessage = message;
				
				activity.new SendTalkTask().execute(new String[] { "" });
			}
		}
	}
}
