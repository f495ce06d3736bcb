package callback;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure of Check8SMS's SMS retriever start (e.g. no Play services): the code is then typed in
 * by hand, so this only logs.
 */
public final class RetrieverTaskCallback implements OnFailureListener {
    @Override
    public final void onFailure(Exception e) {
        Log.w("Check8SMS", "SMS retriever not started", e);
    }
}
