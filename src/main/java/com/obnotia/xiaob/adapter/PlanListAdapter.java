/*
 * Binds a list of PlanList appointments into list rows and wires each row's controls. The layout
 * is picked by selectCode (HousePlan.WATING, UNLOOK or LOOKED), and within that by whether
 * getIsVideo() is 2 or any other value. getView inflates or reuses a row, caches its views in a
 * ViewHolder, sets shared date fields and shared texts, and then one mode branch shows or hides
 * widgets and installs click listeners. In WATING mode the date dialog and hour list write to
 * shared time fields, while the confirm button rebuilds the time from its own row and passes it to
 * DialogUtil. Status changes go through Plan.modifyStatus and then Refresh, which calls Refresh on
 * the HousePlan context; setData swaps the list and mode and redraws.
 */
package com.obnotia.xiaob.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.CharttingActivity;
import com.obnotia.xiaob.activity.HousePlan;
import com.obnotia.xiaob.activity.VideoActivity;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.PlanList;
import com.obnotia.xiaob.util.DialogUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import plan.Plan;

/**
 * Apart from the ViewHolder tags, no state is kept per row: the time fields below are a single
 * copy that every row reads and writes.
 */
public class PlanListAdapter extends BaseAdapter {
	private Context context;
	private List<PlanList> list;
	/**
	 * Sets the mode for all rows at once. A value matching none of the three HousePlan constants
	 * leaves every toggled view as the recycled row last had it.
	 */
	private int selectCode;
	

	/**
	 * StringTime is StringTimeYear followed by StringTimeHH, in the 年月日 and 时分秒 shape that the
	 * confirm handler parses. The date picker and hour list update these from whichever row fired
	 * last, and the confirm handler overwrites all three before it uses them.
	 */
	private String StringTime;
	private String StringTimeYear;
	private String StringTimeHH;
	/**
	 * year, month, day and str_hour are shared by all rows. Every getView call overwrites the date
	 * fields with that row's plan time, so they hold the last bound row's values or the last
	 * picker choice.
	 */
	public int year;
	public int month;
	public int day;
	/**
	 * year1, month1 and day1 hold today's date from Calendar and are refreshed on each getView
	 * call; month1 is 0-based.
	 */
	private int year1;
	private int month1;
	private int str_hour;
	private int day1;
	/**
	 * context inflates rows, opens dialogs and starts activities, and must be a HousePlan for
	 * Refresh to work.
	 */
	public PlanListAdapter(Context context,List<PlanList> list ,int selectCode) {
		this.context=context;
		this.list=list;
		this.selectCode=selectCode;
	}

	/**
	 * Replaces both the list and the mode, then notifyDataSetChanged makes the list view bind its
	 * rows again under the new mode.
	 */
	public void setData(List<PlanList> list ,int selectCode){
		 this.list=list;
		 this.selectCode=selectCode;
		 this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// list must be non-null; its size is the row count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the PlanList stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated only when no recycled view is offered. Its views are looked up once
		// and kept in the ViewHolder stored as the tag, so reuse skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.planlist_item,
							null);

