/*
 * Dialog button handler that calls MainAsiaActivity.finishApp when its button is clicked.
 */
package app.friends;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;

public class DialogOkListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		MainAsiaActivity.finishApp();
	}
}
