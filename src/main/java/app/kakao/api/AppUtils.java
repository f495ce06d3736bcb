/*
 * Gathers stateless helpers in one class that implements many callback interfaces, alongside
 * static utilities and constant tables. Its instance methods range from no-ops and fixed returns
 * to real work: parsing an AES-GCM-SIV key format, exporting an ad request and response as JSON,
 * turning a Date into epoch seconds, and creating Mac instances or sorted maps. The static methods
 * handle package lookup, date-time patterns, hex text, hashing and table sizing, redirect URIs and
 * resource lookup. There are no instance fields, so the only state is the public static constants.
 */
package app.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.o;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.a12;
import com.google.android.gms.internal.ads.ct;
import com.google.android.gms.internal.ads.cz0;
import com.google.android.gms.internal.ads.ek1;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.gy1;
import com.google.android.gms.internal.ads.h0_2;
import com.google.android.gms.internal.ads.hv1;
import com.google.android.gms.internal.ads.i4;
import com.google.android.gms.internal.ads.k52;
import com.google.android.gms.internal.ads.k_2;
import com.google.android.gms.internal.ads.ky1;
import com.google.android.gms.internal.ads.ly;
import com.google.android.gms.internal.ads.ly1;
import com.google.android.gms.internal.ads.mi0;
import com.google.android.gms.internal.ads.my1;
import com.google.android.gms.internal.ads.nj;
import com.google.android.gms.internal.ads.o32;
import com.google.android.gms.internal.ads.pj;
import com.google.android.gms.internal.ads.pk0;
import com.google.android.gms.internal.ads.qb0;
import com.google.android.gms.internal.ads.qu1;
import com.google.android.gms.internal.ads.rb0;
import com.google.android.gms.internal.ads.sl0;
import com.google.android.gms.internal.ads.su1;
import com.google.android.gms.internal.ads.t72;
import com.google.android.gms.internal.ads.ta_2;
import com.google.android.gms.internal.ads.ty0;
import com.google.android.gms.internal.ads.u62;
import com.google.android.gms.internal.ads.uz1;
import com.google.android.gms.internal.ads.vk0;
import com.google.android.gms.internal.ads.x02;
import com.google.android.gms.internal.measurement.g6_2;

import h3.u_2;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import javax.crypto.Mac;

import kr.valdera.an.R;

import org.json.JSONException;
import org.json.JSONObject;

import w3.i0_2;

import x7.u2_2;

import y2.m_2;

/**
 * Both constructors leave the object empty, so the static instances below behave identically and
 * differ only by identity.
 */
public class AppUtils implements ud.j_2, k52, vk0, uz1, g6_2, com.google.gson.internal.i_2, m_2, i4, ly, ct {

    public static final AppUtils INSTANCE_A = new AppUtils();
    public static final AppUtils INSTANCE_B = new AppUtils();
    public static final pj ZERO_HASH_PARAMS = new pj(0);

    public static final AppUtils INSTANCE_C = new AppUtils();

    public static final rb0 ONE_FACTORY = new rb0(1);
    public static final rb0 TWO_FACTORY = new rb0(2);
    public static final qb0 FOUR_FACTORY = new qb0(4);
    public static final pk0 THREE_FACTORY = new pk0(3);
    public static final sl0 THREE_FACTORY_SL = new sl0(3);

    public static final ek1 SHARED_LOCK = new ek1();

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final AppUtils SENTINEL_A = new AppUtils();
    public static final AppUtils SENTINEL_B = new AppUtils();

    public static final AppUtils SENTINEL_C = new AppUtils();


    public AppUtils() {
    }

    /**
     * The int argument is ignored.
     */
    public AppUtils(int i) {
    }

    /**
     * Ignores source and always reports -1; c below stores nothing, so this never changes.
     */
    @Override
    public long b(k_2 source) {
        return -1;
    }

    @Override
    public void c(long value) {
    }

