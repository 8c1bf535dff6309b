/*
 * Shows work-order tasks in taskmanager_list_item rows, and selectCode chooses how each row reads.
 * Mode 2 shows finished tasks with completion time, duration and a call button. Mode 1 shows open
 * tasks, split on whether getSubsetName is set. setData replaces the list and mode together and
 * refreshes. getView inflates only when no row is recycled, caches views in a ViewHold tag, and
 * sets the button's look and click listener per row. In mode 1 a task's age runs from its create
 * time to the static TaskManagerActivity.jdbcTime rather than the device clock.
 */
package com.obnotia.xiaob.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.TaskManagerActivity;
import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 任务列表适配器
 * @Description: <pre>
 *   任务列表适配器
 * </pre>
 */
public class TaskListAdapter extends BaseAdapter{
	private Context context;
	private List<TaskList> list;
	/**
	 * 2 and 1 are the modes handled; with any other value getView sets only id, premises and room,
	 * leaving usetime, tasktime and the button as the recycled row last had them.
	 */
	private int selectCode;
	
	public TaskListAdapter(Context context,List<TaskList> list,int selectCode){
		this.context = context;
		this.list = list;
		this.selectCode = selectCode;
	}
	
	
	/**
	 * Setting list and mode in one call means no bind sees new rows under the old mode.
	 */
	public void setData(List<TaskList> list,int selectCode){
		this.list = list;
		this.selectCode = selectCode;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// With no null check here, the list must be non-null from construction on.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	/**
	 * Covers setBackground(null) in the unassigned branch, a call added in API 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold hold;
		if(convertView == null){
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.taskmanager_list_item, null);
			hold.taskInfoId = (TextView) convertView.findViewById(R.id.taskInfoId);
			hold.permisesName = (TextView) convertView.findViewById(R.id.permisesName);
			hold.usetime = (TextView) convertView.findViewById(R.id.usetime);
			hold.tasktime = (TextView) convertView.findViewById(R.id.tasktime);
			hold.roomname = (TextView) convertView.findViewById(R.id.roomname);
			hold.subsetName = (Button) convertView.findViewById(R.id.subsetName);
			convertView.setTag(hold);
		}else{
			hold = (ViewHold) convertView.getTag();
		}
		 final TaskList task = list.get(position);
		 // The task id gets a leading #, e.g. #1024.
		 hold.taskInfoId.setText("#"+task.getTaskInfoId());
		 //如果公寓名称为空则不显示
		if(task.getPermisesName()!=null){
			// Tabs are stripped from the premises name before the house intro is appended, e.g.
			// "Block\tA" and "2F" give "BlockA-2F".
			hold.permisesName.setText(task.getPermisesName().replace("\t", "")+"-"+task.getHouseIntro());
		}else{
			// Clearing the text matters because a recycled row may still show the previous task's
			// premises.
			hold.permisesName.setText("");
		}
		hold.roomname.setText(task.getRoomName());
		hold.tasktime.setVisibility(View.VISIBLE);
		if(selectCode==2){
			 // Completion time is formatted from getEndTime milliseconds in the device's time
			 // zone.
			 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			 hold.tasktime.setText(sdf.format(new Date(task.getEndTime())));//完工时间
			 hold.subsetName.setBackgroundResource(R.drawable.telbutton);
			 hold.subsetName.setTextColor(context.getResources().getColor(R.color.white));
			 hold.subsetName.setText(task.getSubsetName());
			 // usetime shows the span from start to end as TimeUtil.beforeTime formats it.
			 hold.usetime.setText(TimeUtil.beforeTime(task.getStartTime(),task.getEndTime()));
			 //拨打电话
			 hold.subsetName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	Uri uricall = Uri.parse("tel:"+task.getMobile());
				    Intent intentcall = new Intent(Intent.ACTION_CALL, uricall);
				    context.startActivity(intentcall);
				}
			 });
		}else if(selectCode==1){
			// The age runs from create time to TaskManagerActivity.jdbcTime and is followed by 前.
			hold.usetime.setText(TimeUtil.beforeTime(task.getCreateTime(),TaskManagerActivity.jdbcTime)+"前");//创建任务时间
			// A non-null subset name turns the button into a red-on-white call button labelled
			// with that name, and the status reads 处理中.
			if(task.getSubsetName()!=null){
				hold.subsetName.setBackgroundResource(R.drawable.telbutton);
				 hold.subsetName.setText(task.getSubsetName());
				 hold.subsetName.setTextColor(context.getResources().getColor(R.color.white));
				 hold.tasktime.setText("处理中...");
				//拨打电话
				 hold.subsetName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				    	Uri uricall = Uri.parse("tel:"+task.getMobile());
					    Intent intentcall = new Intent(Intent.ACTION_CALL, uricall);
					    context.startActivity(intentcall);
					}
				 });
			}else{ 
				// With no subset name the task waits for pickup: the status reads 待处理 and the
				// button loses its background and shows red 等待接单 text.
				hold.tasktime.setText("待处理...");
				hold.subsetName.setBackground(null);
				hold.subsetName.setTextColor(context.getResources().getColor(R.color.blue));
				hold.subsetName.setTextColor(context.getResources().getColor(R.color.order_text_red));
				 hold.subsetName.setText("等待接单");
				 // 复用的条目不应保留上一条任务的拨号监听
				 hold.subsetName.setOnClickListener(null);
			}
		}
		
		return convertView;
	}
	/**
	 * Holds one row's views, built once per inflated row.
	 */
	class ViewHold{
		TextView taskInfoId;//工单编号
		TextView permisesName;//公寓名称
		TextView usetime;
		TextView tasktime;
		TextView roomname;//房间号
		/**
		 * Serves both as the subset-name label and as the call trigger.
		 */
		Button subsetName;
	}
}
