package kr.valdera.an.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.ads.AppUtil;

/**
 * Reads the checkbox and the selected language and starts SaveTransTask
 * with (checkboxValue, appLanguage, "", languageCode).
 */
public final class ChatSubmitListener implements View.OnClickListener {

    public final Chat8Activity chat;

    public final CheckBox checkBox;

    public final Spinner spinner;

    public ChatSubmitListener(Chat8Activity chat, CheckBox checkBox, Spinner spinner) {
        this.chat = chat;
        this.checkBox = checkBox;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        String inquiry;
        // The checkbox becomes "Y" or "N"; no other flag value is sent.
        if (checkBox.isChecked()) {
            inquiry = "Y";
        } else {
            inquiry = "N";
        }
        String appLanguage = AppUtil.getLanguage(Chat8Activity.activeInstance);
        // Argument order is flag, the app language as the default language, an empty third value,
        // then the code at the spinner's position. languageCodes must be indexed like the spinner items.
        chat.new SaveTransTask().execute(inquiry, appLanguage, "", chat.languageCodes.get(spinner.getSelectedItemPosition()));
    }
}
