package listener;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;

import kr.valdera.an.activity.Profile8Edit;

/**
 * A checkbox of the nature dialog: adds its code to, or removes it from, the comma-separated
 * natureCode list that NatureSubmitListener saves.
 */
public final class NatureCheckListener implements View.OnClickListener {
    public final Profile8Edit edit;
    public final String code;

    public NatureCheckListener(Profile8Edit edit, String code) {
        this.edit = edit;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> codes = new ArrayList<>(Arrays.asList(edit.natureCode.split(",")));
        codes.remove("");
        codes.remove(code);
        if (((CheckBox) v).isChecked()) codes.add(code);
        StringBuilder sb = new StringBuilder();
        for (String c : codes) sb.append(c).append(',');
        edit.natureCode = Profile8Edit.trimTrailingComma(sb.toString());
    }
}
