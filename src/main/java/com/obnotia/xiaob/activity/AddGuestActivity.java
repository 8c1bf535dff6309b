/*
 * Shows a form for entering or editing a guest's name, phone, ID document, sex, birthday, nation,
 * address and notes, and saves it through GuestUtil. The int extra "code" picks the mode: 1 starts
 * with an empty form, and 2 loads the guest named by the "merchantCustomerId" extra, fills the
 * fields and lists that guest's orders under the form. One TextWatcher on the name and phone
 * fields enables the save button only while both have text. The picker dialogs write sexId and
 * year, month and day, which onClick reads when it builds the add or update request. After a
 * successful save it refreshes GuestListActivity and closes.
 */
package com.obnotia.xiaob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.GuestDetailAdapter;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.guestOrdersInfo;
import com.obnotia.xiaob.demo.GuestDetail;
import com.obnotia.xiaob.guest.GuestUtil;
import com.obnotia.xiaob.util.CalendarUtil;
import com.obnotia.xiaob.util.Checker;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddGuestActivity extends Activity implements View.OnClickListener {

	private EditText address;
	private GuestDetailAdapter adapter;
	private EditText beizhu;
	private TextView brithday;
	/** 1 添加客人，2 客人详情/修改 **/
	private int code;
	private LinearLayout config;
	private EditText guestName, guestPhone, guestnotial;
	/**
	 * Boxed flags that stay null until the text watcher first runs; they are only read inside the
	 * watcher, right after both are assigned.
	 */
	private Boolean hasName, hasPhone;
	private TextView papersName;
	private EditText papersNumber;
	private TextView sex;
	private TextView text_bitian1, text_bitian2, text_save;
	private ListView lv;
	private String[] arrays_papers;
	private String[] arrays_sexs;
	/**
	 * One-based position in arrays_sexs: 1 is the first entry and 2 the second. The default 1
	 * matches the entry the sex dialog preselects.
	 */
	private int sexId = 1;
	/**
	 * Read from the intent extras; getLong yields 0 when the extra is absent, which is the case
	 * for the add flow.
	 */
	private long merchantCustomerId = 0;
	private List<guestOrdersInfo> list = new ArrayList<guestOrdersInfo>();

	/**
	 * Set only by Datelistener, with month stored one-based; all three stay 0 until a date is
	 * picked in this activity.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addguest);
		XiaoBApplication.addActivity(AddGuestActivity.this);
		init();
	}

	private void init() {

		arrays_papers = getResources().getStringArray(R.array.sp_papersName);

		arrays_sexs = new String[] { "男", "女" };

		text_bitian1 = (TextView) findViewById(R.id.text_bitian1);
		text_bitian2 = (TextView) findViewById(R.id.text_bitian2);
		lv = (ListView) findViewById(R.id.lv);

		text_save = (TextView) findViewById(R.id.text_save);

		guestName = (EditText) findViewById(R.id.guestName);
		guestPhone = (EditText) findViewById(R.id.guestPhone);

		guestName.addTextChangedListener(textWatcher);
		guestPhone.addTextChangedListener(textWatcher);

		findViewById(R.id.selectpapers).setOnClickListener(AddGuestActivity.this);
		papersName = (TextView) findViewById(R.id.papersName);
		papersNumber = (EditText) findViewById(R.id.papersNumber);

		findViewById(R.id.selectSex).setOnClickListener(AddGuestActivity.this);
		sex = (TextView) findViewById(R.id.sex);
		findViewById(R.id.selectBrithday).setOnClickListener(AddGuestActivity.this);
		brithday = (TextView) findViewById(R.id.brithday);

		address = (EditText) findViewById(R.id.address);
		beizhu = (EditText) findViewById(R.id.beizhu);
		guestnotial = (EditText) findViewById(R.id.guestnotial);

		findViewById(R.id.back).setOnClickListener(AddGuestActivity.this);
		findViewById(R.id.config).setOnClickListener(AddGuestActivity.this);
		config = (LinearLayout) findViewById(R.id.config);

		TextView title = (TextView) findViewById(R.id.title);

		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with a "code" extra or init fails here.
		code = getIntent().getExtras().getInt("code");

		merchantCustomerId = getIntent().getExtras().getLong("merchantCustomerId");

		// Both fields are still empty at this point, so save starts grey and unclickable. In
		// detail mode the later setText calls fire textWatcher, which turns it back on.
		if (TextUtils.isEmpty(guestName.getText().toString()) || TextUtils.isEmpty(guestPhone.getText().toString())) {
			text_save.setTextColor(getResources().getColor(R.color.gray));
			config.setClickable(false);
		} else {
			text_save.setTextColor(getResources().getColor(R.color.blue));
			config.setClickable(true);
		}

		if (code == 1) {
			title.setText("添加客人");

			text_bitian1.setVisibility(View.VISIBLE);
			text_bitian2.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);

		} else if (code == 2) {
			ShowDialog.showWaitting(AddGuestActivity.this);
			text_bitian1.setVisibility(View.GONE);
			text_bitian2.setVisibility(View.GONE);

			title.setText("客人详情");

			// The waiting dialog shown above is hidden at the end of this callback on both success
			// and failure.
			new GuestUtil().getGuestDetail(Web.getgUserID(), merchantCustomerId, new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object object) {
					if (isSuccess) {
						GuestDetail o = (GuestDetail) object;

						// The server's order list replaces the local one and is what the adapter
						// shows.
						list = o.getGuestOrders();

						guestName.setText(o.getName());
						guestPhone.setText(o.getMobile() + "");

						if (o.getPapersNumber() != null)

						{
							papersName.setText(o.getPapersName());
							papersNumber.setText(o.getPapersNumber());
						}
						if (o.getSex() != 0) {
							sexId = o.getSex();
							// Server sex codes follow the same one-based order as sexId, so a 2
							// shows arrays_sexs[1] and is kept as sexId 2 if the user saves
							// without changing it.
							sex.setText(arrays_sexs[o.getSex() - 1]);
						}

						if (o.getBirthday() != 0) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							// The server birthday is read as epoch milliseconds and shown
							// zero-padded, for example "1990-05-07".
							brithday.setText(sdf.format(new Date(o.getBirthday())));
						}

						if (o.getNation() != null)
							guestnotial.setText(o.getNation());

						if (o.getAddress() != null)
							address.setText(o.getAddress());
						if (o.getDescribe() != null)
							beizhu.setText(o.getDescribe());

						lv.setVisibility(View.VISIBLE);
						if (adapter == null) {
							adapter = new GuestDetailAdapter(AddGuestActivity.this, list);
							lv.setAdapter(adapter);
						} else
							adapter.setData(list);

						// Fixes the list's height to the sum of its rows so every order shows at
						// once.
						setListViewHeightBasedOnChildren(lv);
					} else {
						Toast.makeText(AddGuestActivity.this, "获取详情失败", Toast.LENGTH_SHORT).show();
					}
					ShowDialog.hideWaitting();
				}
			});
		}

	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			// DatePicker months are zero-based, so May arrives as 4 and is stored as 5. The label
			// is not zero-padded: 1990, May, 7 shows "1990-5-7".
			month = monthOfYear + 1;
			day = dayOfMonth;
			brithday.setText(new StringBuilder(String.valueOf(myyear)).append("-").append(monthOfYear + 1).append("-")
					.append(dayOfMonth).toString());

		}
	};

	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(AddGuestActivity.this);

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.config:

			// The phone format is checked before the name, so with both bad only the phone message
			// appears.
			if (Checker.checkTelNum(guestPhone.getText().toString()) == false) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(guestName.getText().toString())) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 生日按 yyyyMMdd 的数字形式提交
				long birthdayNumber = year * 10000 + month * 100 + day;

				// birthdayNumber packs the picked date as yyyyMMdd: 1990, 5, 7 gives 19900000 +
				// 500 + 7 = 19900507. When no date was picked in this session it is 0.
				if (code == 1) {
					new GuestUtil().addGuest(guestName.getText().toString(), Long.parseLong(guestPhone.getText().toString()),
							sexId, birthdayNumber, guestnotial.getText().toString(), papersName.getText().toString(),
							papersNumber.getText().toString(), address.getText().toString(), beizhu.getText().toString(),
							Web.getgUserID(), new OnResultListener() {

								@Override
								public void onResult(boolean isSuccess, int errorCode, Object object) {
									if (isSuccess) {
										Toast.makeText(AddGuestActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
										GuestListActivity.notifyData();
										finish();
									} else {
										Toast.makeText(AddGuestActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
				} else if (code == 2) {
					// Update sends merchantCustomerId ahead of the same fields as add; on success
					// it shows the same toast, refreshes GuestListActivity and closes.
					new GuestUtil().updateGuest(merchantCustomerId, guestName.getText().toString(),
							Long.parseLong(guestPhone.getText().toString()), sexId, birthdayNumber,
							guestnotial.getText().toString(), papersName.getText().toString(),
							papersNumber.getText().toString(), address.getText().toString(), beizhu.getText().toString(),
							Web.getgUserID(), new OnResultListener() {
								@Override
								public void onResult(boolean isSuccess, int errorCode, Object object) {
									if (isSuccess) {
										Toast.makeText(AddGuestActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
										GuestListActivity.notifyData();
										finish();
									}
								}
							});
				}
			}
			break;
		case R.id.selectpapers:
			builder.setTitle("选择证件类型");
			// The dialog always preselects entry 0, whatever is currently shown. Picking an entry
			// writes its text to papersName and dismisses the dialog.
			builder.setSingleChoiceItems(arrays_papers, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					papersName.setText(arrays_papers[item]);
					dialog.cancel();
				}

			});
			builder.show();
			break;
		case R.id.selectSex:
			builder.setTitle("选择性别");
			builder.setSingleChoiceItems(arrays_sexs, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// The dialog position is zero-based, so adding 1 keeps sexId in its one-based
					// form.
					sexId = item + 1;
					sex.setText(arrays_sexs[item]);
					dialog.cancel();
				}

			});
			builder.show();
			break;
		case R.id.selectBrithday:
			// The chosen date comes back through Datelistener.
			CalendarUtil.showCalendarDialog(AddGuestActivity.this, Datelistener);
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps save enabled only while both name and phone have text. hasName and hasPhone are
	 * true when their field is non-empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			// Both fields are reread on every change because this single watcher is attached to
			// both, and s only says which one changed.
			if (TextUtils.isEmpty(guestName.getText().toString())) {
				hasName = false;
			} else {
				hasName = true;
			}

			if (TextUtils.isEmpty(guestPhone.getText().toString())) {
				hasPhone = false;
			} else {
				hasPhone = true;
			}
			if (hasName && hasPhone) {
				text_save.setTextColor(getResources().getColor(R.color.blue));
				config.setClickable(true);
			} else {
				text_save.setTextColor(getResources().getColor(R.color.gray));
				config.setClickable(false);
			}
		}
	};

	/**
	 * Measures every adapter row at its unconstrained size and sets the ListView's height to the
	 * rows' total plus the dividers between them. It does nothing if no adapter is set yet.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		GuestDetailAdapter listAdapter = (GuestDetailAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 60px with a 2px divider give 180 + 2 × 2 = 184px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