			holder.housetype_text = (TextView) convertView.findViewById(R.id.housetype_text);
			holder.premisesName=(TextView) convertView.findViewById(R.id.premisesName);
			holder.room=(TextView) convertView.findViewById(R.id.room);
			holder.yuyue_time=(TextView) convertView.findViewById(R.id.yuyue_time);
			holder.yuyue_people=(TextView) convertView.findViewById(R.id.yuyue_people);
			holder.look_people=(TextView) convertView.findViewById(R.id.look_people);
			holder.edit_look_people=(EditText) convertView.findViewById(R.id.edit_look_people);
			holder.edit_look_number=(EditText) convertView.findViewById(R.id.edit_look_number);
			holder.btn_sure=(Button) convertView.findViewById(R.id.btn_sure);
			holder.look_people_number=(LinearLayout) convertView.findViewById(R.id.look_people_number);
			holder.plan_image_back=(ImageView) convertView.findViewById(R.id.plan_image_back);
			holder.houseState_img=(ImageView) convertView.findViewById(R.id.houseState_img);
			holder.ll_unlook_xianxia_startchart=(LinearLayout) convertView.findViewById(R.id.ll_unlook_xianxia_startchart);
			holder.ll_unlook_shipin_startchat=(LinearLayout) convertView.findViewById(R.id.ll_unlook_shipin_startchart);
			holder.setOrderTime=(TextView) convertView.findViewById(R.id.setOrderTime);
			holder.ll_shipin_look=(LinearLayout) convertView.findViewById(R.id.ll_shipin_look);
			holder.ll_shipin_unlook=(LinearLayout) convertView.findViewById(R.id.ll_shipin_unlook);
			holder.ll_xianxia_look=(LinearLayout) convertView.findViewById(R.id.ll_xianxia_look);
			holder.ll_xianxia_unlook=(LinearLayout) convertView.findViewById(R.id.ll_xianxia_unlook);
			holder.text_lookhousestate=(TextView) convertView.findViewById(R.id.text_lookhosestate);
			holder.ll_look_xianxia_startchart=(LinearLayout) convertView.findViewById(R.id.ll_look_xianxia_startchart);
			holder.ll_look_startvideo=(LinearLayout) convertView.findViewById(R.id.ll_look_startvideo);
			holder.ll_unlook_startshipin=(LinearLayout) convertView.findViewById(R.id.ll_unlook_startshipin);
			holder.ll_shipin_sheweiyikan=(LinearLayout) convertView.findViewById(R.id.ll_shipin_sheweiyikan);
			holder.ll_xianxia_sheweiyikan=(LinearLayout) convertView.findViewById(R.id.ll_xianxia_sheweiyikan);
			holder.text_xianxia_sheweiyikam=(TextView) convertView.findViewById(R.id.text_xianxia_shweiyikan);
			holder.text_shipin_shiweiyikan=(TextView) convertView.findViewById(R.id.text_shipin_shiweiyikan);
			holder.spinner=(Spinner) convertView.findViewById(R.id.sp_hour);
			holder.btn_intime=(Button) convertView.findViewById(R.id.btn_intime);
			holder.ll_shuru=(LinearLayout) convertView.findViewById(R.id.ll_shuru);
			holder.delete=(ImageView) convertView.findViewById(R.id.delete);
			holder.ll_time_hour=(LinearLayout) convertView.findViewById(R.id.ll_time_hour);
			convertView.setTag(holder);

		} else {
			// A recycled row still shows its previous plan, so every text, visibility and listener
			// below has to be set again.
			holder = (ViewHolder) convertView.getTag();
		}
		// plan and date are final so that the listeners created below can capture them, and each
		// listener then acts on the plan this row was last bound to.
		final PlanList plan=list.get(position);
		// New formatters are built on every call. format gives the full timestamp for plan and
		// order time, format1 the date-button text, format2 the first hour choice, and formatH the
		// hour used when that first choice is kept.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat formatn=new SimpleDateFormat("yyyy");
		SimpleDateFormat formaty=new SimpleDateFormat("MM");
		SimpleDateFormat formatr=new SimpleDateFormat("dd");
		final SimpleDateFormat formatH=new SimpleDateFormat("HH");
		// java.sql.Date is a Date subclass holding the full millisecond value, so the hour
		// formatters still see the plan's hour.
		final Date date = new java.sql.Date(plan.getPlanTime());
		holder.yuyue_time.setText(format.format(date));
		// "MM" gives a 1-based month. Calendar.MONTH below is 0-based, so for March month is 3 and
		// month1 is 2.
		year=Integer.parseInt(formatn.format(date));
		month=Integer.parseInt(formaty.format(date));
		day=Integer.parseInt(formatr.format(date));
		
		// Today's date, used as the date dialog's starting day and as its minimum.
		Calendar c=Calendar.getInstance();
		year1=c.get(Calendar.YEAR);
		month1=c.get(Calendar.MONTH);
		day1=c.get(Calendar.DAY_OF_MONTH);
		
		// The order time comes from getCreateTime and is shown in the same full format as the plan
		// time.
		holder.setOrderTime.setText(format.format(new Date(plan.getCreateTime())));
		holder.premisesName.setText(plan.getPremisesName());
		holder.room.setText(plan.getRoomCount()+"室"+plan.getHallCount()+"厅");
		// Loads the thumbnail into the row's background image, using the app-wide display options.
		ImageLoader loader=ImageLoader.getInstance();
		loader.displayImage(plan.getThumbUrl(), holder.plan_image_back, XiaoBApplication.options);
		
		// Only getIsVideo() == 2 counts as video. Any other value gets the offline icon and label,
		// and the booker's mobile is shown after the name.
		if (plan.getIsVideo()==2) {
			holder.houseState_img.setBackgroundResource(R.drawable.shipinlooksmall);
			holder.housetype_text.setText("视频看房");
			holder.yuyue_people.setText(plan.getName());
		} else {
			holder.houseState_img.setBackgroundResource(R.drawable.xianxailooksmall);
			holder.housetype_text.setText("线下看房");
			holder.yuyue_people.setText(plan.getName()+"    "+plan.getMobile());
		} 
		
		
		// 父节点为马上看
		if (selectCode == HousePlan.WATING) {
			// Each of the three mode branches sets the visibility of the same group of toggled
			// views, so a recycled row from another mode or plan type keeps nothing stale. Here
			// the fixed time and status label make way for the editable date button and hour list.
			holder.text_lookhousestate.setVisibility(View.GONE);
			holder.yuyue_time.setVisibility(View.GONE);
			holder.btn_intime.setVisibility(View.VISIBLE);
			holder.ll_time_hour.setVisibility(View.VISIBLE);
			// The date button starts on the plan's date in yyyy-MM-dd form; the confirm handler
			// later reads this text back.
			holder.btn_intime.setText(format1.format(date));

			// Each bind installs a fresh listener, which replaces the one a recycled row carried.
			holder.btn_intime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog opens on today. month1 is passed as is because DatePickerDialog
					// expects a 0-based month.
					DatePickerDialog dialog=new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							// monthOfYear is 0-based, hence the +1 for display and for month.
							holder.btn_intime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
							// The parameter year hides the field, hence the qualified name; month
							// and day are not hidden by any parameter.
							PlanListAdapter.this.year=year;
							month=monthOfYear+1;
							day=dayOfMonth;
							// The picked date overwrites the shared fields that getView filled
							// from the plan. StringTime pairs it with whatever hour was last
							// chosen in any row.
							StringTimeYear=PlanListAdapter.this.year+"年"+month+"月"+day+"日  ";
							StringTime=StringTimeYear+StringTimeHH;
						}
					}, year1, month1, day1);
					DatePicker datePicker=dialog.getDatePicker();
					// Parsing today's date with a matching pattern gives today's midnight, so
					// setMinDate blocks earlier days while today stays selectable. For March,
					// month1 is 2 and str1 holds 3月.
					String str1 = year1+"年"+(month1+1)+"月"+day1+"日";
					
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
					Date date;
					try {
						date = sdf.parse(str1);
						datePicker.setMinDate(date.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					dialog.show();
				}
			});
			
			
			// Item 0 is the plan's own HH:mm, and items 1 to 18 are 06:00 to 23:00, so item p
			// stands for hour p + 5.
			String[] mItems1 =new String[]{format2.format(date), "06:00","07:00","08:00","09:00","10:00","11:00","12:00","13:00"
					,"14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00"};
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1, mItems1);
					
			// Setting a new adapter on every bind moves the recycled spinner back to item 0.
			holder.spinner.setAdapter(adapter);
			holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Item 0 keeps the plan's hour from formatH. Otherwise str_hour is the index
					// among the fixed hours: item 3 gives str_hour 2, and 2 + 6 = 8, which matches
					// 08:00. Minutes and seconds are always 00, so item 0 drops the plan's
					// minutes.
					if (position==0) {
						str_hour = position;
						StringTimeHH=Integer.parseInt(formatH.format(date))+"时00分00秒";
					}else {
						str_hour = position-1;
						StringTimeHH = (PlanListAdapter.this.str_hour+6)+"时00分00秒";
					}
					// The confirm handler rebuilds StringTime itself, so this value lasts only
					// until then.
					StringTime=StringTimeYear+StringTimeHH;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			holder.look_people_number.setVisibility(View.GONE);
			
			// ll_shuru holds the name and number inputs that the confirm handler reads for offline
			// plans, so video plans hide it.
			if (plan.getIsVideo()==2) {
				holder.ll_shuru.setVisibility(View.GONE);
			} else {
				holder.ll_shuru.setVisibility(View.VISIBLE);
			}
			
			// The four status panels belong to the UNLOOK and LOOKED modes.
			holder.ll_shipin_look.setVisibility(View.GONE);
			holder.ll_shipin_unlook.setVisibility(View.GONE);
			holder.ll_xianxia_look.setVisibility(View.GONE);
			holder.ll_xianxia_unlook.setVisibility(View.GONE);
			
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes DialogUtil mode 3 with the plan time, the plan id and whatever is
					// typed in the name field, and 0 as the last argument.
					new DialogUtil(context,3,(date).getTime(), plan.getPlanId(),holder.edit_look_people
							.getText().toString(),0l);
				}
			});
			
			holder.btn_sure.setVisibility(View.VISIBLE);
			holder.btn_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The date and hour come from this row's date button and hour list (item 0 is the
					// plan's own hour), with minutes and seconds forced to 00.
					StringTimeYear=holder.btn_intime.getText().toString().replaceFirst("-","年").replaceFirst("-","月")+"日  ";
					int hour=holder.spinner.getSelectedItemPosition();
					// hour + 5 maps positions the same way the spinner listener does; position 1
					// gives 6.
					StringTimeHH=(hour==0?Integer.parseInt(formatH.format(date)):hour+5)+"时00分00秒";
					// Because the time is rebuilt from this row's widgets, values other rows left
					// in the shared fields do not reach the time that is sent.
					StringTime=StringTimeYear+StringTimeHH;
					
					// This local date hides the captured plan date for the rest of the handler.
					Date date=null;
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
					try {
						date = sdf.parse(StringTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Time is the chosen day and hour as epoch milliseconds, read in the device's
					// default time zone.
					long Time=date.getTime();
					//马上看视频
					if(plan.getIsVideo()==2){
						// Video plans send no helper details, so DialogUtil gets mode 2 with an
						// empty name and 0.
						new DialogUtil(context, 2, Time, plan.getPlanId(),
								"", 0l);
					}
					//线下马上看
					else{
						// Offline plans need exactly 11 characters in the number field and a
						// non-empty name. The number is then passed as a long with mode 1.
						if(holder.edit_look_number.length()==11&&!TextUtils.isEmpty(holder.edit_look_people
								.getText().toString())){
							new DialogUtil(context, 1, Time, plan.getPlanId(),
									holder.edit_look_people.getText().toString(), Long.parseLong(holder.edit_look_number
											.getText().toString()));
						}else {
							// Otherwise nothing is sent, and only a short toast appears.
							Toast.makeText(context, "尚未完整输入带看人信息", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			});
		}

		// 父节点为未进行看房
		else if (selectCode == HousePlan.UNLOOK) {
			// UNLOOK rows show the fixed plan time and the contact, hide the editing controls and
			// keep delete.
			holder.text_lookhousestate.setVisibility(View.GONE);
			holder.look_people.setText(plan.getContacts()+"   "+plan.getContactsPhone());
			holder.yuyue_time.setVisibility(View.VISIBLE);
			holder.ll_time_hour.setVisibility(View.GONE);
			holder.btn_intime.setVisibility(View.GONE);
			holder.ll_shuru.setVisibility(View.GONE);
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlike the delete in WATING mode, the name argument here is always empty.
					new DialogUtil(context, 3,(date).getTime(), plan.getPlanId(),"", 0l);
				}
			});
			holder.btn_sure.setVisibility(View.GONE);
			
			holder.ll_shipin_look.setVisibility(View.GONE);
			holder.ll_xianxia_look.setVisibility(View.GONE);
			
			if (plan.getIsVideo()==2) {
				holder.look_people_number.setVisibility(View.GONE);
				//视频未进行      进行操作
				holder.ll_shipin_unlook.setVisibility(View.VISIBLE);
				holder.ll_xianxia_unlook.setVisibility(View.GONE);
				// The time sent is the plan's own time. The list refreshes whether or not the call
				// succeeded.
				holder.ll_shipin_sheweiyikan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A new Plan is made on each click. It gets the plan's existing time, id
						// and contact details, with 0 as the second argument.
						Plan plan1 = new Plan();
						plan1.modifyStatus(plan.getPlanTime(), 0, plan.getPlanId(), plan.getContacts(),
								plan.getContactsPhone(), new OnResultListener(){
									@Override
									public void onResult(boolean isSuccess, int errorCode,
											Object obj) {
										Refresh();
									}
									
								});
					}
				});
				
				holder.ll_unlook_shipin_startchat.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,CharttingActivity.class);
						// The chat target id is the user id with the prefix "01", and the display
						// name comes from getUserName.
						intent.putExtra("ID", "01"+plan.getUserId());
						intent.putExtra("name", plan.getUserName());
						context.startActivity(intent);
					}
				});
				
				holder.ll_unlook_startshipin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The video screen gets the same "01"-prefixed id but no name.
						Intent intent=new Intent(context,VideoActivity.class);
						intent.putExtra("ID","01"+plan.getUserId() );
						context.startActivity(intent);
					}
				});
			} else {
				holder.ll_shipin_unlook.setVisibility(View.GONE);
				holder.ll_xianxia_unlook.setVisibility(View.VISIBLE);
				// Offline plans show the helper block, which holds the contact text set earlier.
				holder.look_people_number.setVisibility(View.VISIBLE);
				 //线下        未进行看房     
				holder.ll_xianxia_sheweiyikan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This is the same status call as in the video branch, followed by
						// Refresh.
						Plan plan1 = new Plan();
						plan1.modifyStatus(plan.getPlanTime(), 0, plan.getPlanId(), plan.getContacts(),
								plan.getContactsPhone(), new OnResultListener(){
									@Override
									public void onResult(boolean isSuccess, int errorCode,
											Object obj) {
										Refresh();
									}
								});
					}
				});
				// Offline UNLOOK rows can open chat only, with no video entry.
				holder.ll_unlook_xianxia_startchart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,CharttingActivity.class);
						intent.putExtra("ID", "01"+plan.getUserId());
						intent.putExtra("name", plan.getUserName());
						context.startActivity(intent);
					}
				});
			}
		}
		
		//父节点为已完成
		else if (selectCode == HousePlan.LOOKED) {
			// LOOKED rows are read-only: the status label shows, delete and confirm are hidden,
			// and only chat or video can be opened.
			holder.text_lookhousestate.setVisibility(View.VISIBLE);
			holder.look_people.setText(plan.getContacts()+"   "+plan.getContactsPhone());
			holder.yuyue_time.setVisibility(View.VISIBLE);
			holder.btn_intime.setVisibility(View.GONE);
			holder.ll_time_hour.setVisibility(View.GONE);
			holder.ll_shuru.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.btn_sure.setVisibility(View.GONE);
			
			holder.ll_shipin_unlook.setVisibility(View.GONE);
			holder.ll_xianxia_unlook.setVisibility(View.GONE);
			if (plan.getIsVideo()==2) {
				holder.ll_shipin_look.setVisibility(View.VISIBLE);
				holder.ll_xianxia_look.setVisibility(View.GONE);
				holder.look_people_number.setVisibility(View.GONE);
				
				// Opens the video screen with the "01"-prefixed user id.
				holder.ll_look_startvideo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,VideoActivity.class);
						intent.putExtra("ID","01"+plan.getUserId() );
						context.startActivity(intent);
					}
				});
				
				holder.ll_look_xianxia_startchart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,CharttingActivity.class);
						intent.putExtra("ID", "01"+plan.getUserId());
						intent.putExtra("name", plan.getUserName());
						context.startActivity(intent);
					}
				});
			} else {
				holder.ll_xianxia_look.setVisibility(View.VISIBLE);
				holder.ll_shipin_look.setVisibility(View.GONE);
				holder.look_people_number.setVisibility(View.VISIBLE);
				// Here the whole offline panel, not a child of it, opens chat.
				holder.ll_xianxia_look.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,CharttingActivity.class);
						intent.putExtra("ID", "01"+plan.getUserId());
						intent.putExtra("name", plan.getUserName());
						context.startActivity(intent);
					}
				});
			}
		}
		// The returned row is either the reused or the newly inflated view, with its holder
		// updated for this plan.
		return convertView;
	}

	/**
	 * One instance exists per inflated row, stored as its tag. Its fields are filled once at
	 * inflation and read on every later bind.
	 */
	class ViewHolder{
		private TextView housetype_text;
		private TextView premisesName;
		private TextView room;
		private TextView yuyue_time;
		private TextView yuyue_people;
		private TextView look_people;
		private TextView setOrderTime;
		
		private EditText edit_look_people;
		private EditText edit_look_number;
		private Button btn_sure,btn_intime;
		
		private LinearLayout look_people_number;
		private LinearLayout ll_time_hour;
		private ImageView plan_image_back;
		private ImageView houseState_img;
		private ImageView delete;
		private LinearLayout ll_shipin_look,ll_shipin_unlook;
		private LinearLayout ll_xianxia_look,ll_xianxia_unlook;
		private LinearLayout ll_unlook_xianxia_startchart,ll_unlook_shipin_startchat;
		private LinearLayout ll_unlook_startshipin;
		private LinearLayout ll_shuru;
		
		private LinearLayout ll_look_startvideo;
		private LinearLayout ll_look_xianxia_startchart;
		private TextView text_lookhousestate;
		private Spinner spinner;
		
		private LinearLayout ll_shipin_sheweiyikan,ll_xianxia_sheweiyikan;
		private TextView text_shipin_shiweiyikan,text_xianxia_sheweiyikam;
	} 
	
	public void Refresh(){
		// Casting the context means the adapter must be built with a HousePlan as its context, or
		// this throws ClassCastException.
		HousePlan houseplan=(HousePlan) context;
		houseplan.Refresh();
	}
	
	
}
