package retriever;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success of Check8SMS's SMS retriever start: the retriever now waits up to five minutes for the
 * code message, which SmsRelayReceiver passes on to the screen.
 */
public final class RetrieverTaskListener implements OnSuccessListener<Void> {
    @Override
    public final void onSuccess(Void result) {
        Log.d("Check8SMS", "SMS retriever started");
    }
}
