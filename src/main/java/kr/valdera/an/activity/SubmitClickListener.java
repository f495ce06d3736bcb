/*
 * Validates the cash-out form when submit is pressed and, if every check passes, asks for
 * confirmation before the upload. It first copies the chosen coin value and the trimmed phone,
 * name and email into the activity's fields, which SubmitTask later reads. Checks run in a fixed
 * order and only the first failure is reported, in an alert whose button moves focus to the field
 * concerned.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.view.View;

import kr.valdera.an.R;

public final class SubmitClickListener implements View.OnClickListener {
    public final CoinToCashGlobal activity;

    public SubmitClickListener(CoinToCashGlobal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The spinner position indexes arrSelectValue directly, because LoadCheckTask fills it in
        // step with the adapter, with the placeholder value 0 at position 0.
        activity.selectedMoneyCoin = ((Integer) activity.arrSelectValue.get(activity.selMoney.getSelectedItemPosition())).intValue();
        activity.userPhone = activity.edtPhone.getText().toString().trim();
        activity.userName = activity.edtName.getText().toString().trim();
        activity.userEmail = activity.edtEmail.getText().toString().trim();

        // Example: with point_all 5,000, an entry worth 6,000 fails the second check with the
        // over-limit message, while 0 fails the first one.
        if (activity.selectedMoneyCoin == 0) {
            new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(R.string.load_order_not).setPositiveButton(R.string.confirm, new FocusMoneyListener(this)).show();
        } else if (activity.selectedMoneyCoin > activity.point_all) {
            new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(R.string.load_order_over).setPositiveButton(R.string.confirm, new FocusMoneyOverListener(this)).show();
        } else if (activity.userName.length() == 0) {
            new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(R.string.load_order_name).setPositiveButton(R.string.confirm, new FocusNameListener(this)).show();
        } else if (activity.userEmail.trim().length() == 0) {
            new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(R.string.load_order_email).setPositiveButton(R.string.confirm, new FocusEmailListener(this)).show();
        } else if (activity.userPhoto == null) {
            new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(R.string.photo_select_no).setPositiveButton(R.string.confirm, new DismissListener()).show();
        } else if (!activity.agreeCheck.isChecked()) {
            new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(R.string.load_cash_info2).setPositiveButton(R.string.confirm, new FocusAgreeListener(this)).show();
        } else {
            // Gender is read from the radio buttons only now, after validation; the upload itself
            // starts only from the confirmation's positive button.
            activity.user_sex = activity.radioSexM.isChecked() ? "M" : "F";
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.confirm);
            builder.setMessage(activity.getString(R.string.load_order_confirm));
            builder.setPositiveButton(activity.getString(R.string.confirm), new ConfirmSubmitListener(this)).setNegativeButton(activity.getString(R.string.cancel), new CancelListener());
            builder.show();
        }
    }
}
