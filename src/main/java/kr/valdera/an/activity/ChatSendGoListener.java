/*
 * Dialog button handler that sends the task's lastMessage again through a new SendMessageTask,
 * with two empty middle arguments and "GO" as the fourth.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatSendGoListener implements android.content.DialogInterface.OnClickListener {

	public final Chat8Activity.SendMessageTask task;
	public ChatSendGoListener(Chat8Activity.SendMessageTask task) { this.task = task; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.outer.new SendMessageTask().execute(new String[]{task.lastMessage,"","","GO"});
	}

}
