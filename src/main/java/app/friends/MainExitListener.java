/*
 * Dialog button handler whose only action is ending the app through MainAsiaActivity.finishApp().
 */
package app.friends;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;

public final class MainExitListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface dialog, int btn){ MainAsiaActivity.finishApp(); } }
