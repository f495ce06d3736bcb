/*
 * Screen for requesting a cash payout against the user's point balance. It loads the user's state,
 * the payout amounts and the balance from the server, collects name, email, phone, gender and an
 * ID photo, and uploads them as a multipart form. onCreate wires the views and calls resetForm,
 * which runs LoadCheckTask. That task fills arrSelectMoney and arrSelectValue side by side, sets
 * point_all, currency_rate and user_sex, and shows either the order form or the cancel panel.
 * SubmitClickListener validates the form and, after confirmation, runs SubmitTask, while
 * DeleteClickListener leads to DeleteTask; tasks and listeners share state through the public
 * fields and the static instance.
 */
package kr.valdera.an.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.valdera.an.R;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ImagePicker;
import app.ads.MoneyAdapter;
import app.ads.ProgressDialog2;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import base.BaseActivity;
import common.EnterButtonListener;
import common.PhotoSourceListener2;
import multipart.MultipartBuilder;
import mime.FilePart;
import mime.FormTextPart;

public class CoinToCashGlobal extends BaseActivity {

    public TextView txt_money_point, txt_money_point2, txt_money_usd, cancelText;
    public EditText edtPhone, edtName, edtEmail;
    public Spinner selMoney;
    /**
     * Labels shown in the amount spinner, kept index-aligned with arrSelectValue: the entry at the
     * same position is that label's coin value.
     */
    public ArrayList<String> arrSelectMoney;
    /**
     * Coin value for each spinner position; position 0 is the placeholder with value 0, which
     * SubmitClickListener treats as no amount chosen.
     */
    public ArrayList<Integer> arrSelectValue;
    public LinearLayout layOrder, layCancel;
    public CheckBox agreeCheck;
    public ImageView ivIdcard;
    public Bitmap userPhoto;
    /**
     * Last form-check reply, written on the background thread and read in onPostExecute; null
     * means the request failed.
     */
    public JSONObject loadCheckTask_jsonobj;
    public MoneyAdapter moneyAdapter;
    public ProgressDialog progressDialog;
    /**
     * Spinner dialog shared by LoadCheckTask and DeleteTask; each task dismisses whatever dialog
     * is stored here when it finishes.
     */
    public ProgressDialog2 loadingDialog;
    public Dialog infoDialog;
    /**
     * Coin value of the chosen amount, set by SubmitClickListener and sent by SubmitTask as
     * cash_point.
     */
    public int selectedMoneyCoin;
    /**
     * Trimmed inputs captured by SubmitClickListener right before confirmation, so SubmitTask
     * sends exactly the values that were validated.
     */
    public String userPhone, userName, userEmail;
    /**
     * Status and message of the form check; success 1 shows the form, and any other value shows
     * alert in a dialog handled by FinishCashListener.
     */
    public int success;
    public String alert;
    /**
     * Most recently created activity; static helpers, dialogs and background tasks use it as their
     * Context, and onDestroy clears it only while it still points to this object.
     */
    public static CoinToCashGlobal instance = null;
    /**
     * Permissions requested before picking a photo, camera first and image read access second,
     * chosen by API level in onCreate.
     */
    public String[] PERMISSIONS = null;
    public String now_cash, now_cash_date;
    /**
     * Point balance from the form check; submit rejects any amount above it, and while it is 0
     * every positive amount is rejected.
     */
    public int point_all = 0;
    /**
     * Gender code, "F" or anything else for M; loaded by the form check and rewritten from the
     * radio buttons on submit.
     */
    public String user_sex;
    public RadioButton radioSexM, radioSexF;
    /**
     * Multiplier from a coin value to the figure shown with the usdollar string; starts at 0.01
     * and is replaced by the server's currency_rate.
     */
    public double currency_rate = 0.01;
    /**
     * Request code that routes the image picker result into onActivityResult.
     */
    public static final int REQUEST_PHOTO = 23;

