/*
 * Shows a titled page with a back control that closes it, and hosts a PointHistoryFragment in its
 * fragment container. While this screen is in the foreground it sets the shared
 * MainAsiaActivity.reloadPending flag to true, and it clears the flag again when paused.
 */
package kr.valdera.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;
import app.friends.PointHistoryFragment;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

public class Point8HistoryActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_point_ac);

        ((TextView) findViewById(R.id.txt_page_title)).setText(R.string.buy_load_history); // 결제

        ((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Point8HistoryActivity.this.finish();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        Fragment fr = fm.findFragmentById(R.id.fragmentContainer);
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so a new one is added only when none is found; adding unconditionally would stack a
        // second copy.
        if (fr == null) {
            fr = new PointHistoryFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fr, null).commit();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared here and set in onResume, so the flag is true only while this screen is resumed.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }


}
