/*
 * Registers a new account. The user requests a verification code for a checked phone number, fills
 * in the form, and submits it through RegistUtil, which receives the password as its MD5 hash.
 * Requesting a code disables the button and starts a 60-second countdown driven by the run
 * Runnable, which reposts itself on the button each second until it re-enables it. The apartment
 * type comes from a single-choice dialog and is kept as a 1-based number. On success the account
 * name is saved to the userInfo preferences and the plain password is handed to
 * RegistSuccessActivity for its login.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.obnotia.xiaob.regist.RegistUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.Checker;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.uns.util.MD5;

public class RegistActivity extends Activity implements View.OnClickListener{

	private EditText et_account,et_password,et_company,et_city,et_cooperationname;
	private TextView hotiltype;
	private String return_chcode;//接受验证码
	/**
	 * Seconds left in the countdown; it is reset to 60 on every code request.
	 */
	private int time = 60;
	/**
	 * This is a 1-based position in hotiltype_array, and it stays 1 if the dialog is never opened.
	 */
	private int selecthotiltype=1;
	private EditText chcode;
	private Button getchcode;//获取验证码
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			// The value is decremented before it is displayed, so the first tick after one second
			// shows 59, and the 60th tick shows 0 and then restores the button.
			time--;
			getchcode.setText(time+"");
			if (time>0) {
				getchcode.postDelayed(run, 1000);
				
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
		setContentView(R.layout.activity_regist);
		XiaoBApplication.addActivity(this);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("账户注册");
		findViewById(R.id.toregist).setOnClickListener(this);
		findViewById(R.id.registTologin).setOnClickListener(this);
		findViewById(R.id.selecthotiltype).setOnClickListener(this);
		
		hotiltype=(TextView) findViewById(R.id.hotiltype);
		et_account=(EditText) findViewById(R.id.account);
		et_password=(EditText) findViewById(R.id.password);
		et_company=(EditText) findViewById(R.id.company);
		et_city=(EditText)findViewById(R.id.city);
		et_cooperationname=(EditText)findViewById(R.id.cooperationname);
		getchcode=(Button)findViewById(R.id.getchcode);
		getchcode.setOnClickListener(this);
		chcode=(EditText) findViewById(R.id.chcode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getchcode://获取验证码
			// An invalid number stops here, before the button is disabled or the countdown
			// started.
			if(!Checker.checkTelNum(et_account.getText().toString())){
				Toast.makeText(RegistActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			
			getchcode.setBackgroundColor(getResources().getColor(R.color.button_gray));
			getchcode.setClickable(false);
			time = 60;
			getchcode.setText(time+"");
			getchcode.postDelayed(run, 1000);
			
			long phonenumber=Long.parseLong(et_account.getText().toString());
			// The phone number times 0xffffffffL is computed in long arithmetic, which wraps on
			// overflow instead of throwing, and is sent together with the number itself.
			long number1=phonenumber*0xffffffffL;
			new ChcodeUtil().getChcode(phonenumber, 0, number1, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if (isSuccess) {
						return_chcode=(String) obj;
					}else {
						Toast.makeText(RegistActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
					}		
				}
			});
			break;
		case R.id.selecthotiltype:
			showselectDialog();
			break;
		case R.id.toregist:
			
			final String s_accout=et_account.getText().toString();
			final String s_password=et_password.getText().toString();
			String s_company=et_company.getText().toString();
			String s_city=et_city.getText().toString();
			String s_cooperationname=et_cooperationname.getText().toString();
			final String s_code=chcode.getText().toString();
			
			// Fields are checked in a fixed order and only the first empty one is reported; the
			// break leaves the switch without sending anything.
			if(TextUtils.isEmpty(s_accout)){
				Toast.makeText(RegistActivity.this, "账户名不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(s_code)){
				Toast.makeText(RegistActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(s_password)){
				Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(s_company)){
				Toast.makeText(RegistActivity.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(s_city)){
				Toast.makeText(RegistActivity.this, "经营城市不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(s_cooperationname)){
				Toast.makeText(RegistActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			//请求注册接口
			new RegistUtil().regist(s_accout, MD5.MD52String(s_password), s_company, s_city, selecthotiltype, s_cooperationname, s_code, new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if (isSuccess) {
						SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=sharedPreferences.edit();
						editor.putString("account", s_accout);
						editor.commit();
						// 密码只交给注册成功页登录用，不存到本地
						Bundle bun = new Bundle();
						bun.putString("password", s_password);
						ActivityJump.jumpActivity(RegistActivity.this, RegistSuccessActivity.class, bun);
						finish();
					}else {
						Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			break;
		case R.id.registTologin://已有账户立即登录
			ActivityJump.jumpActivity(this, LoginActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

	private void showselectDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("公寓类型");
		final String[] arrays=getResources().getStringArray(R.array.hotiltype_array);
		// The dialog always opens with the first item checked, whatever was picked before.
		builder.setSingleChoiceItems(R.array.hotiltype_array, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				hotiltype.setText(arrays[which]);
				// The value of which is 0-based, so the first item stores 1 and the second stores
				// 2.
				selecthotiltype=which+1;
				dialog.cancel();
			}
		});
		builder.show();
		
	}

}
