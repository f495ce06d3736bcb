/*
 * Click handler that opens Profile8View for the user number held by the spin-check task, passing
 * that number as the view_user extra.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.view.View;

public final class CoinFreeSpinProfileClick implements View.OnClickListener {
    public final CoinFreeSpin.CheckSpinTask owner;

    public CoinFreeSpinProfileClick(CoinFreeSpin.CheckSpinTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(CoinFreeSpin.instance, Profile8View.class);
        // The number is read at click time, so it reflects the task's field when the user taps.
        intent.putExtra("view_user", owner.todayUserSno);
        CoinFreeSpin.instance.startActivity(intent);
    }
}
