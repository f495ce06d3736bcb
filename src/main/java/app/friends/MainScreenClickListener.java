package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class MainScreenClickListener implements DialogInterface.OnClickListener {

    public MainScreenClickListener () {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Runs exit preparation on UserGridFragment's host activity first, then finishes the app.
        AppUtil.logout(UserGridFragment.hostActivity);
        MainAsiaActivity.finishApp();
	}

}
