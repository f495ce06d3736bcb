/*
 * Sells six coin packs through Google Play Billing and reports each purchase to the app server,
 * which returns the new point balance. Tapping a row calls startPurchase. That runs
 * PurchaseStartTask to register the attempt, then launches the Play flow. Play's answer reaches
 * purchaseListener and then handlePurchase, which consumes the purchase and hands its data to
 * PurchaseRecordHandler. In test mode startPurchase skips Play and posts a fixed order through
 * PurchaseResultTask. The tasks and callbacks share purchaseInProgress, which guards the back
 * button, and progressDialog, which stays open across the billing flow; the static instance lets
 * static and outside code reach the screen.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import base.BaseActivity;
import base.PurchaseErrorClickListener;
import config.AppConfig;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

import org.json.JSONObject;

public class Buy8Coins extends BaseActivity {

	/**
	 * Set in onCreate to the newest screen; handlePurchase, the tasks' preference reads and
	 * HistoryClickListener all reach the activity through it.
	 */
	public static Buy8Coins instance;

	public LinearLayout noticeLayout;
	public TextView noticeText;
	/**
	 * Written by NoticeLoadTask on its background thread and read in its onPostExecute on the UI
	 * thread.
	 */
	public String noticeMessage, noticeBackColor, noticeLinkUrl;

	/**
	 * purchaseInProgress runs from startPurchase until a pending purchase or any server answer to
	 * PurchaseResultTask, and while true back press asks before leaving; noticeVisible stays null
	 * until a response supplies viewOk.
	 */
	public Boolean noticeVisible, purchaseInProgress;

	public Buy8Coins activity;

	/**
	 * Opened by PurchaseStartTask or the test path and kept open during the Play flow; it is
	 * closed by purchaseListener on failure, by handlePurchase on a pending state, or by
	 * PurchaseResultTask.
	 */
	public ProgressDialog progressDialog;
	public ProgressDialog2 loadingDialog;

	public TextView pointText;
	/**
	 * The success value from point_list; only 1 lets PointLoadTask read and show point_all.
	 */
	public int pointStatus;

	public TextView priceNote1,priceNote2,priceNote3,priceNote4,priceNote5,priceNote6;

	/**
	 * Built once in onCreate in the same order as the buy rows, so row n uses index n-1;
	 * handlePurchase searches it by productCode instead.
	 */
	public final ArrayList<CoinProduct> products = new ArrayList<>();

	public BillingClient billingClient;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_coins);

		instance = this;
		activity = this;

		noticeLayout = (LinearLayout) findViewById(R.id.layNotice);
		noticeText = (TextView) findViewById(R.id.txtNotice);

		purchaseInProgress = false;

		TextView txtTitle = (TextView) findViewById(R.id.txt_page_title);
		txtTitle.setText(R.string.buy_load);

		RelativeLayout lay_back = (RelativeLayout) findViewById(R.id.lay_back);
		lay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView btnRight = (TextView) findViewById(R.id.txtRight);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.buy_load_history);
		// Opens the point history screen through HistoryClickListener, which uses the static
		// instance set just above.
		btnRight.setOnClickListener(new HistoryClickListener());

		pointText = (TextView)findViewById(R.id.txtNow);

		Button btnFree = (Button)findViewById(R.id.btnFree);

		// Only users whose stored sex preference is "M" see the free button; the listener is
		// attached either way.
		if(AppUtil.getPref(instance, "user_sex").equals("M"))
			btnFree.setVisibility(View.VISIBLE);

		btnFree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(instance, CoinFreeSpin.class);
				startActivity(intent);
			}
		});

		Button btnQna = (Button)findViewById(R.id.btnQna);
		btnQna.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat screen reads this bundle under the "SINHO" key; the fixed sno and the
				// customer center name open the support chat, with the other profile fields left
				// blank.
				Bundle b = new Bundle();
				b.putString("gcm_fuser_sno", "88");
				b.putString("gcm_fuser_name", getString(R.string.customer_center));
				b.putString("gcm_fuser_age", "");
				b.putString("gcm_fuser_sex", "");
				b.putString("gcm_fuser_mind", "");
				b.putString("gcm_fuser_asset", "");
				b.putString("gcm_fuser_distance", "");

				// 방 시노
				b.putString("gcm_bang_sno", "");

				Intent intent = new Intent(Buy8Coins.this, Chat8Activity.class);
				intent.putExtra("SINHO", b);
				// CLEAR_TOP removes screens above an existing chat screen in the task instead of
				// stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// Parallel arrays where index i describes one pack: i = 0 gives code coin1, price 2200,
		// point 55 and name load1. The loop runs over the point array's length, so all four arrays
		// must stay the same length.
		int buy_purchase_coins[] = new int[] {2200,5500,9900,19800,39600,99000};
		int buy_purchase_point[] = new int[] {55,138,250,500,1050,2700};

		String ProductCode[] = new String[] {"coin1","coin2","coin3","coin4","coin5","coin6"};

		String buy_purchase_name[] = new String[] {
				getString(R.string.load1),
				getString(R.string.load2),
				getString(R.string.load3),
				getString(R.string.load4),
				getString(R.string.load5),
				getString(R.string.load6),
		};

		for (int i = 0; i < buy_purchase_point.length; i++){
			CoinProduct product = new CoinProduct();
			product.productCode = ProductCode[i];
			product.productName = buy_purchase_name[i];
			product.price = buy_purchase_coins[i];
			product.point = buy_purchase_point[i];
			products.add(product);
		}

		// Each row shows its name and a price note, both parsed as HTML, and buys the product at
		// the same index.
		RelativeLayout buy1 = (RelativeLayout) findViewById(R.id.buy1);
		TextView txt1 = (TextView) findViewById(R.id.txt1);
		txt1.setText(Html.fromHtml(getString(R.string.load1)));
		priceNote1 = (TextView) findViewById(R.id.txt1a);
		priceNote1.setText(Html.fromHtml(getString(R.string.load1a)));
		buy1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPurchase(activity, products.get(0));
			}
		});

		RelativeLayout buy2 = (RelativeLayout) findViewById(R.id.buy2);
		TextView txt2 = (TextView) findViewById(R.id.txt2);
		txt2.setText(Html.fromHtml(getString(R.string.load2)));
		priceNote2 = (TextView)findViewById(R.id.txt2a);
		priceNote2.setText(Html.fromHtml(getString(R.string.load2a)));
		buy2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPurchase(activity, products.get(1));
			}
		});

		RelativeLayout buy3 = (RelativeLayout) findViewById(R.id.buy3);
		TextView txt3 = (TextView) findViewById(R.id.txt3);
		txt3.setText(Html.fromHtml(getString(R.string.load3)));
		priceNote3 = (TextView)findViewById(R.id.txt3a);
		priceNote3.setText(Html.fromHtml(getString(R.string.load3a)));
		buy3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPurchase(activity, products.get(2));
			}
		});

		RelativeLayout buy4 = (RelativeLayout) findViewById(R.id.buy4);
		TextView txt4 = (TextView) findViewById(R.id.txt4);
		txt4.setText(Html.fromHtml(getString(R.string.load4)));
		priceNote4 = (TextView)findViewById(R.id.txt4a);
		priceNote4.setText(Html.fromHtml(getString(R.string.load4a)));
		buy4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPurchase(activity, products.get(3));
			}
		});

		RelativeLayout buy5 = (RelativeLayout) findViewById(R.id.buy5);
		TextView txt5 = (TextView) findViewById(R.id.txt5);
		// Rows five and six append a bonus line to the pack name shown; the stored productName has
		// no bonus text.
		txt5.setText(Html.fromHtml(getString(R.string.load5) + getString(R.string.load1000bonus)));
		priceNote5 = (TextView)findViewById(R.id.txt5a);
		priceNote5.setText(Html.fromHtml(getString(R.string.load5a)));
		buy5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPurchase(activity, products.get(4));
			}
		});

		RelativeLayout buy6 = (RelativeLayout) findViewById(R.id.buy6);
		TextView txt6 = (TextView) findViewById(R.id.txt6);
		txt6.setText(Html.fromHtml(getString(R.string.load6) + getString(R.string.load3000bonus)));
		priceNote6 = (TextView)findViewById(R.id.txt6a);
		priceNote6.setText(Html.fromHtml(getString(R.string.load6a)));
		buy6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPurchase(activity, products.get(5));
			}
		});

		// The notice banner loads once per creation, unlike the point balance, which reloads on
		// every resume.
		NoticeLoadTask noti = new NoticeLoadTask();
		noti.execute();

		// The client must exist before any row can launch billing. enablePendingPurchases lets
		// Play deliver pending purchases, which handlePurchase treats apart.
		// BillingProductsListener gets this activity and receives the connection result.
		billingClient = BillingClient.newBuilder(activity).setListener(purchaseListener).enablePendingPurchases().build();
		BillingProductsListener setupListener = new BillingProductsListener(this);

		// connect to the billing service
		billingClient.startConnection(setupListener);

	}
	
	public final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult,List<Purchase> purchases) {

			// Code 0 is OK and code 1 is USER_CANCELED in the billing library; an OK result can
			// still carry a null list, which falls to the generic error branch.
			if (billingResult.getResponseCode() == 0 && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(Buy8Coins.this, purchase);
				}
			} else if (billingResult.getResponseCode() == 1) {
				if (progressDialog != null)
					progressDialog.dismiss();
				AppUtil.showToast(Buy8Coins.this, getString(R.string.buy_mess_1));
			}
			else {
				if (progressDialog != null) progressDialog.dismiss();
				AppUtil.showToast(Buy8Coins.this, getString(R.string.buy_mess_2));
			}
		}
	};
	
	/**
	 * The state is read first because a pending purchase must not be consumed or credited yet.
	 * Otherwise the first product id is matched to a pack, and the purchase is consumed so the
	 * pack can be bought again. The purchase data goes to PurchaseRecordHandler, which the consume
	 * call invokes when it finishes.
	 */
	public static void handlePurchase(Buy8Coins coins, Purchase purchase) {

		// purchaseState 2 (PENDING) waits for payment, anything else counts as purchased
		int purchaseState = purchase.getPurchaseState();

		if (purchaseState == 2) {

			// Clearing the flag lets the user leave without the cancel prompt while payment
			// completes outside the app.
			coins.purchaseInProgress = false;

			if (coins.progressDialog != null)
				coins.progressDialog.dismiss();

			// Uses the static instance rather than the coins argument for the dialog's context.
			new AlertDialog.Builder(instance)
					.setTitle(R.string.infor)
					.setMessage(R.string.bill_pending)
					.setPositiveButton(R.string.confirm, new NoOpDialogListenerH0()).show();

			return;
		}

		// Only the first product id is used, so each purchase is treated as a single pack.
		final ArrayList<String> productIds = new ArrayList<>(purchase.getProducts());

		String sku = productIds.get(0);
		final String orderId = purchase.getOrderId();
		// An empty order id is passed on as null rather than as "".
		String orderId2 = TextUtils.isEmpty(orderId) ? null : orderId;
		final String originalJson = purchase.getOriginalJson();
		final String signature = purchase.getSignature();
		final String purchaseToken = purchase.getPurchaseToken();
		String developerPayload = purchase.getDeveloperPayload();

		CoinProduct product = null;

		// Matches by code, so purchase "coin3" resolves to products.get(2).
		for (CoinProduct item : coins.products) {
			if(item.productCode.equals(sku)) {
				product = item;
				break;
			}
		}

		// A purchase for a code outside the six packs is neither consumed nor recorded here.
		if(product == null)
			return;

		String token = null;

		token = purchase.getPurchaseToken();

		ConsumeParams consume = ConsumeParams.newBuilder().setPurchaseToken(token).build();

		// The handler gets both the pack (for price, points and name) and the raw purchase fields.
		PurchaseRecordHandler listener = new PurchaseRecordHandler(coins, product, sku, orderId2, originalJson, signature, purchaseToken, developerPayload);
		coins.billingClient.consumeAsync(consume, listener);

	}

	/**
	 * Entry point for every buy row. A null product closes any dialog and shows the pay_end toast.
	 * Otherwise test mode posts a fixed result straight to the server, and normal mode registers
	 * the attempt before opening Play.
	 */
	public static void startPurchase(Buy8Coins activity, CoinProduct product) {
		// Set before anything else, so back press asks for confirmation from this moment on.
		activity.purchaseInProgress = true;

		if(product == null) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			AppUtil.showToast(activity, activity.getString(R.string.pay_end));
			return;
		}

		// test mode reports a fixed test order to the server without Google Play
		if (AppConfig.testMode) {
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.pay_ing), false, false);

			String key = product.productCode;

			PurchaseResultTask purchaseRequest = activity.new PurchaseResultTask(product);
			// PurchaseResultTask reads these by position: product code, order id, JSON, signature,
			// token, payload, then the debug mode value.
			purchaseRequest.execute(key, "GPA.1234-1234-1234-1234", "test", "test", "test", "test", "DA");
		} else {
			// The progress dialog for this path is opened in the task's onPreExecute.
			PurchaseStartTask purchaseRequest = activity.new PurchaseStartTask(product);
			purchaseRequest.execute();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Reloads the balance each time the screen returns, for example after the free spin or
		// history screens.
		PointLoadTask pointLoadTask = new PointLoadTask();
		pointLoadTask.execute();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onDestroy() {

		// Ends the Play connection opened in onCreate.
		BillingClient client = billingClient;
		if (client != null) {
			client.endConnection();
		}
		super.onDestroy();
	}

	/**
	 * Loads the optional notice banner; background values go into the activity's notice fields and
	 * the UI is updated in onPostExecute.
	 */
	public final class NoticeLoadTask extends AsyncTask<String, Void, String> {
		public final Buy8Coins outer = Buy8Coins.this;
		
		public JSONObject response = null;
		
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		public final String doInBackground(String... urls) {

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("user_sno", AppUtil.getPref(instance, "user_sno"));
			map.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
			map.put("user_id", AppUtil.getPref(instance, "user_id"));
			map.put("user_login", AppUtil.getPref(instance, "user_login"));
			map.put("user_sex", AppUtil.getPref(instance, "user_sex"));
			map.put("user_device", "A");
			map.put("user_set_lang", AppUtil.getLanguage(instance));
			map.put("user_app_code", "A2");

			map.put("user_token", "");
			map.put("user_tag", "");
			// The base URL comes from the "app1" server entry; only the path differs between this
			// file's four requests.
			String public_coins_load_url = new StringBuilder()
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/bill_load_notice.php").toString();

			response = HttpClient.post(public_coins_load_url, map);

			if(response != null) {
				try {

					// The success and title values are read but not kept. All reads share one try
					// block, so a missing key stops every field after it from being set.
					response.getInt("success");

					noticeMessage = response.getString("message");
					noticeBackColor = response.getString("backColor");
					noticeLinkUrl = response.getString("linkUrl");
					noticeVisible = response.getBoolean("viewOk");
					response.getString("title");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return null;
		}

		@Override
		public final void onPostExecute(String content) {

			// The banner appears only when a response arrived and viewOk was true; backColor must
			// be a string Color.parseColor accepts, such as "#RRGGBB".
			if(response != null) {
				if(noticeVisible) {
					noticeLayout.setVisibility(View.VISIBLE);
					noticeLayout.setBackgroundColor(Color.parseColor(noticeBackColor));
					noticeText.setText(Html.fromHtml(noticeMessage));

					// A link listener is attached only for a non-empty linkUrl, so an empty one
					// leaves the banner not clickable.
					if(!noticeLinkUrl.equals(""))
						noticeLayout.setOnClickListener(new BuyCoinsLinkClick(this));
				}
			}
		}
	}

	/**
	 * Fetches the current point balance, shows a loading dialog while it runs, and writes the
	 * result to the screen, preferences and the main screen.
	 */
	public final class PointLoadTask extends AsyncTask<String, Void, String> {

		public JSONObject response = null;

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = ProgressDialog2.showProgress(Buy8Coins.this);
		}

		@Override
		public final String doInBackground(String... urls) {

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("user_sno", AppUtil.getPref(instance, "user_sno"));
			map.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
			map.put("user_id", AppUtil.getPref(instance, "user_id"));
			map.put("user_login", AppUtil.getPref(instance, "user_login"));
			map.put("user_device", "A");
			map.put("user_set_lang", AppUtil.getLanguage(instance));
			map.put("user_app_code", "A2");

			map.put("user_token", "");
			map.put("user_tag", "");
			String public_coins_load_url = new StringBuilder()
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/point_list.php").toString();

			response = HttpClient.post(public_coins_load_url, map);

			if(response != null) {
				try {

					// Only the success code is read here; point_all is read on the UI thread after
					// success is confirmed to be 1.
					pointStatus = response.getInt("success");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(String content) {

			if(loadingDialog != null)
				loadingDialog.dismiss();

			// A null response means the request failed, so the connection error toast is shown and
			// the displayed balance is left unchanged.
			if(response == null) {
				AppUtil.showToast(Buy8Coins.this, getString(R.string.internet_nogood));
			} else {

				if (pointStatus == 1) {
					try {
						int point_all = response.getInt("point_all");
						// Groups digits by thousands, so a point_all of 1234567 shows as
						// "1,234,567".
						NumberFormat df = new DecimalFormat("#,###,###");

						pointText.setText(df.format(point_all));

						// Saved for other screens, and pushed to the main screen only while it
						// reports itself alive.
						AppUtil.savePoint(point_all, instance);
						if(MainAsiaActivity.alive)
							MainAsiaActivity.updatePoint(point_all);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	// 켄슬 처리
	@Override
	public final void onBackPressed() {
		// While a purchase is under way, leaving needs confirmation. Exit finishes the screen; the
		// bill_ahead choice uses NoOpClickListener, so it only closes the dialog and the user
		// stays on the purchase.
		if(purchaseInProgress) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(R.string.confirm);
			ad.setMessage(R.string.exit_bill);
			ad.setPositiveButton(R.string.exit,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).
			setNegativeButton(R.string.bill_ahead,new NoOpClickListener());

			ad.show();
		} else
			super.onBackPressed();
	}

	/**
	 * Registers a purchase attempt with the server before Play is opened. Only success 1 with a
	 * non-empty order number lets the Play flow start.
	 */
	public final class PurchaseStartTask extends AsyncTask<String, Void, String> {
		public final Buy8Coins outer = Buy8Coins.this;

		public JSONObject response = null;
		public int success;
		public String message;
		public String orderNo;
		public final CoinProduct product;

		public PurchaseStartTask(CoinProduct product) {
			super();
			this.product = product;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it while the attempt is registered and
			// the Play flow runs.
			progressDialog = ProgressDialog.show(Buy8Coins.this, "", getString(R.string.pay_ing), false, false);
		}

		@Override
		public final String doInBackground(String... urls) {

			String userSno = AppUtil.getPref(instance, "user_sno");
			String userUuid = AppUtil.getPref(instance, "user_uuid");

			// Price and points go as decimal strings, such as "2200" and "55" for the first pack.
			String inappMoney = Integer.toString(product.price);
			String inappPoint = Integer.toString(product.point);
			String inappName = product.productName;

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("product_code", product.productCode);
			map.put("product_money", inappMoney);
			map.put("product_point", inappPoint);
			map.put("product_name", inappName);
			map.put("user_sno", userSno);
			map.put("user_uuid", userUuid);
			map.put("pay_method", "G");
			map.put("user_device", "A");
			map.put("user_set_lang", AppUtil.getLanguage(instance));
			map.put("user_app_code", "A2");

			map.put("user_token", "");
			map.put("user_tag", "");
			String public_coins_load_url = new StringBuilder()
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/buy_coin_try.php").toString();

			// success, message and orderNo keep their defaults (0 and null) if the response is
			// null or a key is missing.
			response = HttpClient.post(public_coins_load_url, map);

			if(response != null) {
				try {

					success = response.getInt("success");
					message = response.getString("message");
					orderNo = response.getString("order_no");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			return null;
		}

		@Override
		public final void onPostExecute(String content) {

			// On a failed request the dialog is closed here, since no later callback will close
			// it.
			if(response == null) {
				AppUtil.showToast(Buy8Coins.this, getString(R.string.internet_nogood));
				if (progressDialog != null)
					progressDialog.dismiss();
			} else if (success == 1 && !orderNo.equals("")) {

				// skuDetails is the Play product used to build the flow; without it the error
				// dialog shows and Play is not opened. On launch the progress dialog stays open
				// until purchaseListener or a later task closes it.
				SkuDetails skuDetails = product.skuDetails;

				if (skuDetails == null) {
					new AlertDialog.Builder(instance)
							.setTitle(R.string.infor)
							.setMessage(getResources().getString(R.string.buy_mess_2))
							.setPositiveButton(R.string.confirm, new PurchaseErrorClickListener(Buy8Coins.this)).show();
					return;
				}

				// build the purchase parameters
				BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

				// launch the billing flow
				billingClient.launchBillingFlow(activity, params);

			} else {
				// An empty server message is replaced with the generic HTTP error text before it
				// is shown.
				if(message.equals(""))
					message = getString(R.string.http_error);

				new AlertDialog.Builder(instance)
						.setTitle(R.string.infor)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, new BuyCoinsPopupDismissClick(this)).show();
			}
		}
	}


	/**
	 * Reports a finished purchase to the server, both after consuming in normal mode and directly
	 * in test mode. The pack's price, points and name are added to the seven positional arguments.
	 */
	public final class PurchaseResultTask extends AsyncTask<String, Void, String> {
		public final Buy8Coins outer = Buy8Coins.this;

		public JSONObject response = null;
		public int success;
		public String message;
		public final CoinProduct product;

		public PurchaseResultTask(CoinProduct product) {
			super();
			this.product = product;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public final String doInBackground(String... urls) {
			String userSno = AppUtil.getPref(instance, "user_sno");
			String userUuid = AppUtil.getPref(instance, "user_uuid");

			String inappMoney = Integer.toString(product.price);
			String inappPoint = Integer.toString(product.point);
			String inappName = product.productName;

			HashMap<String, String> map = new HashMap<String, String>();

			// The seven values must arrive in the order given in startPurchase; any fewer throws
			// ArrayIndexOutOfBoundsException in the background.
			map.put("product_code", urls[0]);
			map.put("product_order", urls[1]);
			map.put("product_json", urls[2]);
			map.put("product_signature", urls[3]);
			map.put("pay_token", urls[4]);
			map.put("pay_payolad", urls[5]);
			map.put("debug_mode", urls[6]);
			map.put("product_money", inappMoney);
			map.put("product_point", inappPoint);
			map.put("product_name", inappName);
			map.put("user_sno", userSno);
			map.put("user_uuid", userUuid);
			map.put("user_device", "A");
			map.put("user_set_lang", AppUtil.getLanguage(instance));
			map.put("user_app_code", "A2");

			map.put("user_token", "");
			map.put("user_tag", "");
			String public_coins_load_url = new StringBuilder()
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/buy_coin_result.php").toString();

			response = HttpClient.post(public_coins_load_url, map);

			if (response != null) {
				try {

					success = response.getInt("success");
					message = response.getString("message");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public final void onPostExecute(String content) {

			// Closes the shared dialog whatever the outcome, ending the wait that began in
			// PurchaseStartTask or startPurchase.
			if (progressDialog != null)
				progressDialog.dismiss();

			// With no response, purchaseInProgress stays true, so back press still asks for
			// confirmation.
			if(response == null) {
				AppUtil.showToast(Buy8Coins.this, getString(R.string.internet_nogood));
			} else {

				// Any server answer, success or not, ends the purchase state.
				purchaseInProgress = false;

				if (success == 1) {

					try {
						// The new total comes from the server, not from adding the pack's points
						// on the device.
						int point_all = response.getInt("point_all");
						AppUtil.savePoint(point_all, instance);
						if (MainAsiaActivity.alive)
							MainAsiaActivity.updatePoint(point_all);
					} catch (Exception e) {
						e.printStackTrace();
					}


					// A finishing activity cannot show a dialog, so a long toast carries the
					// success message instead.
					if(isFinishing()) {
						Toast toast = Toast.makeText(Buy8Coins.this, "[" + getResources().getString(R.string.app_name) + "] \n" + getResources().getString(R.string.bill_pending_ok),Toast.LENGTH_LONG);
						toast.show();
					} else {

						// Not cancelable, so the user must confirm through BuyCoinsFinishClick.
						new AlertDialog.Builder(instance)
								.setTitle(R.string.pay_ok)
								.setCancelable(false)
								.setMessage(message)
								.setPositiveButton(R.string.confirm,new BuyCoinsFinishClick(this)).show();
					}
				} else {
					// The failure dialog is skipped entirely when the screen is finishing.
					if (!isFinishing()) {

						if(message.equals(""))
							message = getString(R.string.http_error);

						new AlertDialog.Builder(instance)
								.setTitle(R.string.infor)
								.setMessage(message)
								.setPositiveButton(R.string.confirm, new BuyCoinsDialogDismissClick(this)).show();
					}
				}
			}
		}
	}

	/**
	 * One coin pack: the Play product code, display name, price and points the server receives,
	 * and the matching Play product.
	 */
	public final class CoinProduct {
		public String productCode;
		public String productName;
		public int price;
		public int point;
		/**
		 * Must be set before a purchase in normal mode; PurchaseStartTask shows an error instead
		 * of opening Play while it is null.
		 */
		public SkuDetails skuDetails;
	}

}
