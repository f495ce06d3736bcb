/*
 * Second click handler that opens Profile8View for the spin-check task's user number, passing it
 * as the view_user extra.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.view.View;

public final class CoinFreeSpinProfileClickB implements View.OnClickListener {
    public final CoinFreeSpin.CheckSpinTask owner;

    public CoinFreeSpinProfileClickB(CoinFreeSpin.CheckSpinTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(CoinFreeSpin.instance, Profile8View.class);
        // The number is read at click time, not when the listener is created.
        intent.putExtra("view_user", owner.todayUserSno);
        CoinFreeSpin.instance.startActivity(intent);
    }
}
