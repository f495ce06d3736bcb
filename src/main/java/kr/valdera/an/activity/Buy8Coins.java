package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.ads.c40;
import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.f4_2;
import com.google.android.gms.internal.play_billing.u_2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import base.BaseActivity;
import base.PendingDialogListener;
import base.PurchaseErrorClickListener;
import config.AppConfig;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import logging.BillingLogs;
import receiver.BroadcastManager;
import support.BillingLogger;
import support.BillingServiceConnection;
import support.BuyIntentCallable;
import support.BuyIntentExtraParamsCallable;
import support.ConsumeCallable;
import support.ConsumeTimeoutRunnable;
import support.PurchaseUpdateListener;
import support.PurchasesReceiver;
import support.ReceiverCompat;
import support.ResultRunnable;
import support.TextUtil;
import util.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

import org.json.JSONArray;
import org.json.JSONObject;

public class Buy8Coins extends BaseActivity {

	public static Buy8Coins instance;

	public LinearLayout noticeLayout;
	public TextView noticeText;
	public String noticeMessage, noticeBackColor, noticeLinkUrl;

	public Boolean noticeVisible, purchaseInProgress;

	public Buy8Coins activity;

	public ProgressDialog progressDialog;
	public ProgressDialog2 loadingDialog;

	public TextView pointText;
	public int pointStatus;

	public TextView priceNote1,priceNote2,priceNote3,priceNote4,priceNote5,priceNote6;

	public final ArrayList<CoinProduct> products = new ArrayList<>();

	public com.android.billingclient.api.a_2 billingClient;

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
		btnRight.setOnClickListener(new HistoryClickListener());

		pointText = (TextView)findViewById(R.id.txtNow);

		Button btnFree = (Button)findViewById(R.id.btnFree);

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
				Bundle b = TextUtil.bundleOf("gcm_fuser_sno", "88");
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
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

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

		NoticeLoadTask noti = new NoticeLoadTask();
		noti.execute();

		if (activity == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		if (purchaseListener == null) {
			throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
		}
		com.android.billingclient.api.a_2 client = new com.android.billingclient.api.a_2(activity, purchaseListener);
		billingClient = client;
		BillingProductsListener setupListener = new BillingProductsListener(this);

		// connect to the billing service
		if (client.d()) {
			u_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
			client.f.logApiCall(BillingLogs.apiCallLog(6));
			setupListener.onSetupFinished(com.android.billingclient.api.d_2.h);
		} else {
			BillingLogger logger;
			com.android.billingclient.api.c_2 result;
			e3_2 failureLog;
			if (client.a == 1) {
				u_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
				logger = client.f;
				result = com.android.billingclient.api.d_2.c;
				failureLog = BillingLogs.failureLog(37, 6, result);
			} else if (client.a != 3) {
				client.a = 1;
				BroadcastManager manager = client.d;
				IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
				PurchasesReceiver purchasesReceiver = (PurchasesReceiver) manager.receiver;
				Context context = (Context) manager.context;
				if (!purchasesReceiver.registered) {
					BroadcastManager owner = purchasesReceiver.manager;
					if (Build.VERSION.SDK_INT >= 33) {
						ReceiverCompat.register(context, (PurchasesReceiver) owner.receiver, filter);
					} else {
						context.registerReceiver((PurchasesReceiver) owner.receiver, filter);
					}
					purchasesReceiver.registered = true;
				}
				u_2.d("BillingClient", "Starting in-app billing setup.");
				client.h = new BillingServiceConnection(client, setupListener);
				Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				intent.setPackage("com.android.vending");
				List<ResolveInfo> services = client.e_3.getPackageManager().queryIntentServices(intent, 0);
				int failureCode;
				if (services != null && !services.isEmpty()) {
					ServiceInfo serviceInfo = services.get(0).serviceInfo;
					if (serviceInfo != null) {
						String packageName = serviceInfo.packageName;
						String name = serviceInfo.name;
						if ("com.android.vending".equals(packageName) && name != null) {
							ComponentName component = new ComponentName(packageName, name);
							Intent bindIntent = new Intent(intent);
							bindIntent.setComponent(component);
							bindIntent.putExtra("playBillingLibraryVersion", client.b);
							if (client.e_3.bindService(bindIntent, client.h, 1)) {
								u_2.d("BillingClient", "Service was bonded successfully.");
								return;
							}
							u_2.e("BillingClient", "Connection to Billing service is blocked.");
							failureCode = 39;
						} else {
							u_2.e("BillingClient", "The device doesn't have valid Play Store.");
							failureCode = 40;
						}
					} else {
						failureCode = 1;
					}
				} else {
					failureCode = 41;
				}
				client.a = 0;
				u_2.d("BillingClient", "Billing service unavailable on device.");
				logger = client.f;
				result = com.android.billingclient.api.d_2.b;
				failureLog = BillingLogs.failureLog(failureCode, 6, result);
			} else {
				u_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
				logger = client.f;
				result = com.android.billingclient.api.d_2.i;
				failureLog = BillingLogs.failureLog(38, 6, result);
			}
			logger.logFailure(failureLog);
			setupListener.onSetupFinished(result);
		}

	}
	
