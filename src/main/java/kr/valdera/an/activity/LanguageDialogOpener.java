/*
 * Builds and shows the translation settings dialog for the settings activity. The dialog holds a
 * spinner of the activity's language names, an on/off check box, and cancel and save buttons. The
 * check box and spinner start from the activity's transOn and transSellang values.
 * ConfigSaveListener receives both views so it can read the user's choice on save. The new dialog
 * replaces any open one in the activity's shared dialog field.
 */
package kr.valdera.an.activity;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import callbacks.TransCancelListener;
import kr.valdera.an.R;
import app.ads.MoneyAdapter;

public final class LanguageDialogOpener implements View.OnClickListener {
    public final Config8Activity.ProfileLoadTask host;

    public LanguageDialogOpener(final Config8Activity.ProfileLoadTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        final Config8Activity activity = host.host;
        // The previous dialog is closed first because the shared field is overwritten below.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        LinearLayout layAdd = (LinearLayout) View.inflate(Config8Activity.instance, R.layout.cus_dialog_trans, null);
        MoneyAdapter spnAdapter = new MoneyAdapter(host.host);
        for (int i = 0; i < host.host.langNames.size(); i++) {
            spnAdapter.addItem(host.host.langNames.get(i));
        }
        Spinner spnLang = (Spinner) layAdd.findViewById(R.id.spnLang);
        spnLang.setAdapter(spnAdapter);
        CheckBox chkOn = (CheckBox) layAdd.findViewById(R.id.chkOn);
        if (host.host.transOn.equals("Y")) {
            chkOn.setChecked(true);
        }
        // An empty selected language falls back to transDefault, and the activity's transSellang
        // field itself is changed.
        if (host.host.transSellang.equals("")) {
            host.host.transSellang = host.host.transDefault;
        }
        // Spinner positions follow langCodes order, so langNames and langCodes must line up index
        // by index. With duplicate codes the last match wins. With no match the spinner keeps its
        // default position.
        for (int i = 0; i < host.host.langCodes.size(); i++) {
            if (host.host.transSellang.equals(host.host.langCodes.get(i))) {
                spnLang.setSelection(i);
            }
        }
        Button btnCancel = (Button) layAdd.findViewById(R.id.bt_left);
        Button btnSend = (Button) layAdd.findViewById(R.id.bt_right);
        btnCancel.setOnClickListener(new TransCancelListener(host.host));
        btnSend.setOnClickListener(new ConfigSaveListener(host.host, chkOn, spnLang));
        host.host.dialog = new Dialog(Config8Activity.instance);
        host.host.dialog.setCancelable(true);
        host.host.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        host.host.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        host.host.dialog.setContentView(layAdd);
        host.host.dialog.show();
    }
}
