/*
 * Password reset screen in two steps. The code button checks the phone number, starts a 60-second
 * countdown on itself and asks ChcodeUtil for a verification code. The reset button checks every
 * field and sends the phone number, the code and the MD5 of the new password to ResetPasswordUtil.
 * The countdown and the click handler share the time field, and the activity registers itself with
 * XiaoBApplication when created.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.chcode.ChcodeUtil;
import com.obnotia.xiaob.resetPassword.ResetPasswordUtil;
import com.obnotia.xiaob.util.Checker;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.uns.util.MD5;

public class ForgetpasswordActivity extends Activity implements View.OnClickListener {
	private EditText phone,chcode,password1,password2;
	String return_chcode;
	private Button getchcode;
	/**
	 * Seconds left before the code button works again; set back to 60 on each accepted request.
	 */
	private int time=60;
	
	/**
	 * Posted on the button once a second. Each run decrements first and then shows the value:
	 * starting from 60 the button reads 59 after one second, and after the sixtieth run time is 0
	 * and the button is recoloured and clickable again.
	 */
	private Runnable run=new Runnable() {
		@Override
		public void run() {
			time--;
			getchcode.setText(String.valueOf(time));
			if (time>0) {
				getchcode.postDelayed(this, 1000);
			}else {
				getchcode.setText("验证");
				getchcode.setBackgroundColor(getResources().getColor(R.color.blue));
				getchcode.setClickable(true);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		XiaoBApplication.addActivity(this);
		init();
	}
	private void init(){
		((TextView) findViewById(R.id.title)).setText("重设密码");
		findViewById(R.id.back).setOnClickListener(this);
		phone=(EditText) findViewById(R.id.phone);
		chcode =(EditText) findViewById(R.id.chcode);
		password1=(EditText) findViewById(R.id.password1);
		password2=(EditText) findViewById(R.id.password2);
		getchcode=(Button) findViewById(R.id.getchcode);
		getchcode.setOnClickListener(this);
		findViewById(R.id.toreset).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getchcode:
			if(Checker.checkTelNum(phone.getText().toString())){
				getchcode.setBackgroundColor(getResources().getColor(R.color.button_gray));
				// Blocking clicks stops a second countdown from being posted while one is already
				// running.
				getchcode.setClickable(false);
				time=60;
				getchcode.setText(String.valueOf(time));
				getchcode.postDelayed(run, 1000);
				long phonenumber=Long.parseLong(phone.getText().toString());
				// Computed in long arithmetic. An 11-digit number times this constant exceeds
				// Long.MAX_VALUE, so the product wraps, and the wrapped value is what gets sent.
				long namecode=phonenumber*4294967295l;
				new ChcodeUtil().getChcode(phonenumber, 1, namecode, new OnResultListener() {
					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							// Keeps the returned code. On failure obj is shown as the message.
							return_chcode=(String) obj;
						} else {
							Toast.makeText(ForgetpasswordActivity.this,(String)obj, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.toreset:
			String s_phone=phone.getText().toString();
			String s_chcode=chcode.getText().toString();
			String s_password1=password1.getText().toString();
			String s_password2=password2.getText().toString();
			// The checks run in this order and stop at the first failure: phone format, empty
			// code, empty new password, then mismatch. An empty confirmation only fails the
			// mismatch check.
			if(!Checker.checkTelNum(s_phone)){
				Toast.makeText(this ,"手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(s_chcode)){
				Toast.makeText(this ,"验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(s_password1)){
				Toast.makeText(this ,"新密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(!s_password1.equals(s_password2)){
				Toast.makeText(this ,"两次密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				long num=Long.parseLong(s_phone);
				// Only the MD5 string of the new password is sent. On success the screen closes;
				// any failure shows one fixed message and ignores errorCode and obj.
				new ResetPasswordUtil().resetPassword(num, s_chcode, MD5.MD52String(s_password1), new OnResultListener() {
					
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if(isSuccess){
							finish();
						}else {
							Toast.makeText(ForgetpasswordActivity.this, "重置密码失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			break;
		}
	}
}
