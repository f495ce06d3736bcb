/*
 * Saves one chosen translation language. A click starts a TransSaveTask with "L", the language
 * code and two empty strings, then closes the activity's dialog if one is open.
 */
package kr.valdera.an.activity;

import android.view.View;

public final class LanguageItemClickListener implements View.OnClickListener {
    public final Config8Activity activity;
    public final String languageCode;

    public LanguageItemClickListener(final Config8Activity activity, final String languageCode) {
        this.activity = activity;
        this.languageCode = languageCode;
    }

    @Override
    public final void onClick(final View v) {
        activity.new TransSaveTask().execute(new String[]{"L", languageCode, "", ""});
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
