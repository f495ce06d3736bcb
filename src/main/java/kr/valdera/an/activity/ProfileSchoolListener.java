/*
 * Choice handler in the profile editor: it saves the bound value under the "school" key through a
 * new ProfileSaveTask, then dismisses saveDialog if one is set.
 */
package kr.valdera.an.activity;

import android.view.View;

public final class ProfileSchoolListener implements View.OnClickListener {

	public final Profile8Edit editor;
	public final String value;
	public ProfileSchoolListener(Profile8Edit editor, String value) { this.editor = editor; this.value = value; }

	@Override
	public final void onClick(View v) {
		editor.new ProfileSaveTask().execute(new String[]{"school",this.value});
		if (editor.saveDialog != null) {
			editor.saveDialog.dismiss();
		}
	}

}
