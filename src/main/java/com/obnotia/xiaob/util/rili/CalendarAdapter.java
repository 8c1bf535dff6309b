/*
 * Fills a month grid for a date-picking dialog. The constructor works out the month's length, the
 * weekday cell of its first day, and the previous month's length. getView numbers each cell. Days
 * whose yyyyMMdd digits match a CloseTime are greyed and only show a toast when tapped. Other days
 * close the owning DialogUtil and open SetOrderActivity with the room, house and date in a Bundle.
 */
package com.obnotia.xiaob.util.rili;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.SetOrderActivity;
import com.obnotia.xiaob.bean.CloseTime;
import com.obnotia.xiaob.util.ActivityJump;

import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter implements View.OnClickListener {
	private String checkInTime;
	private AlertDialog dialog;
	private boolean isLeapyear = false;  //是否为闰年
	private int daysOfMonth = 0;  //某月的天数
	private int firstDayOfWeek=0; //当月第一天应该画在第几格
	private List<CloseTime> list;
	private int lastDays;
	private int lastMonth;
	private int lastYear;
	private static final int WEEKDAYS = 7;
	private static final String[] dayStrs = new String[]{"0","1","2","3","4","5","6",
			"7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25",
			"26","27","28","29","30","31"};
	private Activity context;
	private int nowYear;
	private int nowMonth;
	private int nowDay;
	private String name;
	private Long RoomNumberId;
	private String RoomName;
	private String clickData;
	private Long houseId;
	private DialogUtil diautil;
 
	public CalendarAdapter(Activity context,int year,int month,List<CloseTime> list,String name, Long RoomNumberId, String RoomName,Long houseId,DialogUtil diautil) {
		this.context = context;
		this.nowMonth = month;
		this.nowYear = year;
		this.list = list;
		this.name = name;
		this.RoomNumberId = RoomNumberId;
		this.RoomName = RoomName;
		this.houseId = houseId;
		this.diautil = diautil;
		isLeapyear = isLeapYear(nowYear);
		daysOfMonth = getDaysOfMonth(isLeapyear, nowMonth);
		firstDayOfWeek = getWeekdayOfMonth(nowYear, nowMonth);
		//获取上个月的份数
		lastMonth = nowMonth - 1;
		lastYear = nowYear;
		boolean isLastLeapyear = isLeapyear;
		// January wraps to December of the previous year.
		if (lastMonth < 1) {
			lastMonth = 12;
			if (isLastLeapyear) {
				isLastLeapyear = false;
			}else {
				isLastLeapyear = true;
			}
			lastYear = nowYear -1;
		}
		// getDaysOfMonth reads the leap flag only for February, so for December the result is 31
		// whatever the flag is.
		lastDays = getDaysOfMonth(isLastLeapyear, lastMonth);		
	}
	@Override
	public int getCount() {
		// Rounds the cell count up to whole weeks. A 31-day month starting in cell 5 gives
		// (31+5+6)/7*7 = 42. A 28-day month starting in cell 0 gives 28.
		return (daysOfMonth + firstDayOfWeek + WEEKDAYS - 1) / WEEKDAYS * WEEKDAYS;
	}
 
	@Override
	public Object getItem(int position) {
		return null;
	}
 
	@Override
	public long getItemId(int position) {
		return 0;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item, null);
        	hold = new ViewHold();
			hold.textView = (TextView)convertView.findViewById(R.id.tvtext);
			convertView.setTag(hold);
			convertView.setOnClickListener(this);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Resetting the tag to the holder on every bind clears a "noOrder" marker left by the date
		// this recycled view showed before.
		hold.textView.setTag(hold);
		hold.textView.setOnClickListener(this);

		// Only positions firstDayOfWeek through firstDayOfWeek+daysOfMonth-1 get a day number.
		// With the first day in cell 3, position 3 is day 1 and position 12 is day 10.
		if (position >= firstDayOfWeek && position - firstDayOfWeek <= daysOfMonth - 1) {
			hold.textView.setText((position - firstDayOfWeek + 1) + "" );	
			// Pads the day to two digits, so day 5 becomes "05"; the month is padded the same way
			// on the next line.
			String day = (position - firstDayOfWeek + 1)<10?("0"+(position - firstDayOfWeek + 1)):(position - firstDayOfWeek + 1)+"";  //点击时间
			String month = nowMonth < 10? "0"+nowMonth:""+nowMonth; //点击月份			
			checkInTime  = month+"/"+day;
			//判断当前日期是否可定
			if(list!=null&&list.size()!=0){
				for(int i = 0;i<list.size();i++){
				//比较list中的时间与点击时间是否相等
					String closetime = Long.toString(list.get(i).getCloseTime());					
					// The key is the year digits followed by the two-digit month and day, so a
					// CloseTime long must hold those same eight digits to match.
					if(closetime.equals(nowYear+month+day))	{					
						hold.textView.setTextColor(context.getResources().getColor(R.color.gray));	
						hold.textView.setTag("noOrder");
					}
				}
			}
			// The tag is either the holder set above or the "noOrder" string. Either listener
			// below replaces the one set just before.
			if(hold.textView.getTag().equals("noOrder")){
				hold.textView.setOnClickListener(new View.OnClickListener()  {
					 @Override
					 public void onClick(View v) {
						Toast.makeText(context, "当前房间不可定", Toast.LENGTH_SHORT).show();
					 }
				 });
			}else{
				hold.textView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {						
						// Closes the calendar dialog first. Day and month are recomputed from the
						// captured position because checkInTime is a shared field overwritten by
						// every cell bound after this one.
						diautil.dismiss();
						String day = (position - firstDayOfWeek + 1)<10?("0"+(position - firstDayOfWeek + 1)):(position - firstDayOfWeek + 1)+"";  //点击时间
						String month = nowMonth < 10? "0"+nowMonth:""+nowMonth; //点击月份			
						checkInTime  = month+"/"+day;
						//将state=1传到SetOrderActivity
						Bundle bun = new Bundle();
						// checkintime carries only MM/dd, so the year is sent separately as
						// checkinyear.
						bun.putInt("state", 1);		
						bun.putLong("RoomNumberId", RoomNumberId);
						bun.putString("RoomName", RoomName);
						bun.putLong("houseId", houseId);
						bun.putString("checkintime", checkInTime);
						bun.putInt("checkinyear", nowYear);
						bun.putString("premisesName", name);
						ActivityJump.jumpActivity(context, SetOrderActivity.class, bun);
					};
				});
			}			
		}
		return convertView;
	}
 
	@Override
	public void onClick(View v) {
		// The tag is expected to be a ViewHold. Nothing returns early unless the holder's isValid
		// is set.
		ViewHold hold = (ViewHold) v.getTag();
		if (!hold.isValid) {
			return;
		}
		switch (v.getId()) {		
			default:
				break;
		}
	}
 
	/**
	 * Holder stored in the row view's tag so a recycled row skips findViewById.
	 */
	class ViewHold {
		TextView textView;
		String num;
		int monthDay;
		int month;
		int year;
		boolean isFront;  //是否属于本月
		boolean isToday;  //是否是今天
		boolean isValid;  //是否有效
		
	}

	/**
	 * 判断是否是闰年
	* @Title: isLeapYear 
	* @param @param year
	* @param @return
	* @return boolean 返回true为闰年
	 */
	private boolean isLeapYear (int year) {
		// Gregorian rule: a year is leap if divisible by 400, or by 4 but not by 100. So 1900 is
		// not leap and 2000 is.
		if(((year%100) == 0 && (year%400) == 0) || ((year%100 != 0) && (year%4 == 0))){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 获取某月的天数
	* @Title: getDaysOfMonth 
	* @param @param isLeapyear
	* @param @param month
	* @param @return
	* @return int
	 */
    private int getDaysOfMonth(boolean isLeapyear, int month) {
        // A month outside 1–12 falls through with the default of 30.
        int daysOfMonth = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                	daysOfMonth = 29;
                } else {
                	daysOfMonth = 28;
                }

        }
        return daysOfMonth;
    }
   
    /**
     * 获取某月第一天是星期几
     *
     * @return 返回 0 为星期日，1 为星期一 ......
     */
    private int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();

        // Calendar months are 0-based, hence month - 1. DAY_OF_WEEK is 1 for Sunday, so
        // subtracting 1 gives cell 0 for Sunday through 6 for Saturday.
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
