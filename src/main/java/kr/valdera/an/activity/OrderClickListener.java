/*
 * Validates the CoinToCashPH form when the order button is tapped and asks for confirmation once
 * every check passes. It copies the selected coin amount and the trimmed phone, name and email
 * into the activity's fields, then checks in a fixed order: an amount is chosen, it does not
 * exceed pointAll, phone and name are non-empty, and the agreement box is checked. The first check
 * that fails shows an alert whose button listener receives this object; email is not checked.
 * Confirming runs ConfirmOrderListener, which starts SubmitOrderTask on these fields.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.view.View;

import kr.valdera.an.R;

public final class OrderClickListener implements View.OnClickListener {
    public final CoinToCashPH activity;

    public OrderClickListener(CoinToCashPH coinToCashPH) {
        activity = coinToCashPH;
    }

    @Override
    public void onClick(View v) {
        // Position 0 maps to the placeholder coin 0 that LoadFormCheckTask puts first, so leaving
        // the spinner there yields point 0 and fails the first check.
        activity.point = activity.moneyCoins.get(activity.moneySpinner.getSelectedItemPosition());
        activity.phone = activity.phoneEdit.getText().toString().trim();
        activity.name = activity.nameEdit.getText().toString().trim();
        activity.email = activity.emailEdit.getText().toString().trim();

        if (activity.point == 0) {
            new AlertDialog.Builder(CoinToCashPH.instance)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.load_order_not)
                    .setPositiveButton(R.string.confirm, new FocusMoneySpinnerListener(OrderClickListener.this))
                    .show();
        } else if (activity.point > activity.pointAll) {
            // Reached for example when pointAll is 3,000 and the chosen amount is 5,000; an amount
            // equal to pointAll passes.
            new AlertDialog.Builder(CoinToCashPH.instance)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.load_order_over)
                    .setPositiveButton(R.string.confirm, new FocusOverLimitListener(OrderClickListener.this))
                    .show();
        } else if (activity.phone.length() == 0) {
            new AlertDialog.Builder(CoinToCashPH.instance)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.load_order_jumin)
                    .setPositiveButton(R.string.confirm, new FocusPhoneListener(OrderClickListener.this))
                    .show();
        } else if (activity.name.length() == 0) {
            new AlertDialog.Builder(CoinToCashPH.instance)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.load_order_name)
                    .setPositiveButton(R.string.confirm, new OrderFocusNameListener(OrderClickListener.this))
                    .show();
        } else if (!activity.agreeCheck.isChecked()) {
            new AlertDialog.Builder(CoinToCashPH.instance)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.load_cash_info2)
                    .setPositiveButton(R.string.confirm, new OrderFocusAgreeListener(OrderClickListener.this))
                    .show();
        } else {
            // Any state other than male checked, including neither button checked, is sent as F.
            if (activity.maleRadio.isChecked()) {
                activity.sex = "M";
            } else {
                activity.sex = "F";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.confirm);
            builder.setMessage(activity.getString(R.string.load_order_confirm));

            builder.setPositiveButton(activity.getString(R.string.confirm), new ConfirmOrderListener(OrderClickListener.this))
                    .setNegativeButton(activity.getString(R.string.cancel), new OrderCancelNoopListener());
            builder.show();
        }
    }
}
