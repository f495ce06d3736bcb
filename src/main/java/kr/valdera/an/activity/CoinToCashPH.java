/*
 * Runs a form where the user picks a coin amount from a server-supplied list and submits it with
 * name, phone, email and gender. onCreate wires the views and calls resetForm, whose
 * LoadFormCheckTask fills the spinner, point totals, conversion rate and gender from the server.
 * Picking an amount shows its converted value. OrderClickListener validates the form and copies it
 * into the public fields, which SubmitOrderTask then posts. The tasks share the static instance
 * and the progressDialog field, and the load and submit tasks also share response, resultCode and
 * message.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.MoneyAdapter;
import app.ads.ProgressDialog2;
import kr.valdera.an.R;
import base.BaseActivity;
import ui.ConfirmDialogClickListener;

public class CoinToCashPH extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy; the tasks pass it as the Context for server URL,
     * preference and language lookups on the background thread, and most dialogs are built on it.
     */
    public static CoinToCashPH instance = null;

    /**
     * Each task's onPreExecute stores a newly shown progress dialog here, and its onPostExecute
     * dismisses whatever this field holds at that moment.
     */
    public ProgressDialog2 progressDialog;
    public CheckBox agreeCheck;
    /**
     * Holds the custom result dialog that SubmitOrderTask shows when success is non-zero.
     */
    public Dialog dialog;

    public LinearLayout cancelLayout, orderLayout;
    public TextView cancelText;
    public Spinner moneySpinner;
    public TextView pointText, point2Text, feeText;
    public EditText nameEdit, emailEdit, phoneEdit;
    public RadioButton maleRadio, femaleRadio;

    public MoneyAdapter moneyAdapter;

    /**
     * The user's point total from point_all, which OrderClickListener uses as the upper limit for
     * an order; it stays 0 until a load succeeds.
     */
    public int pointAll = 0;
    /**
     * Parallel lists rebuilt by each successful load: index 0 is the placeholder label with coin
     * 0, and index k matches spinner position k.
     */
    public ArrayList<String> moneyNames;
    public ArrayList<Integer> moneyCoins;
    public String nowCash, nowCashDate;
    /**
     * Multiplier from coins to the value shown in feeText; 0.60 applies until LoadFormCheckTask
     * reads currency_ph.
     */
    public double currencyRate = 0.60;

    /**
     * Written in doInBackground by both SubmitOrderTask and LoadFormCheckTask and read in their
     * onPostExecute; resultCode and message keep their earlier values when a response lacks
     * success or message.
     */
    public JSONObject response;
    public int resultCode;
    /**
     * name, phone, email and point are filled by OrderClickListener just before SubmitOrderTask
     * posts them; sex is also set by LoadFormCheckTask from user_sex.
     */
    public String message, name, phone, email, sex;
    public int point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_load_cash_form);

        TextView actionBarTitle = findViewById(R.id.txt_page_title);
        actionBarTitle.setText(R.string.load_cash_title);
        RelativeLayout actionBarBack = findViewById(R.id.lay_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must be set before resetForm below, because the task it starts reads instance for its
        // server URL and preferences.
        instance = this;

        // Given non-null values before any load, so the nowCash.equals check in LoadFormCheckTask
        // has a receiver even when now_cash is missing from a response.
        nowCash = "";
        nowCashDate = "";

        agreeCheck = findViewById(R.id.togNever);

        cancelLayout = findViewById(R.id.layCancel);
        orderLayout = findViewById(R.id.layOrder);
        cancelText = findViewById(R.id.txtCancel);
        pointText = findViewById(R.id.txtPoint);
        point2Text = findViewById(R.id.txtPoint2);
        phoneEdit = findViewById(R.id.edtPhone);
        nameEdit = findViewById(R.id.edtName);
        feeText = findViewById(R.id.txtFee);
        emailEdit = findViewById(R.id.edtEmail);
        maleRadio = findViewById(R.id.radioSexM);
        femaleRadio = findViewById(R.id.radioSexF);
        // A tap on either gender button re-applies the server-supplied sex through selectSexRadio
        // and shows the load_order_gender toast, so the checked state follows sex rather than the
        // tap.
        maleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSexRadio(CoinToCashPH.this);
                AppUtil.showToast(CoinToCashPH.this, getString(R.string.load_order_gender));
            }
        });
        femaleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSexRadio(CoinToCashPH.this);
                AppUtil.showToast(CoinToCashPH.this, getString(R.string.load_order_gender));
            }
        });

        moneyAdapter = new MoneyAdapter(CoinToCashPH.this);

        moneySpinner = findViewById(R.id.spnMoney);
        moneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so it clears the text. Example: 2,501 coins at
                // rate 0.60 gives 1500.6, floored to 1500 and shown bold as 1,500 with the feso
                // string, then the feso12 line.
                if (i > 0) {
                    int selectPoint = moneyCoins.get(moneySpinner.getSelectedItemPosition());

                    double calFee = Math.floor(selectPoint * currencyRate);
                    int feeCount = (int) calFee;

                    // Locale.US fixes the grouping separator to a comma whatever the device locale
                    // is.
                    feeText.setText(Html.fromHtml("<b>" + NumberFormat.getNumberInstance(Locale.US).format(feeCount) + " " +
                            getResources().getString(R.string.feso) + "</b><br>" +
                            getResources().getString(R.string.feso12)));
                } else {
                    feeText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Both listeners keep this activity and read and write its public fields directly.
        Button callBtn = findViewById(R.id.btnCall);
        callBtn.setOnClickListener(new OrderClickListener(CoinToCashPH.this));
        Button cancelBtn = findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new CancelClickListener(CoinToCashPH.this));

        // Runs after every view and the adapter are assigned, since resetForm clears them and the
        // load it starts fills them.
        resetForm();
    }

    // Restores the gender radio buttons to the sex loaded from the server
    public static void selectSexRadio(CoinToCashPH activity) {
        // Any value other than F, including null before the first load, checks the male button.
        if ("F".equals(activity.sex)) {
            activity.femaleRadio.setChecked(true);
        } else {
            activity.maleRadio.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance that has
        // already replaced it keeps its reference when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void resetForm() {
        // Emptied first because LoadFormCheckTask appends to it; a reload would otherwise list
        // every amount twice.
        moneyAdapter.items.clear();
        moneySpinner.setSelection(0);
        feeText.setText("");
        emailEdit.setText("");
        nameEdit.setText("");
        phoneEdit.setText("");
        agreeCheck.setChecked(false);

        new LoadFormCheckTask().execute();
    }

    /**
     * Posts the order held in the point, phone, name, email and sex fields and shows the server's
     * answer; ConfirmOrderListener starts it after OrderClickListener has validated and filled
     * those fields.
     */
    public final class SubmitOrderTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(CoinToCashPH.this);
        }

        @Override
        protected String doInBackground(String... args) {
            String link = (new StringBuilder()).append(AppUtil.getServerUrl(instance,
                    "app2")).append("/core/load_form.php").toString();

            // Sends the order fields with the user identity read from preferences and fixed
            // device, language and app code values.
            HashMap<String, String> params = new HashMap<>();
            params.put("cash_phone", phone);
            params.put("cash_name", name);
            params.put("cash_point", String.valueOf(point));
            params.put("cash_sex", sex);
            params.put("cash_email", email);
            params.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(instance, "user_id"));
            params.put("user_login", AppUtil.getPref(instance, "user_login"));
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(instance));
            params.put("user_app_code", "A2");

            params.put("user_token", "");
            params.put("user_tag", "");
            StringBuilder builder = new StringBuilder();
            builder.append(link);
            // The result goes into the shared response field rather than the return value; this
            // method returns only null, so onPostExecute tests response instead of its argument.
            response = HttpClient.post(builder.toString(), params);

            if (response != null) {
                try {
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (response == null) {
                // No internet communication
                AppUtil.showToast(CoinToCashPH.this, getString(R.string.internet_nogood));
            } else {
                // A success code of 0 shows the server message in a plain alert; any other code
                // builds the custom result dialog.
                if (resultCode == 0) {
                    new AlertDialog.Builder(CoinToCashPH.instance)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new NoOpDialogListenerC())
                            .show();
                } else {
                    String msg = message;

                    LinearLayout linear = (LinearLayout) View.inflate(CoinToCashPH.instance,
                            R.layout.cus_dialog_cash, null);
                    TextView txtMsg = linear.findViewById(R.id.txtInfo1);
                    txtMsg.setText(Html.fromHtml(msg));
                    Button button = linear.findViewById(R.id.btnEnter);
                    button.setOnClickListener(new ConfirmDialogClickListener(CoinToCashPH.this));

                    // Built on the static instance and made non-cancelable so the back key does
                    // not close it, with no title and a transparent window background so only the
                    // inflated layout shows.
                    dialog = new Dialog(CoinToCashPH.instance);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(linear);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Fetches the form state from load_form_check.php: the now_cash flag that chooses between the
     * cancel and order layouts, the amount list, the conversion rate, the point totals and the
     * user's gender. It appends amounts to moneyAdapter, which resetForm empties before starting
     * it.
     */
    public final class LoadFormCheckTask extends AsyncTask<String, Void, String> {
        public final CoinToCashPH outer = CoinToCashPH.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog2.showProgress(CoinToCashPH.this);
        }

        @Override
        protected String doInBackground(String... args) {
            String link = (new StringBuilder()).append(AppUtil.getServerUrl(instance,
                    "app2")).append("/core/load_form_check.php").toString();

            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(instance, "user_id"));
            params.put("user_login", AppUtil.getPref(instance, "user_login"));
            // The only parameter this request sends beyond the identity and device fields, always
            // the fixed value G.
            params.put("cash_gubun", "G");
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(instance));
            params.put("user_app_code", "A2");

            params.put("user_token", "");
            params.put("user_tag", "");
            StringBuilder builder = new StringBuilder();
            builder.append(link);
            response = HttpClient.post(builder.toString(), params);

            if (response != null) {
                try {
                    // Keys are read in order and a missing key skips the rest, so for example a
                    // response without currency_ph leaves currencyRate at its earlier value, 0.60
                    // on the first load.
                    resultCode = response.getInt("success");

                    message = response.getString("message");
                    nowCash = response.getString("now_cash");
                    nowCashDate = response.getString("now_cash_date");
                    currencyRate = response.getDouble("currency_ph");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (response == null) {
                // No internet communication
                AppUtil.showToast(CoinToCashPH.this, getString(R.string.internet_nogood));
            } else {
                // Only success 1 fills the form; any other code shows the message in a
                // non-cancelable alert whose button is handled by CoinPhCloseListener.
                if (resultCode == 1) {
                    // now_cash Y shows the cancel layout with now_cash_date rendered as HTML and
                    // hides the order layout; any other value shows the order layout instead.
                    if (nowCash.equals("Y")) {
                        cancelText.setText(Html.fromHtml(nowCashDate));
                        cancelLayout.setVisibility(LinearLayout.VISIBLE);
                        orderLayout.setVisibility(LinearLayout.GONE);
                    } else {
                        cancelLayout.setVisibility(LinearLayout.GONE);
                        orderLayout.setVisibility(LinearLayout.VISIBLE);
                    }

                    // Set payment amount
                    moneyNames = new ArrayList<>();
                    moneyCoins = new ArrayList<>();

                    // Placeholder at index 0 with coin 0; OrderClickListener treats coin 0 as no
                    // amount chosen, and the spinner listener clears the converted value there.
                    int coinIndex = 0;
                    String strMoney0 = getResources().getString(R.string.str_money0);
                    moneyNames.add(strMoney0);
                    moneyCoins.add(coinIndex);

                    try {
                        // Each entry adds its label and coin count at the same index, so two
                        // entries give lists of size 3 with spinner positions 1 and 2; without the
                        // array only the placeholder remains.
                        JSONArray listArr = response.getJSONArray("sv_arr_cash");
                        for (int i = 0; i < listArr.length(); i++) {
                            JSONObject listObj = listArr.getJSONObject(i);
                            moneyNames.add(listObj.getString("cash_name"));
                            moneyCoins.add(listObj.getInt("cash_coin"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < moneyNames.size(); i++) {
                        moneyAdapter.addItem(moneyNames.get(i));
                    }

                    moneySpinner.setAdapter(moneyAdapter);
                    moneyAdapter.notifyDataSetChanged();

                    // A missing key aborts the rest of this block, so a response without
                    // point_all2 still updates pointAll but not the displayed totals, the saved
                    // point or the gender.
                    try {
                        pointAll = response.getInt("point_all");
                        int pointAll2 = response.getInt("point_all2");

                        pointText.setText(NumberFormat.getNumberInstance(Locale.US).format(pointAll));
                        point2Text.setText(NumberFormat.getNumberInstance(Locale.US).format(pointAll2));
                        AppUtil.savePoint(pointAll, instance);

                        sex = response.getString("user_sex");
                        selectSexRadio(CoinToCashPH.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new AlertDialog.Builder(CoinToCashPH.this)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new CoinPhCloseListener(LoadFormCheckTask.this))
                            .show();
                }
            }
        }
    }

    /**
     * Posts a delete request to load_delete.php with only the identity and device fields. It keeps
     * its outcome in its own resultCode and resultMessage, which hide the activity's fields of the
     * same names, and returns the parsed response so onPostExecute tests its argument.
     */
    public final class DeleteOrderTask extends AsyncTask<String, Void, JSONObject> {
        public final CoinToCashPH outer = CoinToCashPH.this;
        public int resultCode;
        public String resultMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog2.showProgress(CoinToCashPH.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            String link = (new StringBuilder()).append(AppUtil.getServerUrl(instance,
                    "app2")).append("/core/load_delete.php").toString();

            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(instance, "user_id"));
            params.put("user_login", AppUtil.getPref(instance, "user_login"));
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(instance));
            params.put("user_app_code", "A2");

            params.put("user_token", "");
            params.put("user_tag", "");
            StringBuilder builder = new StringBuilder();
            builder.append(link);
            JSONObject obj = HttpClient.post(builder.toString(), params);

            if (obj != null) {
                try {
                    resultCode = obj.getInt("success");
                    resultMessage = obj.getString("message");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            return obj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (result == null) {
                AppUtil.showToast(CoinToCashPH.this, getString(R.string.internet_nogood));
            } else {
                // success 1 shows the message in a non-cancelable alert handled by
                // CoinPhRetryListener; any other code shows a cancelable alert with
                // NoOpDialogListener.
                if (resultCode == 1) {
                    new AlertDialog.Builder(CoinToCashPH.instance)
                            .setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new CoinPhRetryListener(DeleteOrderTask.this))
                            .show();
                } else {
                    new AlertDialog.Builder(CoinToCashPH.instance)
                            .setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                            .show();
                }
            }
        }
    }
}