    /**
     * Accepts only the exact AesGcmSivKey type URL, then parses keyFormat.c into o32. It requires
     * version 0 and a 16- or 32-byte key, and builds ly1 from that size and the variant from
     * keyFormat.e; the builder also receives the key bytes through ta_2.f and keyFormat.f. A
     * 24-byte key, for example, fails with "Invalid key size 24". A wrong URL throws
     * IllegalArgumentException before the try, and only t72 is turned into "Parsing AesGcmSivKey
     * failed".
     */
    @Override
    public h_2 g(a12 serialized) throws GeneralSecurityException {
        x02 keyFormat = (x02) serialized;
        if (!keyFormat.a.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
        }
        try {
            o32 keyProto = o32.A(keyFormat.c, u62.c);
            if (keyProto.x() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            int keySizeBytes = keyProto.B().f();
            if (keySizeBytes != 16 && keySizeBytes != 32) {
                throw new InvalidAlgorithmParameterException(String.format(
                        "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                        keySizeBytes));
            }
            Integer keySize = Integer.valueOf(keySizeBytes);
            ky1 variant = my1.a(keyFormat.e);
            if (keySize == null) {
                throw new GeneralSecurityException("Key size is not set");
            }

            ly1 parameters = new ly1(keySize, variant);
            gy1 builder = new gy1();
            builder.a = parameters;
            builder.b = ta_2.f(keyProto.B().b());
            builder.c = keyFormat.f;
            return builder.a();
        } catch (t72 e) {
            throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
        }
    }

    /**
     * Always throws IllegalStateException, so this overload never yields a value.
     */
    @Override
    public Object zza() {
        throw new IllegalStateException();
    }

    /**
     * target must be an mi0; any other type fails with ClassCastException before zzj runs.
     */
    @Override
    public void zza(Object target) {
        ((mi0) target).zzj();
    }

    @Override
    public h0_2 zze() {
        return new g0_2(-9223372036854775807L, 0L);
    }

    /**
     * A null provider searches the installed providers; otherwise only the given one is asked.
     * NoSuchAlgorithmException goes to the caller.
     */
    @Override
    public Object e(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
    }

    @Override
    public void f(String message, Throwable error) {
    }


    @Override
    public void h(Throwable error, String message, float value) {
    }


    /**
     * Returns a new, empty, raw TreeMap on each call, so keys put into it must be mutually
     * comparable by natural order.
     */
    @Override
    public Object j() {
        return new TreeMap();
    }


    /**
     * Builds {"request": {...}, "response": {...}, "flags": ...} from a ty0. The request URL and
     * POST body are added only when the value read for nj.Y7 is Boolean true, and headers pass
     * through zzay.zzb().j first. JSONObject.put removes the key for a null value, so null fields
     * are left out rather than written as null.
     */
    @Override
    public JSONObject a(Object value) throws JSONException {
        ty0 adResult = (ty0) value;
        JSONObject result = new JSONObject();
        JSONObject requestJson = new JSONObject();
        JSONObject responseJson = new JSONObject();
        if (((Boolean) zzba.zzc().a(nj.Y7)).booleanValue()) {
            requestJson.put("ad_request_url", adResult.c.f);
            requestJson.put("ad_request_post_body", adResult.c.c);
        }
        requestJson.put("base_url", adResult.c.b);
        requestJson.put("signals", adResult.b);
        cz0 adResponse = adResult.a;
        responseJson.put("body", adResponse.c);
        responseJson.put("headers", zzay.zzb().j(adResponse.b));
        responseJson.put("response_code", adResponse.a);
        responseJson.put("latency", adResponse.d);
        result.put("request", requestJson);
        result.put("response", responseJson);
        result.put("flags", adResult.c.h);
        return result;
    }

    /**
     * Integer division by 1000 truncates toward zero: 1500 ms gives "1", and -1500 ms gives "-1",
     * not "-2". value must be a Date.
     */
    @Override
    public Object d(Object value) {
        Date date = (Date) value;
        nc.f_2.g("value", date);
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * Collects the package names of services that answer the Custom Tabs service action, skipping
     * entries without serviceInfo. It returns the first one found in candidateSet, in the order
     * the package manager listed them, or null if none is found. The order of CUSTOM_TABS_PACKAGES
     * therefore does not rank the candidates.
     */
    public static final String findCustomTabsPackage() {
        Context context = u_2.a();
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        nc.f_2.e("context.packageManager.queryIntentServices(serviceIntent, 0)", queryIntentServices);
        List<String> queryServicesPkgs = new ArrayList<>();
        for (ResolveInfo resolveInfo : queryIntentServices) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo != null) {
                queryServicesPkgs.add(serviceInfo.packageName);
            }
        }
        String[] candidates = CUSTOM_TABS_PACKAGES;
        // tableSizeFor(3) gives 5, which holds three names under the default 0.75 load factor
        // without resizing.
        Set candidateSet = new HashSet(tableSizeFor(3));
        fc.b_2.p(candidateSet, candidates);
        for (String queryServicesPkg : queryServicesPkgs) {
            if (candidateSet.contains(queryServicesPkg)) {
                return queryServicesPkg;
            }
        }
        return null;
    }

    public static final String[] CUSTOM_TABS_PACKAGES = {
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
    };

    /**
     * Style numbers 0 to 3 match java.text.DateFormat's FULL, LONG, MEDIUM and SHORT. The date
     * pattern, a space and the time pattern are joined, with time styles 0 and 1 sharing one
     * pattern; for example (2, 3) gives "MMM d, yyyy h:mm a". Locale.US fixes English month and
     * day names. Any other style throws, and the date style is checked first. Each call returns a
     * new SimpleDateFormat, which is not thread-safe.
     */
    public static SimpleDateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder formatBuilder = new StringBuilder();
        String datePattern;
        switch (dateStyle) {
            case 0:
                datePattern = "EEEE, MMMM d, yyyy";
                break;
            case 1:
                datePattern = "MMMM d, yyyy";
                break;
            case 2:
                datePattern = "MMM d, yyyy";
                break;
            case 3:
                datePattern = "M/d/yy";
                break;
            default:
                throw new IllegalArgumentException(k.g_2.a("Unknown DateFormat style: ", dateStyle));
        }
        formatBuilder.append(datePattern);
        formatBuilder.append(" ");

        String timePattern;
        switch (timeStyle) {
            case 0:
            case 1:
                timePattern = "h:mm:ss a z";
                break;
            case 2:
                timePattern = "h:mm:ss a";
                break;
            case 3:
                timePattern = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException(k.g_2.a("Unknown DateFormat style: ", timeStyle));
        }
        formatBuilder.append(timePattern);
        String output = formatBuilder.toString();
        return new SimpleDateFormat(output, Locale.US);
    }

    /**
     * Returns null instead of throwing when activity or its window is null, or when any Exception
     * occurs while reaching the root view.
     */
    public static final View getRootView2(Activity activity) {
        try {
            if (activity == null) {
                return null;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }
            View root = window.getDecorView().getRootView();
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null only for Integer.MIN_VALUE; any other value comes back boxed, e.g. 0 gives 0.
     */
    public static final Integer boxIfNotMinValue(int i) {
        Integer boxed = i;
        return (boxed.intValue() != Integer.MIN_VALUE ? 1 : 0) != 0 ? boxed : null;
    }

    public static final String resolveRedirectUri(String developerDefinedRedirectURI) {
        nc.f_2.f("developerDefinedRedirectURI", developerDefinedRedirectURI);
        String AUTHORITY = "cct.";
        String FACEBOOK_REDIRECT_URI_PREFIX = "fbconnect://".concat(AUTHORITY);
        Context context = u_2.a();
        if (i0_2.a(context, developerDefinedRedirectURI)) {
            return developerDefinedRedirectURI;
        }
        String facebookRedirectUri = FACEBOOK_REDIRECT_URI_PREFIX + u_2.a().getPackageName();
        Context context2 = u_2.a();
        if (i0_2.a(context2, facebookRedirectUri)) {
            return FACEBOOK_REDIRECT_URI_PREFIX + u_2.a().getPackageName();
        }
        return "";
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, into a builder sized exactly
     * twice the length. The & 255 mask maps a negative byte into 0 to 255: byte -1 becomes 255 and
     * gives "ff". Without the mask, -1 >> 4 stays -1 and charAt would throw.
     */
    public static String bytesToHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder builder = new StringBuilder(length + length);
        for (byte b : bytes) {
            int unsigned = b & 255;
            builder.append("0123456789abcdef".charAt(unsigned >> 4));
            builder.append("0123456789abcdef".charAt(unsigned & 15));
        }
        return builder.toString();
    }

    /**
     * Yields the same text as bytesToHex. For a Byte argument, %x prints a negative value in its
     * unsigned 8-bit form, so -1 gives "ff", and %02x pads 10 to "0a". An empty array gives the
     * empty string.
     */
    public static final String formatBytesAsHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (byte b : bytes) {
            String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
            nc.f_2.e("java.lang.String.format(format, *args)", format);
            buffer.append(format);
        }
        String hex = buffer.toString();
        nc.f_2.e("sb.toString()", hex);
        return hex;
    }

    /**
     * True when both references are the same, including both null; otherwise obj1.equals alone
     * decides, so (null, "a") and ("a", null) both give false.
     */
    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        if (obj1 != obj2) {
            return obj1 != null && obj1.equals(obj2);
        }
        return true;
    }

    /**
     * int multiplication and rotation wrap modulo 2^32, so every input is valid and the casts
     * change nothing; 0 always maps to 0.
     */
    public static int mixHash(int i) {
        return (int) (Integer.rotateLeft((int) (i * -862048943), 15) * 461845907);
    }

    /**
     * Picks a hash table capacity that holds expectedSize entries under a 0.75 load factor. Sizes
     * 0 to 2 add one (2 gives 3). Sizes below 2^30 become expectedSize / 0.75 + 1, truncated, so 3
     * gives 5 and 12 gives 17. Larger sizes cap at Integer.MAX_VALUE, and negative input comes
     * back unchanged.
     */
    public static final int tableSizeFor(int expectedSize) {
        if (expectedSize >= 0) {
            return expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int) (((float) expectedSize) / 0.75f + 1.0f) : Integer.MAX_VALUE;
        }
        return expectedSize;
    }