	public final PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener() {
		@Override
		public void onPurchasesUpdated(com.android.billingclient.api.c_2 billingResult,List<Purchase> purchases) {

			if (billingResult.a == 0 && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(Buy8Coins.this, purchase);
				}
			} else if (billingResult.a == 1) {
				if (progressDialog != null)
					progressDialog.dismiss();
				AppUtil.showMessage(Buy8Coins.this, getString(R.string.buy_mess_1));
			}
			else {
				if (progressDialog != null) progressDialog.dismiss();
				AppUtil.showMessage(Buy8Coins.this, getString(R.string.buy_mess_2));
			}
		}
	};
	
	public static void handlePurchase(Buy8Coins coins, Purchase purchase) {

		// purchaseState 4 is pending, anything else counts as purchased
		int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;

		if (purchaseState == 2) {

			coins.purchaseInProgress = false;

			if (coins.progressDialog != null)
				coins.progressDialog.dismiss();

			new AlertDialog.Builder(instance)
					.setTitle(R.string.infor)
					.setMessage(R.string.bill_pending)
					.setPositiveButton(R.string.confirm, new PendingDialogListener()).show();

			return;
		}

		JSONObject json = purchase.c;
		final ArrayList<String> productIds = new ArrayList<>();
		if (json.has("productIds")) {
			JSONArray ids = json.optJSONArray("productIds");
			if (ids != null) {
				for (int j = 0; j < ids.length(); j++) {
					productIds.add(ids.optString(j));
				}
			}
		} else if (json.has("productId")) {
			productIds.add(json.optString("productId"));
		}

		String sku = productIds.get(0);
		final String orderId = json.optString("orderId");
		String orderId2 = TextUtils.isEmpty(orderId) ? null : orderId;
		final String originalJson = purchase.a;
		final String signature = purchase.b;
		final String purchaseToken = json.optString("token", json.optString("purchaseToken"));
		String developerPayload = json.optString("developerPayload");

		CoinProduct product = null;

		for (CoinProduct item : coins.products) {
			if(item.productCode.equals(sku)) {
				product = item;
				break;
			}
		}

		if(product == null)
			return;

		String token = null;

		token = json.optString("token",json.optString("purchaseToken"));

		if (token == null) {
			throw new IllegalArgumentException("Purchase token must be set");
		}

		c40 consume = new c40();
		consume.p = token;

		InAppPurchaseResultExecutor listener = new InAppPurchaseResultExecutor(coins, product, sku, orderId2, originalJson, signature, purchaseToken, developerPayload);

		// consume the purchase, the listener receives the result
		com.android.billingclient.api.a_2 client = coins.billingClient;
		BillingLogger logger;
		com.android.billingclient.api.c_2 result;
		int failureCode = 2;
		if (!client.d()) {
			logger = client.f;
			result = com.android.billingclient.api.d_2.i;
		} else {
			if (client.i(new ConsumeCallable(client, consume, listener), 30000L,
					new ConsumeTimeoutRunnable(client, listener, consume, 0), client.f()) != null) {
				return;
			}
			result = client.g();
			logger = client.f;
			failureCode = 25;
		}
		logger.logFailure(BillingLogs.failureLog(failureCode, 4, result));
		listener.onConsumeResult(result);

	}

	public static void startPurchase(Buy8Coins activity, CoinProduct product) {
		activity.purchaseInProgress = true;

		if(product == null) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			AppUtil.showErrorMessage(activity, activity.getString(R.string.pay_end));
			return;
		}

		// test mode reports a fixed test order to the server without Google Play
		if (AppConfig.testMode) {
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.pay_ing), false, false);

			String key = product.productCode;

			PurchaseResultTask purchaseRequest = activity.new PurchaseResultTask(product);
			purchaseRequest.execute(key, "GPA.1234-1234-1234-1234", "test", "test", "test", "test", "DA");
		} else {
			PurchaseStartTask purchaseRequest = activity.new PurchaseStartTask(product);
			purchaseRequest.execute();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		PointLoadTask pointLoadTask = new PointLoadTask();
		pointLoadTask.execute();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onDestroy() {

		com.android.billingclient.api.a_2 client = billingClient;
		if (client != null) {
			client.f.logApiCall(BillingLogs.apiCallLog(12));
			try {
				client.d.unregister();
				if (client.h != null) {
					BillingServiceConnection connection = client.h;
					synchronized (connection.lock) {
						connection.listener = null;
						connection.disconnected = true;
					}
				}
				if (client.h != null && client.g != null) {
					u_2.d("BillingClient", "Unbinding from service.");
					client.e_3.unbindService(client.h);
					client.h = null;
				}
				client.g = null;
				ExecutorService executor = client.t;
				if (executor != null) {
					executor.shutdownNow();
					client.t = null;
				}
			} catch (Exception e) {
				u_2.f("BillingClient", "There was an exception while ending connection!", e);
			} finally {
				client.a = 3;
			}
		}
		super.onDestroy();
	}

	public final class NoticeLoadTask extends AsyncTask<String, Void, String> {
		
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

			String public_coins_load_url = androidx.recyclerview.widget.n_2.e(map, "user_token", "", "user_tag", "")
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/bill_load_notice.php").toString();

			response = HttpClient.requestJson(public_coins_load_url, map);

			if(response != null) {
				try {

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

			if(response != null) {
				if(noticeVisible) {
					noticeLayout.setVisibility(View.VISIBLE);
					noticeLayout.setBackgroundColor(Color.parseColor(noticeBackColor));
					noticeText.setText(Html.fromHtml(noticeMessage));

					if(!noticeLinkUrl.equals(""))
						noticeLayout.setOnClickListener(new BuyCoinsLinkClick(this));
				}
			}
		}
	}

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

			String public_coins_load_url = androidx.recyclerview.widget.n_2.e(map, "user_token", "", "user_tag", "")
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/point_list.php").toString();

			response = HttpClient.requestJson(public_coins_load_url, map);

			if(response != null) {
				try {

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

			if(response == null) {
				AppUtil.showErrorMessage(Buy8Coins.this, getString(R.string.internet_nogood));
			} else {

				if (pointStatus == 1) {
					try {
						int point_all = response.getInt("point_all");
						NumberFormat df = new DecimalFormat("#,###,###");

						pointText.setText(df.format(point_all));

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

	public final class PurchaseStartTask extends AsyncTask<String, Void, String> {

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
			progressDialog = ProgressDialog.show(Buy8Coins.this, "", getString(R.string.pay_ing), false, false);
		}

		@Override
		public final String doInBackground(String... urls) {

			String userSno = AppUtil.getPref(instance, "user_sno");
			String userUuid = AppUtil.getPref(instance, "user_uuid");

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

			String public_coins_load_url = androidx.recyclerview.widget.n_2.e(map, "user_token", "", "user_tag", "")
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/buy_coin_try.php").toString();

			response = HttpClient.requestJson(public_coins_load_url, map);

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

			if(response == null) {
				AppUtil.showErrorMessage(Buy8Coins.this, getString(R.string.internet_nogood));
				if (progressDialog != null)
					progressDialog.dismiss();
			} else if (success == 1 && !orderNo.equals("")) {

				SkuDetails skuDetails = product.skuDetails;

				if (skuDetails == null) {
					new AlertDialog.Builder(instance)
							.setTitle(R.string.infor)
							.setMessage(getResources().getString(R.string.buy_mess_2))
							.setPositiveButton(R.string.confirm, new PurchaseErrorClickListener(Buy8Coins.this)).show();
					return;
				}

				// build the purchase parameters
				ArrayList<SkuDetails> skuList = new ArrayList<>();
				skuList.add(skuDetails);
				boolean hasSkus = !skuList.isEmpty();
				if (!hasSkus) {
					throw new IllegalArgumentException("Details of the products must be provided.");
				}
				if (!hasSkus) {
					throw null;
				}
				if (skuList.contains(null)) {
					throw new IllegalArgumentException("SKU cannot be null.");
				}
				if (skuList.size() > 1) {
					SkuDetails first = skuList.get(0);
					String firstType = first.b();
					int size = skuList.size();
					for (int i = 0; i < size; i++) {
						SkuDetails other = skuList.get(i);
						if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
								&& !firstType.equals(other.b())) {
							throw new IllegalArgumentException("SKUs should have the same type.");
						}
					}
					String firstPackage = first.b.optString("packageName");
					int size2 = skuList.size();
					for (int i = 0; i < size2; i++) {
						SkuDetails other = skuList.get(i);
						if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
								&& !firstPackage.equals(other.b.optString("packageName"))) {
							throw new IllegalArgumentException("All SKUs must have the same package name.");
						}
					}
				}
				com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2();
				params.a = hasSkus && !skuList.get(0).b.optString("packageName").isEmpty();
				params.b = null;
				params.c = null;
				int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
				boolean hasExternalId = !TextUtils.isEmpty(null);
				if (hasOldSku != 0 && hasExternalId) {
					throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
				}
				com.android.billingclient.api.b_2.b_3 updateParams = new com.android.billingclient.api.b_2.b_3();
				updateParams.a = null;
				updateParams.c = 0;
				updateParams.d = 0;
				updateParams.b = null;
				params.d = updateParams;
				params.f = new ArrayList<>(skuList);
				params.g = false;
				params.e = com.google.android.gms.internal.play_billing.b_2.t;

				// launch the billing flow
				com.android.billingclient.api.a_2 client = billingClient;
				Activity launchActivity = activity;
				boolean ready = client.d();
				Handler handler = client.c;
				com.android.billingclient.api.c_2 result;
				launch: {
					BillingLogger logger;
					e3_2 failureLog;
					if (!ready) {
						logger = client.f;
						result = com.android.billingclient.api.d_2.i;
						failureLog = BillingLogs.failureLog(2, 2, result);
					} else {
						ArrayList<SkuDetails> skus = new ArrayList<>();
						skus.addAll(params.f);
						f4_2 productParams = params.e;
						Iterator<SkuDetails> skuIterator = skus.iterator();
						SkuDetails firstSku = skuIterator.hasNext() ? skuIterator.next() : null;
						Iterator productIterator = productParams.iterator();
						com.android.billingclient.api.b_2.a_2 firstProduct = (com.android.billingclient.api.b_2.a_2) (productIterator.hasNext()
								? productIterator.next() : null);
						if (firstSku == null) {
							throw null;
						}
						JSONObject skuJson = firstSku.b;
						String skuId = skuJson.optString("productId");
						String skuType = firstSku.b();
						if (skuType.equals("subs") && !client.i) {
							u_2.e("BillingClient", "Current client doesn't support subscriptions.");
							logger = client.f;
							result = com.android.billingclient.api.d_2.k;
							failureLog = BillingLogs.failureLog(9, 2, result);
						} else {
							com.android.billingclient.api.b_2.b_3 oldParams;
							boolean hasExtraParams = !(params.b == null && params.c == null
									&& (oldParams = params.d).b == null && oldParams.c == 0 && oldParams.d == 0
									&& !params.a && !params.g);
							if (hasExtraParams && !client.k) {
								u_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
								logger = client.f;
								result = com.android.billingclient.api.d_2.f;
								failureLog = BillingLogs.failureLog(18, 2, result);
							} else if (skus.size() > 1 && !client.p) {
								u_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
								logger = client.f;
								result = com.android.billingclient.api.d_2.l;
								failureLog = BillingLogs.failureLog(19, 2, result);
							} else if (productParams.isEmpty() || client.q) {
								int failureCode;
								fail: {
									Callable callable;
									if (client.k) {
										boolean pendingEnabled = client.l;
										boolean alternativeBilling = client.s;
										Bundle bundle = new Bundle();
										bundle.putString("playBillingLibraryVersion", client.b);
										com.android.billingclient.api.b_2.b_3 subscriptionParams = params.d;
										int replaceMode = subscriptionParams.d;
										if (replaceMode != 0) {
											bundle.putInt("prorationMode", replaceMode);
										} else {
											int prorationMode = subscriptionParams.c;
											if (prorationMode != 0) {
												bundle.putInt("prorationMode", prorationMode);
											}
										}
										if (!TextUtils.isEmpty(params.b)) {
											bundle.putString("accountId", params.b);
										}
										if (!TextUtils.isEmpty(params.c)) {
											bundle.putString("obfuscatedProfileId", params.c);
										}
										if (params.g) {
											bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putStringArrayList("skusToReplace",
													new ArrayList<>(Arrays.asList(new String[]{null})));
										}
										if (!TextUtils.isEmpty(params.d.a)) {
											bundle.putString("oldSkuPurchaseToken", params.d.a);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("oldSkuPurchaseId", null);
										}
										if (!TextUtils.isEmpty(params.d.b)) {
											bundle.putString("originalExternalTransactionId", params.d.b);
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("paymentsPurchaseParams", null);
										}
										if (pendingEnabled) {
											bundle.putBoolean("enablePendingPurchases", true);
										}
										if (alternativeBilling) {
											bundle.putBoolean("enableAlternativeBilling", true);
										}
										List productList;
										ArrayList<String> additionalSkus;
										ArrayList<String> additionalSkuTypes;
										if (!skus.isEmpty()) {
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											ArrayList<String> offerIdTokens = new ArrayList<>();
											ArrayList<String> offerIds = new ArrayList<>();
											ArrayList<Integer> offerTypes = new ArrayList<>();
											ArrayList<String> docIds = new ArrayList<>();
											boolean hasOfferIdToken = false;
											boolean hasOfferId = false;
											boolean hasOfferType = false;
											boolean hasDocId = false;
											for (SkuDetails sku : skus) {
												boolean noToken = sku.b.optString("skuDetailsToken").isEmpty();
												JSONObject detailsJson = sku.b;
												if (!noToken) {
													skuDetailsTokens.add(detailsJson.optString("skuDetailsToken"));
												}
												String offerIdToken = detailsJson.optString("offerIdToken");
												if (offerIdToken.isEmpty()) {
													offerIdToken = detailsJson.optString("offer_id_token");
												}
												String offerId = detailsJson.optString("offer_id");
												int offerType = detailsJson.optInt("offer_type");
												String docId = detailsJson.optString("serializedDocid");
												offerIdTokens.add(offerIdToken);
												hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
												offerIds.add(offerId);
												hasOfferId |= !TextUtils.isEmpty(offerId);
												offerTypes.add(Integer.valueOf(offerType));
												hasOfferType |= offerType != 0;
												hasDocId |= !TextUtils.isEmpty(docId);
												docIds.add(docId);
											}
											productList = productParams;
											if (!skuDetailsTokens.isEmpty()) {
												bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}
											if (hasOfferIdToken) {
												bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
											}
											if (hasOfferId) {
												bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
											}
											if (hasOfferType) {
												bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
											}
											if (hasDocId) {
												bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
											}
											if (skus.size() > 1) {
												additionalSkus = new ArrayList<>(skus.size() - 1);
												additionalSkuTypes = new ArrayList<>(skus.size() - 1);
												for (int i = 1; i < skus.size(); i++) {
													additionalSkus.add(skus.get(i).b.optString("productId"));
													additionalSkuTypes.add(skus.get(i).b());
												}
												bundle.putStringArrayList("additionalSkus", additionalSkus);
												bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
											}
										} else {
											productList = productParams;
											additionalSkus = new ArrayList<>(productList.size() - 1);
											additionalSkuTypes = new ArrayList<>(productList.size() - 1);
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											ArrayList<String> offerIdTokens = new ArrayList<>();
											ArrayList<String> docIds = new ArrayList<>();
											if (productList.size() > 0) {
												throw null;
											}
											bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
											if (!skuDetailsTokens.isEmpty()) {
												bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}
											if (!docIds.isEmpty()) {
												bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
											}
											if (!additionalSkus.isEmpty()) {
												bundle.putStringArrayList("additionalSkus", additionalSkus);
												bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
											}
										}
										if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.n) {
											logger = client.f;
											result = com.android.billingclient.api.d_2.m;
											failureCode = 21;
											break fail;
										}
										boolean hasPackageName;
										if (!TextUtils.isEmpty(skuJson.optString("packageName"))) {
											bundle.putString("skuPackageName", skuJson.optString("packageName"));
											hasPackageName = true;
										} else {
											if (firstProduct != null) {
												throw null;
											}
											hasPackageName = false;
										}
										if (!TextUtils.isEmpty(null)) {
											bundle.putString("accountName", null);
										}
										Intent activityIntent = launchActivity.getIntent();
										if (activityIntent == null) {
											u_2.e("BillingClient", "Activity's intent is null.");
										} else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
											String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
											bundle.putString("proxyPackage", proxyPackage);
											try {
												bundle.putString("proxyPackageVersion",
														client.e_3.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
											} catch (PackageManager.NameNotFoundException e) {
												bundle.putString("proxyPackageVersion", "package not found");
											}
										}
										int apiVersion = client.q && !productList.isEmpty() ? 17 : client.o && hasPackageName ? 15 : client.l ? 9 : 6;
										callable = new BuyIntentExtraParamsCallable(client, apiVersion, skuId, skuType, params, bundle);
									} else {
										callable = new BuyIntentCallable(client, skuId, skuType);
									}
									Future future = client.i(callable, 5000L, null, handler);
									Exception timeoutError;
									timeout: {
										try {
											try {
												Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
												int responseCode = u_2.a("BillingClient", buyBundle);
												String debugMessage = u_2.c("BillingClient", buyBundle);
												if (responseCode != 0) {
													u_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
													result = new com.android.billingclient.api.c_2();
													result.a = responseCode;
													result.b = debugMessage;
													client.f.logFailure(BillingLogs.failureLog(3, 2, result));
													if (Thread.interrupted()) {
														break launch;
													}
													handler.post(new ResultRunnable(0, client, result));
													break launch;
												}
												Intent buyIntent = new Intent(launchActivity, ProxyBillingActivity.class);
												buyIntent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
												launchActivity.startActivity(buyIntent);
											} catch (TimeoutException e) {
												timeoutError = e;
												break timeout;
											} catch (CancellationException e) {
												timeoutError = e;
												break timeout;
											}
										} catch (Exception e) {
											u_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
											logger = client.f;
											result = com.android.billingclient.api.d_2.i;
											failureCode = 5;
											break fail;
										}
										result = com.android.billingclient.api.d_2.h;
										break launch;
									}
									u_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutError);
									logger = client.f;
									result = com.android.billingclient.api.d_2.j;
									failureCode = 4;
								}
								failureLog = BillingLogs.failureLog(failureCode, 2, result);
							} else {
								u_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
								logger = client.f;
								result = com.android.billingclient.api.d_2.n;
								failureLog = BillingLogs.failureLog(20, 2, result);
							}
						}
					}
					logger.logFailure(failureLog);
					if (!Thread.interrupted()) {
						handler.post(new ResultRunnable(0, client, result));
					}
				}

			} else {
				if(message.equals(""))
					message = getString(R.string.http_error);

				new AlertDialog.Builder(instance)
						.setTitle(R.string.infor)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, new BuyCoinsPopupDismissClick(this)).show();
			}
		}
	}


	public final class PurchaseResultTask extends AsyncTask<String, Void, String> {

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

			String public_coins_load_url = androidx.recyclerview.widget.n_2.e(map, "user_token", "", "user_tag", "")
					.append(AppUtil.getServerUrl(instance, "app1"))
					.append("/core/buy_coin_result.php").toString();

			response = HttpClient.requestJson(public_coins_load_url, map);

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

			if (progressDialog != null)
				progressDialog.dismiss();

			if(response == null) {
				AppUtil.showErrorMessage(Buy8Coins.this, getString(R.string.internet_nogood));
			} else {

				purchaseInProgress = false;

				if (success == 1) {

					try {
						int point_all = response.getInt("point_all");
						AppUtil.savePoint(point_all, instance);
						if (MainAsiaActivity.alive)
							MainAsiaActivity.updatePoint(point_all);
					} catch (Exception e) {
						e.printStackTrace();
					}


					if(isFinishing()) {
						Toast toast = Toast.makeText(Buy8Coins.this, "[" + getResources().getString(R.string.app_name) + "] \n" + getResources().getString(R.string.bill_pending_ok),Toast.LENGTH_LONG);
						toast.show();
					} else {

						new AlertDialog.Builder(instance)
								.setTitle(R.string.pay_ok)
								.setCancelable(false)
								.setMessage(message)
								.setPositiveButton(R.string.confirm,new BuyCoinsFinishClick(this)).show();
					}
				} else {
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

	public final class CoinProduct {
		public String productCode;
		public String productName;
		public int price;
		public int point;
		public SkuDetails skuDetails;
	}

}