    /**
     * Shows the server's success message, rendered as HTML, in a custom dialog stored in
     * infoDialog, with its enter button handled by EnterButtonListener for this activity. It
     * inflates with the static instance as Context, so instance must already be set.
     */
    public static void showCashDialog(final CoinToCashGlobal coinToCashGlobal, String contents) {
        View dialogLayout = View.inflate(CoinToCashGlobal.instance, R.layout.cus_dialog_cash, null);

        TextView txtTitle = (TextView) dialogLayout.findViewById(R.id.txtInfo1);
        txtTitle.setText(Html.fromHtml(contents));

        Button btnEnter = (Button) dialogLayout.findViewById(R.id.btnEnter);
        btnEnter.setOnClickListener(new EnterButtonListener(coinToCashGlobal));

        coinToCashGlobal.infoDialog = new Dialog(CoinToCashGlobal.instance);
        // Not cancelable, so back presses and outside taps leave it open and only code can close
        // it.
        coinToCashGlobal.infoDialog.setCancelable(false);
        coinToCashGlobal.infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinToCashGlobal.infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinToCashGlobal.infoDialog.setContentView(dialogLayout);
        coinToCashGlobal.infoDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] PERMISSIONS, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, PERMISSIONS, grantResults);
        switch (requestCode) {
            case 122: {
                for (int i = 0, len = PERMISSIONS.length; i < len; i++) {
                    switch (grantResults[i]) {
                        case PackageManager.PERMISSION_GRANTED: break;
                        default: break;
                    }
                }
            }
        }
    }

    /**
     * Checks F only for user_sex "F"; any other value, including null before the check loads,
     * checks M.
     */
    public static void selectSexRadio(CoinToCashGlobal coinToCashGlobal) {
        if ("F".equals(coinToCashGlobal.user_sex)) {
            coinToCashGlobal.radioSexF.setChecked(true);
        } else {
            coinToCashGlobal.radioSexM.setChecked(true);
        }
    }

    /**
     * Clears the amount lists, adapter items, inputs, agreement and photo, then reloads everything
     * from the server with LoadCheckTask. Fresh lists are made before the task adds the
     * placeholder, so entries do not pile up across reloads. It needs moneyAdapter and the views
     * from onCreate, so it must run after they are assigned.
     */
    public void resetForm() {
        arrSelectMoney = new ArrayList<String>();
        arrSelectValue = new ArrayList<Integer>();
        moneyAdapter.items.clear();
        txt_money_usd.setText("");
        edtEmail.setText("");
        edtName.setText("");
        edtPhone.setText("");
        agreeCheck.setChecked(false);
        userPhoto = null;
        ivIdcard.setImageBitmap(null);
        LoadCheckTask loadCheckTask = new LoadCheckTask();
        loadCheckTask.execute(new String[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_PHOTO results are handled here; all others go to the base class.
        if (requestCode != REQUEST_PHOTO) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
            // A null result also clears userPhoto, which SubmitClickListener then reports as no
            // photo; the preview changes only for a non-null bitmap.
            userPhoto = bitmap;
            if (bitmap != null) {
                ivIdcard.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dismisses a still-showing submit progress dialog so its window is not leaked when the
     * activity goes away.
     */
    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Clears instance only if no newer activity has replaced it in the meantime.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_load_cash_global);

        TextView txtTitle = (TextView) findViewById(R.id.txt_page_title);
        txtTitle.setText(R.string.load_cash_title);

        RelativeLayout layBack = (RelativeLayout) findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set before resetForm runs, since the tasks and dialogs read instance as their Context.
        instance = this;
        // Android 13 and later grant gallery access through READ_MEDIA_IMAGES; earlier versions
        // use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // Empty rather than null, so the now_cash.equals check in LoadCheckTask works even when
        // the reply lacks these keys.
        now_cash = "";
        now_cash_date = "";

        agreeCheck = (CheckBox) findViewById(R.id.togNever);
        layCancel = (LinearLayout) findViewById(R.id.layCancel);
        layOrder = (LinearLayout) findViewById(R.id.layOrder);
        cancelText = (TextView) findViewById(R.id.txtCancel);
        txt_money_point = (TextView) findViewById(R.id.txtPoint);
        txt_money_point2 = (TextView) findViewById(R.id.txtPoint2);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtName = (EditText) findViewById(R.id.edtName);
        txt_money_usd = (TextView) findViewById(R.id.txtFee);
        edtEmail = (EditText) findViewById(R.id.edtEmail);

        radioSexM = (RadioButton) findViewById(R.id.radioSexM);
        radioSexF = (RadioButton) findViewById(R.id.radioSexF);
        // Each radio click calls selectSexRadio, which sets the buttons back to the stored
        // user_sex, and shows the load_order_gender toast.
        radioSexM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinToCashGlobal.selectSexRadio(CoinToCashGlobal.this);
                AppUtil.showToast(CoinToCashGlobal.this, CoinToCashGlobal.this.getString(R.string.load_order_gender));
            }
        });
        radioSexF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinToCashGlobal.selectSexRadio(CoinToCashGlobal.this);
                AppUtil.showToast(CoinToCashGlobal.this, CoinToCashGlobal.this.getString(R.string.load_order_gender));
            }
        });

        // Created here but attached to the spinner only after LoadCheckTask has filled it.
        moneyAdapter = new MoneyAdapter(this);
        selMoney = (Spinner) findViewById(R.id.spnMoney);
        selMoney.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String result;
                // Position 0 is the placeholder, so the label is cleared. Example: value 5,000 at
                // rate 0.01 gives 50.00, formatted in the default locale and shown in bold with
                // the usdollar and usd12 strings.
                if (i > 0) {
                    double resultD = ((double) ((Integer) arrSelectValue.get(selMoney.getSelectedItemPosition())).intValue()) * currency_rate;

                    result = String.format("%.2f", resultD);
                    txt_money_usd.setText(Html.fromHtml(new StringBuilder("<b>").append(result).append(" ").append(getResources().getString(R.string.usdollar)).append("</b><br>").append(getResources().getString(R.string.usd12)).toString()));
                } else {
                    txt_money_usd.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ivIdcard = (ImageView) findViewById(R.id.user_photo);
        LinearLayout layIdcard = (LinearLayout) findViewById(R.id.layIdCard);
        // Tapping the ID card area offers gallery and, from Lollipop on, camera in a chooser
        // handled by PhotoSourceListener2; from Marshmallow on it also requests PERMISSIONS with
        // code 122.
        layIdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> cmd = new ArrayList<String>();
                cmd.add(getString(R.string.gellery));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cmd.add(getString(R.string.camera));
                }

                CharSequence[] cmdArr = cmd.toArray(new CharSequence[cmd.size()]);
                AlertDialog.Builder dialog = new AlertDialog.Builder(CoinToCashGlobal.this);
                dialog.setTitle(CoinToCashGlobal.this.getString(R.string.photo_select));
                dialog.setItems(cmdArr, new PhotoSourceListener2(CoinToCashGlobal.this));
                dialog.show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Ask for camera and image access unless both are already granted
                    boolean pass0 = true;
                    if (ContextCompat.checkSelfPermission(CoinToCashGlobal.this, PERMISSIONS[0]) != 0) {
                        ActivityCompat.requestPermissions(CoinToCashGlobal.this, PERMISSIONS, 122);
                        pass0 = false;
                    }

                    if (pass0) {
                        boolean pass1 = false;
                        if (ContextCompat.checkSelfPermission(CoinToCashGlobal.this, PERMISSIONS[1]) != 0) {
                            ActivityCompat.requestPermissions(CoinToCashGlobal.this, PERMISSIONS, 122);
                        } else {
                            pass1 = true;
                        }
                        if (pass1) {
                            return;
                        }
                    }

                    CoinToCashGlobal.this.requestPermissions(CoinToCashGlobal.this.PERMISSIONS, 122);
                }
            }
        });

        Button btnOk = (Button) findViewById(R.id.btnCall);
        // The submit button runs validation in SubmitClickListener, and the cancel button goes
        // through DeleteClickListener; each asks for confirmation before any request.
        btnOk.setOnClickListener(new SubmitClickListener(this));

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new DeleteClickListener(this));

        // Runs last because it touches the views and the adapter assigned above and starts the
        // first server check.
        resetForm();
    }

    /**
     * Uploads the validated form and photo as multipart behind a non-cancelable progress dialog;
     * result stays null when building or posting fails.
     */
    public final class SubmitTask extends AsyncTask<String, Void, String> {
        public String result;

        public SubmitTask() {
            result = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CoinToCashGlobal.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("");
            progressDialog.setMessage(CoinToCashGlobal.this.getString(R.string.http_ing));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Charset charset;
            // StandardCharsets exists only from KitKat, so older versions look UTF-8 up by name;
            // both yield the same charset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                charset = StandardCharsets.UTF_8;
            } else {
                charset = Charset.forName("UTF-8");
            }

            // The form goes to the "app1" server, while the check and delete requests use "app2".
            String url = AppUtil.getServerUrl(CoinToCashGlobal.instance, "app1") + "/core/load_form_global.php";
            MultipartBuilder builder = new MultipartBuilder();
            try {
                // Form fields come from the values SubmitClickListener captured; identity fields
                // come from stored preferences.
                FormTextPart formPhone = new FormTextPart(userPhone, charset);
                FormTextPart formName = new FormTextPart(userName, charset);
                FormTextPart formCoin = new FormTextPart(String.valueOf(selectedMoneyCoin), charset);
                FormTextPart formSex = new FormTextPart(user_sex, charset);
                FormTextPart formEmail = new FormTextPart(userEmail, charset);
                FormTextPart formSNO = new FormTextPart(AppUtil.getPref(CoinToCashGlobal.instance, "user_sno"), charset);
                FormTextPart formUUID = new FormTextPart(AppUtil.getPref(CoinToCashGlobal.instance, "user_uuid"), charset);
                FormTextPart formID = new FormTextPart(AppUtil.getPref(CoinToCashGlobal.instance, "user_id"), charset);
                FormTextPart formLogin = new FormTextPart(AppUtil.getPref(CoinToCashGlobal.instance, "user_login"), charset);
                // The fixed device and app codes and the empty token and tag match those sent by
                // the check and delete requests.
                FormTextPart formDevice = new FormTextPart("A", charset);
                FormTextPart formAppcode = new FormTextPart("A2", charset);
                FormTextPart formLang = new FormTextPart(AppUtil.getLanguage(CoinToCashGlobal.instance), charset);
                FormTextPart formToken = new FormTextPart("", charset);
                FormTextPart formTag = new FormTextPart("", charset);
                builder.addPart("cash_phone", formPhone);
                builder.addPart("cash_name", formName);
                builder.addPart("cash_point", formCoin);
                builder.addPart("cash_sex", formSex);
                builder.addPart("cash_email", formEmail);
                builder.addPart("user_sno", formSNO);
                builder.addPart("user_uuid", formUUID);
                builder.addPart("user_id", formID);
                builder.addPart("user_login", formLogin);
                builder.addPart("user_device", formDevice);
                builder.addPart("user_app_code", formAppcode);
                builder.addPart("user_token", formToken);
                builder.addPart("user_tag", formTag);
                builder.addPart("user_set_lang", formLang);
                // SubmitClickListener does not start the upload without a photo; the file is named
                // after user_sno, for example 1234.jpg.
                if (userPhoto != null) {
                    String fileName = AppUtil.getPref(CoinToCashGlobal.instance, "user_sno") + ".jpg";
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    userPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // Quality falls 100, 90, 80 and so on until the size fits or quality reaches 0. The test uses whole
                    // kilobytes, so up to 410,623 bytes passes: 410,623 / 1024 = 400.
                    int quality = 100;
                    // Lower the JPEG quality until the photo is at most 400 KB or quality is 0
                    while (baos.toByteArray().length / 1024 > 400 && quality > 0) {
                        quality -= 10;
                        baos.reset();
                        userPhoto.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    }

                    FilePart formPhoto = new FilePart(fileName, baos.toByteArray());
                    builder.addPart("file_photo[]", formPhoto);
                }

                // Any exception while building or posting is caught below, leaving result null,
                // which onPostExecute reports as a network error.
                result = AppUtil.postMultipart(url, builder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * success 0 shows the server message in a plain alert; any other value shows it in the
         * cash dialog and frees the photo.
         */
        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == null) {
                AppUtil.showToast(CoinToCashGlobal.this, CoinToCashGlobal.this.getString(R.string.internet_nogood));
            }  else {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    int success = mainObject.getInt("success");
                    String message = mainObject.getString("message");
                    if (success == 0) {
                        new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new NoOpDialogListenerD()).show();
                    } else {
                        CoinToCashGlobal.showCashDialog(CoinToCashGlobal.this, message);
                        if (userPhoto != null) {
                            // The bitmap is taken off the ImageView before recycle so the view
                            // never draws a recycled bitmap; with userPhoto null, another submit
                            // needs a new photo.
                            ivIdcard.setImageBitmap(null);
                            userPhoto.recycle();
                            userPhoto = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtil.showToast(CoinToCashGlobal.this, CoinToCashGlobal.this.getString(R.string.internet_nogood));
                }
            }
        }
    }

    /**
     * Sends the user's identity to the delete endpoint and shows the server's reply: success 1 in
     * a non-cancelable alert handled by CashConversionListener, anything else in a plain alert.
     */
    public final class DeleteTask extends AsyncTask<String, Void, JSONObject> {
        public final CoinToCashGlobal outer = CoinToCashGlobal.this;
        /**
         * Set on the background thread and read in onPostExecute; if parsing fails they keep 0 and
         * null, so the plain alert is chosen.
         */
        public int success;
        public String message;

        public DeleteTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared loadingDialog field, which onPostExecute dismisses.
            loadingDialog = ProgressDialog2.showProgress(CoinToCashGlobal.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap values = new HashMap();
            values.put("user_sno", AppUtil.getPref(CoinToCashGlobal.instance, "user_sno"));
            values.put("user_uuid", AppUtil.getPref(CoinToCashGlobal.instance, "user_uuid"));
            values.put("user_id", AppUtil.getPref(CoinToCashGlobal.instance, "user_id"));
            values.put("user_login", AppUtil.getPref(CoinToCashGlobal.instance, "user_login"));
            values.put("user_device", "A");
            values.put("user_set_lang", AppUtil.getLanguage(CoinToCashGlobal.instance));
            values.put("user_app_code", "A2");
            values.put("user_token", "");
            values.put("user_tag", "");
            String url = AppUtil.getServerUrl(CoinToCashGlobal.instance, "app2") + "/core/load_delete.php";

            // A null reply means the request failed and is reported as a network error.
            JSONObject jsonObj = HttpClient.post(url, values);
            if (jsonObj != null) {
                try {
                    success = jsonObj.getInt("success");
                    message = jsonObj.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (jsonObj == null) {
                AppUtil.showToast(CoinToCashGlobal.this, CoinToCashGlobal.this.getString(R.string.internet_nogood));
            } else {
                if (success == 1) {
                    new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new CashConversionListener(this)).show();
                } else {
                    new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new NoOpDialogListenerB()).show();
                }

            }
        }
    }

    /**
     * Fetches the user's form state, payout amounts and balance, then picks the panel to show and
     * fills the amount spinner.
     */
    public final class LoadCheckTask extends AsyncTask<String, Void, String> {
        public final CoinToCashGlobal outer = CoinToCashGlobal.this;
        public LoadCheckTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.showProgress(CoinToCashGlobal.this);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap values = new HashMap();
            values.put("user_sno", AppUtil.getPref(CoinToCashGlobal.instance, "user_sno"));
            values.put("user_uuid", AppUtil.getPref(CoinToCashGlobal.instance, "user_uuid"));
            values.put("user_id", AppUtil.getPref(CoinToCashGlobal.instance, "user_id"));
            values.put("user_login", AppUtil.getPref(CoinToCashGlobal.instance, "user_login"));
            values.put("cash_gubun", "P");
            values.put("user_device", "A");
            values.put("user_set_lang", AppUtil.getLanguage(CoinToCashGlobal.instance));
            values.put("user_app_code", "A2");
            values.put("user_token", "");
            values.put("user_tag", "");
            String url = AppUtil.getServerUrl(CoinToCashGlobal.instance, "app2") + "/core/load_form_check.php";

            // The reply and parsed values go into activity fields here and are read in
            // onPostExecute, which AsyncTask runs on the UI thread after doInBackground.
            loadCheckTask_jsonobj = HttpClient.post(url, values);
            if (loadCheckTask_jsonobj != null) {
                // Keys are read in order and parsing stops at the first missing one; for example,
                // a reply without currency_rate also leaves now_cash_date unchanged.
                try {
                    success = loadCheckTask_jsonobj.getInt("success");
                    alert = loadCheckTask_jsonobj.getString("message");
                    now_cash = loadCheckTask_jsonobj.getString("now_cash");
                    currency_rate = loadCheckTask_jsonobj.getDouble("currency_rate");
                    now_cash_date = loadCheckTask_jsonobj.getString("now_cash_date");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Always null; onPostExecute reads the shared fields instead of its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (loadCheckTask_jsonobj == null) {
                AppUtil.showToast(CoinToCashGlobal.this, CoinToCashGlobal.this.getString(R.string.internet_nogood));
            } else if (success == 1) {
                // Example: now_cash "Y" shows the cancel panel with now_cash_date as HTML and
                // hides the order form; any other value, including the initial empty string, shows
                // the order form.
                if (now_cash.equals("Y")) {
                    cancelText.setText(Html.fromHtml(now_cash_date));
                    layCancel.setVisibility(View.VISIBLE);
                    layOrder.setVisibility(View.GONE);
                } else {
                    layCancel.setVisibility(View.GONE);
                    layOrder.setVisibility(View.VISIBLE);
                }

                // The placeholder goes first so position 0 carries value 0; each sv_arr_cash entry
                // then adds its cash_name label and cash_coin value in the same order.
                arrSelectMoney.add(getResources().getString(R.string.str_money0));
                arrSelectValue.add(Integer.valueOf(0));
                try {
                    // A missing or malformed array keeps whatever was added so far, which is at
                    // least the placeholder.
                    JSONArray arrCash = loadCheckTask_jsonobj.getJSONArray("sv_arr_cash");
                    for (int i = 0; i < arrCash.length(); i++) {
                        JSONObject eachCash = arrCash.getJSONObject(i);
                        arrSelectMoney.add(eachCash.getString("cash_name"));
                        arrSelectValue.add(Integer.valueOf(eachCash.getInt("cash_coin")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The adapter gets only the labels; the values stay in arrSelectValue and are
                // looked up by spinner position.
                for (int i = 0; i < arrSelectMoney.size(); i++) {
                    moneyAdapter.add(arrSelectMoney.get(i));
                }
                selMoney.setAdapter(moneyAdapter);
                moneyAdapter.notifyDataSetChanged();
                // Starts on the placeholder, so no amount is chosen until the user picks one.
                selMoney.setSelection(0);

                try {
                    // Balances are shown with US grouping, e.g. 12345 as 12,345; point_all is also
                    // saved through AppUtil.savePoint, and a missing key skips the rest of this
                    // block, user_sex included.
                    point_all = loadCheckTask_jsonobj.getInt("point_all");
                    int point_all2 = loadCheckTask_jsonobj.getInt("point_all2");
                    txt_money_point.setText(NumberFormat.getNumberInstance(Locale.US).format(point_all));
                    txt_money_point2.setText(NumberFormat.getNumberInstance(Locale.US).format(point_all2));
                    AppUtil.savePoint(point_all, CoinToCashGlobal.instance);
                    user_sex = loadCheckTask_jsonobj.getString("user_sex");
                    CoinToCashGlobal.selectSexRadio(CoinToCashGlobal.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any other success value shows alert in a dialog that back presses and outside
                // taps cannot close; its button is handled by FinishCashListener.
                new AlertDialog.Builder(CoinToCashGlobal.this).setTitle(R.string.infor).setMessage(alert).setCancelable(false).setPositiveButton(R.string.confirm, new FinishCashListener(this)).show();
            }
        }
    }
}