    /**
     * Holds 13 entries: the platform attributes sit at the marked indices 0 and 1, and the card
     * attributes run from cardBackgroundColor at 2 to contentPaddingTop at 12. Inserting or moving
     * an entry shifts every later index.
     */
    public static final int[] CARD_VIEW_ATTRS = {
            // 0
            android.R.attr.minWidth,
            // 1
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop,
    };

    /**
     * Asks for a charset named "BASE64". When the runtime has none, getBytes throws
     * UnsupportedEncodingException and the bytes come from the platform default charset instead.
     */
    public static byte[] getBase64Bytes(String input) {
        o.e("Input", input);
        try {
            return input.getBytes("BASE64");
        } catch (UnsupportedEncodingException e) {
            return input.getBytes();
        }
    }

    /**
     * Treats keys and values as parallel arrays and scans only up to the shorter length. The first
     * match wins, and a null key matches a null entry. null comes back both when nothing matches
     * and when the matched value is null. For example, key "b" with keys {"a","b","b"} and values
     * {"1","2"} gives "2".
     */
    public static String lookupMapped(String key, String[] keys, String[] values) {
        int length = Math.min(keys.length, values.length);
        for (int i = 0; i < length; i++) {
            if ((key == null && keys[i] == null) || (key != null && key.equals(keys[i]))) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * executor.getClass() makes a null executor fail at once with NullPointerException.
     * qu1.INSTANCE is returned as it is; each call with any other executor wraps it in a new hv1
     * with storeApi.
     */
    public static Executor wrapExecutor(Executor executor, su1 storeApi) {
        executor.getClass();
        return executor == qu1.INSTANCE ? executor : new hv1(executor, storeApi);
    }

    /**
     * A null or empty appName is replaced by u2_2.a(context). getIdentifier returns 0 when that
     * package has no string named google_app_id, and that case, like NotFoundException, yields
     * null.
     */
    public static String getGoogleAppId(Context context, String appName) {
        c7.i_2.h(context);
        Resources resources = context.getResources();
        if (TextUtils.isEmpty(appName)) {
            appName = u2_2.a(context);
        }
        int identifier = resources.getIdentifier("google_app_id", "string", appName);
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }


    /**
     * Has 33 entries, as does RESERVED_PARAM_PREFIXES, and the two line up by index: ad_click
     * pairs with _ac, and error at 16 pairs with _err. They can therefore act as keys and values
     * for lookupMapped. "_cmp" appears twice in the other array, at 15 and 32, so a reverse lookup
     * of "_cmp" finds ga_campaign first.
     */
    public static final String[] FIREBASE_EVENT_NAMES = {
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_query",
            "ad_reward",
            "adunit_exposure",
            "app_clear_data",
            "app_exception",
            "app_remove",
            "app_store_refund",
            "app_store_subscription_cancel",
            "app_store_subscription_convert",
            "app_store_subscription_renew",
            "app_upgrade",
            "app_update",
            "ga_campaign",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "session_start",
            "session_start_with_rollout",
            "user_engagement",
            "ad_impression",
            "screen_view",
            "ga_extra_parameter",
            "app_background",
            "firebase_campaign"
    };

    public static final String[] AD_IMPRESSION_EVENTS = {
            "ad_impression"
    };

    public static final String[] RESERVED_PARAM_PREFIXES = {
            "_aa",
            "_ac",
            "_xa",
            "_aq",
            "_ar",
            "_xu",
            "_cd",
            "_ae",
            "_ui",
            "app_store_refund",
            "app_store_subscription_cancel",
            "app_store_subscription_convert",
            "app_store_subscription_renew",
            "_ug",
            "_au",
            "_cmp",
            "_err",
            "_f",
            "_v",
            "_iap",
            "_nd",
            "_nf",
            "_no",
            "_nr",
            "_ou",
            "_s",
            "_ssr",
            "_e",
            "_ai",
            "_vs",
            "_ep",
            "_ab",
            "_cmp",
    };

    /**
     * These public arrays stay writable, so changing an element changes it for every reader.
     */
    public static final String[] ECOMMERCE_EVENT_NAMES = {
            "purchase",
            "refund",
            "add_payment_info",
            "add_shipping_info",
            "add_to_cart",
            "add_to_wishlist",
            "begin_checkout",
            "remove_from_cart",
            "select_item",
            "select_promotion",
            "view_cart",
            "view_item",
            "view_item_list",
            "view_promotion",
            "ecommerce_purchase",
            "purchase_refund",
            "set_checkout_option",
            "checkout_progress",
            "select_content",
            "view_search_results"
    };
}
