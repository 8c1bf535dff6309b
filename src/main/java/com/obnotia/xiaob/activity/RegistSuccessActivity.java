/*
 * Finishes registration by logging in with the account name saved by RegistActivity and the
 * password passed in the intent, hashed with MD5 as it was at registration. A successful login
 * initializes SDKhelper, stores the user id prefixed with "02" under UserID in the same
 * preferences, and opens MainActivity; a failure shows a toast.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.im.SDKhelper;
import com.obnotia.xiaob.login.LoginUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.uns.util.MD5;

public class RegistSuccessActivity extends Activity {

	private String account,password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registsuccess);
		XiaoBApplication.addActivity(this);
		init();
	}

	private void init() {
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// This is null if nothing was saved under "account", and login is then attempted with a
		// null name.
		account=sharedPreferences.getString("account", null);
		password=getIntent().getStringExtra("password");
		findViewById(R.id.toMain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				new LoginUtil().login(account, MD5.MD52String(password), new OnResultListener() {
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {	
							SDKhelper.getInstance().initSDK(XiaoBApplication.getApplication());
							// The value is stored as "02" followed by the id, so an id of 123 is
							// stored as 02123.
							sharedPreferences.edit().putString("UserID", "02" + Web.getgUserID()).commit();
							ActivityJump.jumpActivity(RegistSuccessActivity.this, MainActivity.class);
						}else {
							Toast.makeText(RegistSuccessActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
}
