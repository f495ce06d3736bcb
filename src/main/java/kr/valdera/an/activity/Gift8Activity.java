/*
 * Opens a portrait screen that slides up over the current one and hosts a GiftFragment. The
 * fragment receives the to_user_sno and to_bang_sno intent extras as its arguments. The close
 * image finishes the screen with a slide-down exit.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.friends.GiftFragment;
import base.BaseActivity;

import kr.valdera.an.R;

public class Gift8Activity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_gift_ac);
		
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch(Exception e){
		}
		
		// Slides this screen up over an unchanged previous screen; the close handler reverses it
		// with s_down.
		overridePendingTransition(R.anim.s_up, R.anim.e_none);
		
		ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.e_none, R.anim.s_down);
			}
		});

		Intent intent = getIntent();		
		// Either extra may be null, and it is passed to the fragment unchanged.
		String toUserSno = intent.getStringExtra("to_user_sno");
		String toBangSno = intent.getStringExtra("to_bang_sno");

		FragmentManager m = this.getSupportFragmentManager();
		Fragment f = m.findFragmentById(R.id.fragmentContainer);
		// After a recreation the restored fragment is already in the container, so a new one is
		// added only on the first creation, avoiding a duplicate.
		if (f == null) {
			f = new GiftFragment();

			Bundle extra = new Bundle();
			extra.putString("to_user_sno",toUserSno);
			extra.putString("to_bang_sno",toBangSno);
			f.setArguments(extra);

			androidx.fragment.app.FragmentTransaction ft = m.beginTransaction();
			ft.add(R.id.fragmentContainer, f, null);
			ft.commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
