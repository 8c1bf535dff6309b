/*
 * Shows a dialog with a title and a month grid backed by CalendarAdapter, passing itself in so
 * that tapping an open date closes the dialog. The constructor stores the room, house, month and
 * closed dates. dismiss uses the dialog field that only showDialog assigns, so showDialog must
 * have run first.
 */
package com.obnotia.xiaob.util.rili;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.CloseTime;

import java.util.List;

public class DialogUtil {
	private AlertDialog dialog;
	private int month;
	private int year;
	private String checkintime;
	private String name;
	private Long RoomNumberId;
	private String RoomName;
	private Long houseId;
	private GridView gridview;
	private TextView text_total;
	private Button btn;
	private Activity context;
	private LayoutInflater inflater;
	private List<CloseTime> list;
	private String url;
	
	public DialogUtil(Activity context,String name, Long RoomNumberId, String RoomName, Long houseId,
			int year,int month,List<CloseTime> list) {
		this.context = context;
		this.name = name;
		this.year = year;
		this.month = month;
		this.list = list;
		this.RoomNumberId = RoomNumberId;
		this.RoomName = RoomName;
		this.houseId = houseId;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Leaves context and inflater null, so showDialog needs an instance made with the full
	 * constructor.
	 */
	public DialogUtil() {


	}

	/**
	 * Each call inflates a new view and replaces dialog; dismiss closes only the latest one.
	 */
	public void showDialog() {
		View view = inflater.inflate(R.layout.rili_item, null);
		text_total = (TextView) view.findViewById(R.id.text_total);
		text_total.setText(name);
		gridview = (GridView) view.findViewById(R.id.gridview);

		// A fresh adapter is built from the stored fields on every show, so the grid reflects the
		// list as it is at that moment.
		CalendarAdapter adapter = new CalendarAdapter(context, year, month,list,name, RoomNumberId, RoomName, houseId,this);
		gridview.setAdapter(adapter);
		AlertDialog.Builder bulider = new AlertDialog.Builder(context);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}

}
