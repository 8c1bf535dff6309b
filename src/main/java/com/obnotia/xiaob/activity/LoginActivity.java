/*
 * Handles sign-in and sends the user to the forgot-password, register or main screens. On start it
 * checks for updates, registers itself with the application's activity container and fills in the
 * last saved account. Pressing login shows a waiting dialog, checks that both fields are filled,
 * and sends the account with an MD5 hash of the password to LoginUtil. On success it initializes
 * the messaging SDK, saves the account and a user ID to shared preferences, removes any saved
 * password and opens the main screen; on failure it shows an error message chosen by the error
 * code.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.im.SDKhelper;
import com.obnotia.xiaob.login.LoginUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.umeng.update.UmengUpdateAgent;
import com.uns.util.MD5;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText account,password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		UmengUpdateAgent.update(this);//检查更新
		XiaoBApplication.addActivity(LoginActivity.this);//把Activity加入容器
		init();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	private void init() {
		findViewById(R.id.forgetpassword).setOnClickListener(this);
		findViewById(R.id.toLogin).setOnClickListener(this);
		findViewById(R.id.to_regist).setOnClickListener(this);
		//读取用户存在本地的账号
		account=(EditText) findViewById(R.id.account);
		password=(EditText) findViewById(R.id.password);
		// The same "userInfo" preferences are written after a successful login, so the field shows
		// the last account that signed in.
		SharedPreferences sp=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		if (sp.getString("account", null)!=null) {
			account.setText(sp.getString("account", null));
		}



	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpassword://忘记密码跳转
			ActivityJump.jumpActivity(LoginActivity.this, ForgetpasswordActivity.class);
			break;
		case R.id.to_regist://注册 跳转
			ActivityJump.jumpActivity(LoginActivity.this, RegistActivity.class);
			break;
		case R.id.toLogin://登录按钮
			// The dialog is shown before validation, so each early return below must hide it
			// again.
			ShowDialog.showWaitting(LoginActivity.this);
			if (TextUtils.isEmpty(account.getText())) {
				Toast.makeText(LoginActivity.this, "账户名不能为空", Toast.LENGTH_SHORT).show();
				ShowDialog.hideWaitting();
				return;
			}
			if (TextUtils.isEmpty(password.getText())) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				ShowDialog.hideWaitting();
				return;
			}
			final String acc=account.getText().toString();
			final String pass=password.getText().toString();
			// Only the MD5 hash of the password is sent; the plain text never leaves this method.
			new LoginUtil().login(acc, MD5.MD52String(pass),new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// Web.getgUserID is read only in this branch, after a successful login.
					if (isSuccess){
						SDKhelper.getInstance().initSDK(XiaoBApplication.getApplication());
						//存储账号到本地，密码不保存
						SharedPreferences sp=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit=sp.edit();
						edit.putString("account", acc);
						// Removes any password left in the preferences, so only the account name
						// stays on the device.
						edit.remove("password");
						// Stores the text "02" followed by the global user ID as UserID.
						edit.putString("UserID", "02" + Web.getgUserID());
						//提交
						edit.commit();
						ActivityJump.jumpActivity(LoginActivity.this, MainActivity.class);
						ShowDialog.hideWaitting();
					}else {
						ShowDialog.hideWaitting();
						// Error code -3 is reported as a wrong user name or password; every other
						// failure is reported as a network error.
						if (errorCode == -3) {
							Toast.makeText(LoginActivity.this, "用户名密码错误", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			break;

		default:
			break;
		}
	}

}
