/*
 * Dialog button handler that calls MainAsiaActivity.finishApp() whichever button is pressed.
 */
package app.friends;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;

public final class MainAsiaDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainAsiaActivity.finishApp();
    }
}
