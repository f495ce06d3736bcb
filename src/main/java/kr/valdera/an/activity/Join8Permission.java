/*
 * First-run screen where one button records consent and asks the system for the listed
 * permissions, then moves on to Login8Sns. On Android 6.0 and later the move happens in the
 * permission callback once the request returns. Below that it happens straight from the click.
 */
package kr.valdera.an.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import base.BaseActivity;

import kr.valdera.an.R;

public class Join8Permission extends BaseActivity {
	/**
	 * Requested together in one call with request code 1902; the callback acts only on that code.
	 */
	public static final String[] permissions = {
		"android.permission.INTERNET",
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.ACCESS_COARSE_LOCATION",
		"android.permission.ACCESS_NETWORK_STATE",
		"android.permission.CHANGE_WIFI_STATE",
		"android.permission.ACCESS_WIFI_STATE",
		"android.permission.POST_NOTIFICATIONS"
	};

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1902 must match the code passed to requestPermissions in the button handler, or the
		// screen never advances after the system dialog.
		if (requestCode == 1902) {
			// 결과와 상관없이 다음 화면으로 진행한다.
			for (int i = 0; i < permissions.length; i++) {
				int result = grantResults[i];
			}
			Intent intent = new Intent(this, Login8Sns.class);
			startActivity(intent); finish(); overridePendingTransition(R.anim.f_in, R.anim.f_out);
		}
	}

	@Override
	public final void onBackPressed() { finish(); }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_permission_check);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}
		((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 동의하면 설정 파일에 기록한다.
				SharedPreferences tuser = getSharedPreferences("valdera_permit", Context.MODE_PRIVATE);
				SharedPreferences.Editor win = tuser.edit();
				// Committed synchronously before the request, so the "Y" flag is stored even if
				// the user then denies every permission.
				win.putString("permit", "Y");
				win.commit();
				// Android 6.0 이상인 경우 권한 체크
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(permissions, 1902);
				} else {
					// Android 6.0 미만은 처리하지 않고 패스
					Intent intent = new Intent(Join8Permission.this, Login8Sns.class);
					startActivity(intent); finish(); overridePendingTransition(R.anim.f_in, R.anim.f_out);
				}
			}
		});
	}

	@Override
	public final void onDestroy() { super.onDestroy(); }
}
