/*
 * Gates spinner choices by index. A position below limit is stored in the activity's
 * selectedPosition. A position at or above limit shows a notice that cannot be cancelled, and its
 * confirm button puts the previous choice back.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kr.valdera.an.R;

public final class ChatSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public ChatSpinnerSelectionListener(Chat8Activity activity, int i, Spinner spinner) {
        this.chatActivity = activity;
        this.limit = i;
        this.spinner = spinner;
    }

    public final Spinner spinner;
    public final int limit;
    public final Chat8Activity chatActivity;

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // For example, with limit 3, positions 0 to 2 are accepted and 3 or higher are refused.
        if (arg2 >= this.limit) {
            // The dialog uses Chat8Activity.activeInstance as its Context. Because
            // setCancelable(false) blocks back and outside taps, the confirm button and its revert
            // are the only way out.
            new AlertDialog.Builder(Chat8Activity.activeInstance).setTitle(R.string.infor).setMessage(R.string.str_miss2).setCancelable(false).setPositiveButton(R.string.confirm, new ChatSpinnerAlertListener(this)).show();
        } else {
            int selIdx = this.spinner.getSelectedItemPosition();
            this.chatActivity.selectedPosition = selIdx;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
