/*
 * Shows a paged, searchable list of the current user's guests, fetched through GuestUtil and
 * filtered by an optional keyword and a premises picked from a dialog. Every onResume rebuilds the
 * views, resets the filters and loads page 1, load-more appends later pages, and notifyData
 * reloads page 1 into the shared adapter after a search, a premises pick or a delete. The "code"
 * extra sets the mode: with 1 a tap opens AddGuestActivity to edit the guest, and with 2 a tap
 * hands the guest back to the caller. The list, adapter, page, keyword and premises are static, so
 * notifyData can reach them and every instance shares them.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.GuestListViewAdapter;
import com.obnotia.xiaob.adapter.PermisesAdapterTo;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.guest.GuestUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.ArrayList;
import java.util.List;

public class GuestListActivity extends  Activity implements View.OnClickListener , AdapterView.OnItemClickListener, XListView.IXListViewListener{

	private ImageView img_searchguest;
	private ImageView rightimg;
	/**
	 * Static so the static notifyData() can reach them; they hold whatever the latest successful
	 * load assigned.
	 */
	private static XListView guest_list;
	private static GuestListViewAdapter adapter;
	private EditText edit_guestinfo;
	private TextView title;
	
	/**
	 * Rows on screen; the adapter is built over this list and load-more appends into it, until
	 * notifyData puts a fresh list in its place.
	 */
	private static List<GuestList> list;
	
	/**
	 * Both values are passed as "code" to AddGuestActivity: ADDGUEST with id 0 for a new guest,
	 * UPDATEGUEST with the tapped guest's id.
	 */
	public static final int ADDGUEST =1;
	public static final int UPDATEGUEST =2;
	
	private List<Permises> permises = new ArrayList<Permises>();
	
	/**
	 * Null until a premises is picked in the dialog; init sets it back to null, so each resume
	 * drops the premises filter.
	 */
	private static Long premisesId;
	private static String keyword;
	/**
	 * Static, so the static notifyData() can reach it; every reload of the list starts again at 1.
	 */
	private static int page = 1;
	/**
	 * Mode read from the intent: 1 edits guests, 2 picks one for the caller; any other value makes
	 * back and row taps do nothing.
	 */
	private int code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest);
		XiaoBApplication.addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}
	/**
	 * Runs on every resume, so coming back from AddGuestActivity reloads page 1 with keyword and
	 * premises cleared.
	 */
	private void init(){
		ShowDialog.showWaitting(this);
		keyword = null;
		premisesId = null;
		page = 1;
		// The starting intent must carry extras; a missing "code" reads as 0.
		code = getIntent().getExtras().getInt("code");
		permises = (List<Permises>) getIntent().getExtras().getSerializable("permises");
		// The guest picker is handed no premises: its premises dialog then lists none.
		if(permises==null){
			permises = new ArrayList<Permises>();
		}
		findViewById(R.id.back).setOnClickListener(this);
		img_searchguest = (ImageView) findViewById(R.id.img_searchguest);
		img_searchguest.setOnClickListener(this);
		edit_guestinfo=(EditText)findViewById(R.id.edit_guestinfo);
		rightimg = (ImageView) findViewById(R.id.rightimg);
		rightimg.setImageResource(R.drawable.addguest);
		rightimg.setVisibility(View.VISIBLE);
		rightimg.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("全部门店/酒店");
		findViewById(R.id.pullselect).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_title).setOnClickListener(this);
		guest_list = (XListView) findViewById(R.id.guest_list);
		guest_list.setPullLoadEnable(true);
		guest_list.setPullRefreshEnable(false);
		guest_list.setXListViewListener(this);
		
		// If the reply is a failure or a null list, no adapter is made and notifyData stays a
		// no-op; the waiting dialog is hidden in each case.
		new GuestUtil().getGuestList(keyword, premisesId, Web.getgUserID(), page, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					list = (List<GuestList>) obj;
					if(list!=null){
						pageLoaded(list.size());
						adapter = new GuestListViewAdapter(GuestListActivity.this, list, code);
						guest_list.setAdapter(adapter);
					}
				}
				ShowDialog.hideWaitting();
			}
		});
		guest_list.setOnItemClickListener(this);
		
		guest_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				 Dialog alertDialog = new AlertDialog.Builder(GuestListActivity.this).
			                setTitle("删除客人").
			                setMessage("是否删除？").
			                setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                    @Override
                                public void onClick(DialogInterface dialog, int which) {
			                    	// Row positions are one ahead of list indices: a long press at
			                    	// position 3 deletes list.get(2).
			                    	new GuestUtil().deleteGuestDetail(Web.getgUserID(),
			                    			list.get(position-1).getMerchantCustomerId(), new OnResultListener() {
												
												@Override
												public void onResult(boolean isSuccess, int errorCode, Object obj) {
													if(isSuccess){
														Toast.makeText(GuestListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
														// Reloads page 1 so the deleted guest leaves the
														// list.
														notifyData();
													}
												}
											});
			                    }
			                }).
			                setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                    @Override
                                public void onClick(DialogInterface dialog, int which) {
			                        dialog.cancel();
			                    }
			                }).
			                create();
			        alertDialog.show();
				return true;
			}
		});
	}

    /**
     * Reloads page 1 with the current keyword and premises and swaps the result into the shared
     * adapter. It needs list and adapter to be set already by an earlier load, else it does nothing.
     */
    public static void notifyData(){
    	if(list==null||adapter==null) return;
    	page = 1;
    	// The old rows are dropped at once; the list is replaced only if the reload succeeds with
    	// a non-null result.
    	list.clear();
        new GuestUtil().getGuestList(keyword, premisesId, Web.getgUserID(), 1, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess&&obj!=null){
					list = (List<GuestList>) obj;
					pageLoaded(list.size());
					adapter.setData(list);
				}
			}
		});
	}

    /**
     * A page shorter than 15 rows is the last one, so the footer is hidden and pull-to-load is
     * turned off; after a full page both are on.
     */
    private static void pageLoaded(int size){
    	// A page of 15 rows leaves loading on with the footer shown; a page of 9 turns loading off
    	// and hides the footer.
    	guest_list.setPullLoadEnable(size>=15);
    	if(size<15){
    		guest_list.sethidefoot();
    	}else{
    		guest_list.setshowfoot();
    	}
    }

    @Override
	public void onBackPressed() {
    	// RESULT_OK comes with an empty intent, so the caller can tell a
    	// back press from a pick, which uses CommonUtil.guest_back. Any other code ignores back.
    	if(code==1){
    		finish();
    	}else if(code==2){
    		Intent intent = new Intent();
    		GuestListActivity.this.setResult(RESULT_OK, intent);
			finish();
    	}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			
			// Same outcome as onBackPressed for each mode.
			if(code==1){
				finish();
			}else if(code==2){
				Intent intent = new Intent();
				GuestListActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.ll_title:
			changepermisse();
			break;
		case R.id.img_searchguest://查询客人
			// The keyword is read from the box only when search is pressed; empty text becomes
			// null.
			page = 1;
			if(TextUtils.isEmpty(edit_guestinfo.getText().toString()))
				keyword = null;
			else
				keyword = edit_guestinfo.getText().toString();
			notifyData();
			break;
			
		case R.id.rightimg://添加客人
			Bundle bun = new Bundle();
			bun.putInt("code", ADDGUEST);
			bun.putLong("merchantCustomerId", 0);
			ActivityJump.jumpActivity(this, AddGuestActivity.class,bun);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Lists the permises passed in; picking one sets premisesId, rereads the search box, puts the
	 * premises name in the title and reloads page 1.
	 */
	private void changepermisse(){
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_permises, null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new PermisesAdapterTo(this, permises));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				premisesId =  permises.get(position).getPremisesId();
				if(TextUtils.isEmpty(edit_guestinfo.getText().toString()))
					keyword = null;
				else
					keyword = edit_guestinfo.getText().toString();
				title.setText(permises.get(position).getPermisesName());
				notifyData();
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bun = new Bundle();
		// Same offset as the long press: tapping position 1 takes list.get(0).
		bun.putLong("merchantCustomerId", list.get(position-1).getMerchantCustomerId());
		if(code==1){
			bun.putInt("code", UPDATEGUEST);
			ActivityJump.jumpActivity(this, AddGuestActivity.class,bun);
		}else if(code==2){
			// In pick mode the id, name and mobile go back under result code CommonUtil.guest_back
			// and the screen closes.
			bun.putString("name", list.get(position-1).getName());
			bun.putLong("phone", list.get(position-1).getMobile());
			Intent intent = new Intent();
			intent.putExtras(bun);
			this.setResult(CommonUtil.guest_back, intent);
			finish();
		}
	}

	/**
	 * Left empty; pull-to-refresh is turned off in init.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and the returned rows are appended to list; a
		// failed request steps it back.
		page++;
		new GuestUtil().getGuestList(keyword, premisesId, Web.getgUserID(), page, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// The load-more spinner stops whatever the outcome.
				guest_list.stopLoadMore();
				if(isSuccess){
					List<GuestList> add = (List<GuestList>) obj;
					if(add!=null){
						// After a page of 15 rows, page 2 adds its rows to the same list, so the
						// adapter then holds all of them.
						list.addAll(add);
						pageLoaded(add.size());
					}
					adapter.setData(list);
				}else{
					page--;
				}
			}
		});
	}

}
