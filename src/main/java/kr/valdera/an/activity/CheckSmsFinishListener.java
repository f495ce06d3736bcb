/*
 * Dialog button handler that closes the SMS check screen, reached through the host of the
 * SmsAuthTask it was built with.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class CheckSmsFinishListener implements DialogInterface.OnClickListener {
    public final Check8SMS.SmsAuthTask host;

    public CheckSmsFinishListener(final Check8SMS.SmsAuthTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        host.host.finish();
    }
}
