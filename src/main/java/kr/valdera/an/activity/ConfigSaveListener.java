/*
 * Save handler for the settings screen. It turns the checkbox into "Y" or "N", reads the language
 * key from AppUtil, and maps the spinner's selected position to a code in activity.langCodes. It
 * then starts TransSaveTask with those values, leaving the third argument empty.
 */
package kr.valdera.an.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.ads.AppUtil;

public final class ConfigSaveListener implements View.OnClickListener {

	public final Spinner spinner;
	public final Config8Activity activity;
	public final CheckBox checkBox;

	public ConfigSaveListener(Config8Activity activity, CheckBox checkBox, Spinner spinner) {	this.activity = activity; this.checkBox = checkBox; this.spinner = spinner; }

	@Override
	public final void onClick(View v) {
		String contentNoti = checkBox.isChecked() ? "Y" : "N";
		String myKey = AppUtil.getLanguage(Config8Activity.instance);
		// The spinner position is used directly as an index into langCodes, so the spinner items
		// must stay in the same order as that list.
		String langSelect = activity.langCodes.get(spinner.getSelectedItemPosition());
		activity.new TransSaveTask().execute(new String[]{contentNoti,myKey,"",langSelect});
	}

}
