/*
 * Builds and immediately shows a cancelable progress dialog that uses the app's progress style and
 * custom layout.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;

import kr.valdera.an.R;

public final class ProgressDialog2 extends Dialog {
    public ProgressDialog2(Context context) {
        super(context, R.style.jb_progress_dialog_style);
    }

    /**
     * Returns the dialog already showing, so the caller can dismiss it later; no cancel listener
     * is attached.
     */
    public static ProgressDialog2 showProgress(Context context) {
        ProgressDialog2 prog = new ProgressDialog2(context);
        prog.setCancelable(true);
        prog.setOnCancelListener(null);
        prog.setContentView(R.layout.cus_progress_dialog);
        prog.show();
        return prog;
    }
}
