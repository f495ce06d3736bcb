/*
 * Updates the device's Firebase Cloud Messaging topic subscriptions from stored user preferences
 * on a background thread, then records on the UI thread that this app version has run the task.
 * doInBackground reads sex, country and payment state through AppUtil.getPref and subscribes to
 * the matching topic in each group while unsubscribing from the others. Running it again after a
 * preference changes therefore moves the device between topics. onPostExecute ignores the
 * background result and only writes a per-version flag.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TopicSubscribeTask extends AsyncTask {

    public final Context context;

    public TopicSubscribeTask(Context c) {
        context = c;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] values) {
        final Context context = TopicSubscribeTask.this.context;
        // Any non-empty user_pay_prime counts as paying; only the empty string selects the payoff
        // topics.
        String user_pay_prime = AppUtil.getPref(context, "user_pay_prime");
        // Subscribe to the topics matching the user's sex, country and payment state; unsubscribe from the others
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // The M and F blocks are separate ifs but can never both run; any other sex value,
        // including empty, leaves only the "all" subscription and changes nothing else.
        if (AppUtil.getPref(context, "user_sex").equals("M")) {
            FirebaseMessaging.getInstance().subscribeToTopic("male");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("female");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("female_payon");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("female_payoff"); //남자 입장에서 보면 여자 무료와 여자 유료
            // Only the exact code KR selects the kr topics; every other country value falls into
            // the ex group.
            if (AppUtil.getPref(context, "user_country").equals("KR")) {
                FirebaseMessaging.getInstance().subscribeToTopic("male_kr");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex_payon");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex_payoff");
                // Example: a male in KR with user_pay_prime "abc" ends up in all, male, male_kr
                // and male_kr_payon, and is unsubscribed from every female and male_ex topic.
                if (!user_pay_prime.equals("")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("male_kr_payon");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr_payoff");
                } else {
                    FirebaseMessaging.getInstance().subscribeToTopic("male_kr_payoff");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr_payon");
                }
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("male_ex");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr_payon");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr_payoff");
                if (!user_pay_prime.equals("")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("male_ex_payon");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex_payoff");
                } else {
                    FirebaseMessaging.getInstance().subscribeToTopic("male_ex_payoff");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex_payon");
                }
            }
        }
        // A female user is removed from all seven male topics, then placed in exactly one of the
        // two female payment topics.
        if (AppUtil.getPref(context, "user_sex").equals("F")) {
            FirebaseMessaging.getInstance().subscribeToTopic("female");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr_payon");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male_kr_payoff");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex_payon");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("male_ex_payoff");
            if (!user_pay_prime.equals("")) {
                FirebaseMessaging.getInstance().subscribeToTopic("female_payon");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("female_payoff");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("female_payoff");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("female_payon");
            }
        }

        // Returns null; onPostExecute does not read the result.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        final Context context = TopicSubscribeTask.this.context;
        // Holds the versionName, not the numeric version code; if the package lookup fails it
        // stays empty and the flag key below becomes just "first_".
        String versionCode = "";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences this_pref3 = context.getSharedPreferences("valdera_first", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this_pref3.edit();
        // Writes, for example, "first_1.2" = true to the private "valdera_first" file. commit
        // blocks the UI thread until it is written.
        editor.putBoolean("first_" + versionCode, true);
        editor.commit();
    }

}
