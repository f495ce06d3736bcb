/*
 * Dialog button handler that opens the Buy8Coins screen, using the SendMessageTask's outer
 * activity both as the intent context and as the launcher.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

public final class ChatBuyCoinsListener implements android.content.DialogInterface.OnClickListener {

	public final Chat8Activity.SendMessageTask task;
	public ChatBuyCoinsListener(Chat8Activity.SendMessageTask task) { this.task = task; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(task.outer, Buy8Coins.class);
		task.outer.startActivity(i);
	}

}
