/*
 * Lists merchant orders in pages of 10, filtered by a status tab, an optional search string and an
 * optional premises. The fields page, status, search and premisesId hold the current query. Every
 * filter change sets page back to 1 and then calls getData, which sends the whole query to
 * MerchantOrderUtil.queryOrderList. The callback replaces the list for page 1 and appends to it
 * for later pages. A page with fewer than 10 orders hides the footer and turns off load-more.
 * Tapping a row opens the order detail for result code 1001, and a 1002 result passes back a
 * status that switches the tab.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.ObnotiaOrderListAdapter;
import com.obnotia.xiaob.adapter.PermisesAdapterTo;
import com.obnotia.xiaob.bean.MamahoeOrderDetailInfo;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObnotiaOrderManagerActivity extends Activity implements View.OnClickListener , XListView.IXListViewListener {

	private TextView text_ordecheck,text_ordercheckout,text_orderall,text_ordercancle,text_orderreserve;
	private ImageView img_ordecheck_line,img_orderall_line,img_ordercancle_line,img_ordercheckout_line,img_orderreserve_line;
	private LinearLayout back ;
	private TextView title;
	private XListView orderlist;
	private ObnotiaOrderListAdapter adapter;
	/**
	 * Premises passed in by the caller and offered in the picker dialog.
	 */
	private List<Permises> permises=new ArrayList<Permises>();		//楼宇列表;
	private List<MamahoeOrderDetailInfo> orderdetailList = new ArrayList<MamahoeOrderDetailInfo>();
	/**
	 * 1-based page number; onLoadMore raises it and a failed load-more lowers it again.
	 */
	private int page;
	/**
	 * Status filter sent with the query; null means all orders.
	 */
	private Long status;
	private String search;
	private Long premisesId;				//楼宇ID;
	private boolean isSearch;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mamahomeordermanager_activity);
		// The caller must supply a "permises" extra, since getExtras() is dereferenced directly.
		permises = (List<Permises>) getIntent().getExtras().getSerializable("permises");
		orderlist = (XListView) findViewById(R.id.orderlist);
		page = 1;
		init();
		getData();
	}

	private void getData() {
		ShowDialog.showWaitting(this);
		// A null status, search or premisesId is passed as is, and the page size is fixed at 10.
		new MerchantOrderUtil().queryOrderList(status, search, (long)page, (long)10,premisesId, new OnResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, int errorType, Object returnObj) {
				if(success){
					Map<String, Object> map=(Map<String, Object>)returnObj;
					// Page 1 clears the previous list and then takes the returned list object as
					// the new data.
					if(ObnotiaOrderManagerActivity.this.page==1){
						if(ObnotiaOrderManagerActivity.this.orderdetailList != null){
							ObnotiaOrderManagerActivity.this.orderdetailList.clear();
						}
						ObnotiaOrderManagerActivity.this.orderdetailList=(List<MamahoeOrderDetailInfo>) map.get("list");
						if(ObnotiaOrderManagerActivity.this.orderdetailList!=null){

							// For example, 7 orders returned means no further page exists, so the
							// footer is hidden and load-more is off; exactly 10 keeps it on.
							if(orderdetailList.size() < 10){
								orderlist.sethidefoot();
								orderlist.setPullLoadEnable(false);
							}else{
								orderlist.setshowfoot();
								orderlist.setPullLoadEnable(true);
							}

							if(orderdetailList.size()!=0){
								orderlist.setVisibility(View.VISIBLE);
								if(adapter == null){
									adapter = new ObnotiaOrderListAdapter(ObnotiaOrderManagerActivity.this, orderdetailList);
									orderlist.setAdapter(adapter);
								}else{
									adapter.setData(orderdetailList);
								}
							}else{
								// An empty first page hides the list view instead of showing empty
								// rows.
								orderlist.setVisibility(View.GONE);
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
							}	
						}else{
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}						
						}
					}else{
						// Later pages append to the existing list, and load-more stays on only if
						// this page was full.
						orderlist.stopLoadMore();
						List<MamahoeOrderDetailInfo> add = (List<MamahoeOrderDetailInfo>) map.get("list");
						if(add != null){
							orderdetailList.addAll(add);
							if(add.size() < 10){
								orderlist.sethidefoot();
								orderlist.setPullLoadEnable(false);
							}else{
								orderlist.setshowfoot();
								orderlist.setPullLoadEnable(true);
							}
						}
						if(orderdetailList!=null&&orderdetailList.size()!=0){
							orderlist.setVisibility(View.VISIBLE);
							if(adapter == null){
								adapter = new ObnotiaOrderListAdapter(ObnotiaOrderManagerActivity.this, orderdetailList);
								orderlist.setAdapter(adapter);
							}else{
								adapter.setData(orderdetailList);
							}
						}
					}
					ShowDialog.hideWaitting();
				}else{
					// On failure, returnObj is treated as the message string to show. A failed
					// load-more stops and steps back, so the next load asks for the same page again.
					if(page>1){
						orderlist.stopLoadMore();
						page--;
					}
					Toast.makeText(ObnotiaOrderManagerActivity.this, (String) returnObj, Toast.LENGTH_SHORT).show();
					ShowDialog.hideWaitting();
				}
			}
		});		
	}

	private void init() {
		isSearch = false;
		// Only load-more is enabled; pull-to-refresh is off.
		orderlist.setPullLoadEnable(true);
		orderlist.setPullRefreshEnable(false);
		orderlist.setXListViewListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("全部");
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.pullselect).setVisibility(View.VISIBLE);
		text_ordecheck = (TextView) findViewById(R.id.text_ordercheck);
		text_ordecheck.setOnClickListener(this);
		text_ordercheckout = (TextView) findViewById(R.id.text_ordercheckout);
		text_ordercheckout.setOnClickListener(this);
		text_orderall = (TextView) findViewById(R.id.text_orderall);
		text_ordercancle = (TextView) findViewById(R.id.text_ordercancle);
		text_orderreserve = (TextView) findViewById(R.id.text_reservesuccess);

		text_orderall.setOnClickListener(this);
		text_ordercancle.setOnClickListener(this);
		text_orderreserve.setOnClickListener(this);

		img_ordecheck_line = (ImageView) findViewById(R.id.img_ordercheck_line);
		img_ordercancle_line =(ImageView)findViewById(R.id.img_ordercancle_line);
		img_ordercheckout_line = (ImageView) findViewById(R.id.img_ordercheckout_line);
		img_orderall_line = (ImageView)findViewById(R.id.img_orderall_line);
		img_orderreserve_line = (ImageView)findViewById(R.id.img_reservesuccess_line);

		ImageView img = (ImageView) findViewById(R.id.rightimg);
		img.setVisibility(View.VISIBLE);
		img.setClickable(true);
		img.setImageResource(R.drawable.searchorder);
		img.setOnClickListener(this);

		orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Log.e("Tag", "position=="+position);
				if(orderdetailList!= null){
					// Rows are read as shifted by one: order i sits at position i+1, and position
					// size+1 is skipped. For example, position 3 opens orderdetailList index 2.
					if(position!=orderdetailList.size()+1 ){
						Bundle bun=new Bundle();
						bun.putLong("orderId", orderdetailList.get(position-1).getORDER_ID());
						ActivityJump.jumpforResultActivity( ObnotiaOrderManagerActivity.this, ObnotiaOrderDetailActivity.class, bun,1001);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_title:
			changePermises();		//更改楼宇
			break;
		case R.id.rightimg:
			Intent intent = new Intent(ObnotiaOrderManagerActivity.this,OrderSearchActivity.class);
			startActivityForResult(intent , 0);
			break;
		// Each status tab sets its code (null, 1, 2, 6, 3), goes back to page 1, recolours the
		// tabs and refetches, keeping search and premisesId.
		case R.id.text_orderall:	//全部
			status = null;
			page =1;
			changebg();
			getData();
			break;
		case R.id.text_reservesuccess:	//预约成功
			page = 1;
			status = 1L;
			changebg();
			getData();
			break;
		case R.id.text_ordercheck://checkin
			page=1;
			status=2L;
			changebg();
			getData();
			break;
		case R.id.text_ordercheckout:
			page =1;
			status = 6L;
			changebg();
			getData();
			break;
		case R.id.text_ordercancle:	//退租
			page = 1;
			status = 3L;
			changebg();
			getData();
			break;
		default:
			break;
		}
	}
	/**
	 * Highlights the tab matching status and whitens the rest; a status outside null, 1, 2, 6 and
	 * 3 leaves the colours as they were.
	 */
	private void changebg(){
		if(status==null){
			text_orderall.setTextColor(getResources().getColor(R.color.login_button));
			text_orderreserve.setTextColor(getResources().getColor(R.color.black));
			text_ordecheck.setTextColor(getResources().getColor(R.color.black));
			text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
			text_ordercancle.setTextColor(getResources().getColor(R.color.black));

			img_orderall_line.setImageResource(R.color.login_button);
			img_orderreserve_line.setImageResource(R.color.white);
			img_ordecheck_line.setImageResource(R.color.white);
			img_ordercheckout_line.setImageResource(R.color.white);
			img_ordercancle_line.setImageResource(R.color.white);
		}else if(status.longValue()==1L){

			text_orderall.setTextColor(getResources().getColor(R.color.black));
			text_orderreserve.setTextColor(getResources().getColor(R.color.login_button));
			text_ordecheck.setTextColor(getResources().getColor(R.color.black));
			text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
			text_ordercancle.setTextColor(getResources().getColor(R.color.black));

			img_orderall_line.setImageResource(R.color.white);
			img_orderreserve_line.setImageResource(R.color.login_button);
			img_ordecheck_line.setImageResource(R.color.white);
			img_ordercheckout_line.setImageResource(R.color.white);
			img_ordercancle_line.setImageResource(R.color.white);	

		}else if(status.longValue()==2L){

			text_orderall.setTextColor(getResources().getColor(R.color.black));
			text_orderreserve.setTextColor(getResources().getColor(R.color.black));
			text_ordecheck.setTextColor(getResources().getColor(R.color.login_button));
			text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
			text_ordercancle.setTextColor(getResources().getColor(R.color.black));

			img_orderall_line.setImageResource(R.color.white);
			img_orderreserve_line.setImageResource(R.color.white);
			img_ordecheck_line.setImageResource(R.color.login_button);
			img_ordercheckout_line.setImageResource(R.color.white);
			img_ordercancle_line.setImageResource(R.color.white);		

		}else if(status.longValue()==6L){

			text_orderall.setTextColor(getResources().getColor(R.color.black));
			text_orderreserve.setTextColor(getResources().getColor(R.color.black));
			text_ordecheck.setTextColor(getResources().getColor(R.color.black));
			text_ordercheckout.setTextColor(getResources().getColor(R.color.login_button));
			text_ordercancle.setTextColor(getResources().getColor(R.color.black));

			img_orderall_line.setImageResource(R.color.white);
			img_orderreserve_line.setImageResource(R.color.white);
			img_ordecheck_line.setImageResource(R.color.white);
			img_ordercheckout_line.setImageResource(R.color.login_button);
			img_ordercancle_line.setImageResource(R.color.white);
		}
		else if(status.longValue()==3L){

			text_orderall.setTextColor(getResources().getColor(R.color.black));
			text_orderreserve.setTextColor(getResources().getColor(R.color.black));
			text_ordecheck.setTextColor(getResources().getColor(R.color.black));
			text_ordercheckout.setTextColor(getResources().getColor(R.color.black));
			text_ordercancle.setTextColor(getResources().getColor(R.color.login_button));

			img_orderall_line.setImageResource(R.color.white);
			img_orderreserve_line.setImageResource(R.color.white);
			img_ordecheck_line.setImageResource(R.color.white);
			img_ordercheckout_line.setImageResource(R.color.white);
			img_ordercancle_line.setImageResource(R.color.login_button);
		}
	}
	/**
	 * 	楼宇修改;
	 */
	private void changePermises(){
		// Builds a dialog that lists the permises entries with PermisesAdapterTo.
		final AlertDialog alertdialog= new AlertDialog.Builder(ObnotiaOrderManagerActivity.this).create();

		View view = LayoutInflater.from(ObnotiaOrderManagerActivity.this).inflate(R.layout.dialog_permises, null);
		alertdialog.setView(view,0,0,0,0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new PermisesAdapterTo(ObnotiaOrderManagerActivity.this, permises));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Picking a premises keeps the current status and search, restarts at page 1,
				// shows its name as the title and closes the dialog.
				premisesId = permises.get(position).getPremisesId();
				page = 1;
				title.setText(permises.get(position).getPermisesName());
				getData();
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}
	

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the fetch; the failure branch of getData steps it back.
		page++;
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search result (request 0, result 1) brings the "searchinfo" text, clears the status
		// filter and restarts at page 1.
		if(requestCode == 0 && resultCode == 1){
			// The search text stays set, so later pages, tab switches and premises picks keep it.
			search = data.getStringExtra("searchinfo");
			page = 1;
			status = null;
			getData();
			changebg();
			isSearch = true;
		}
		if(requestCode == 1001 && resultCode == 1002){
			// The detail screen's int status (0 if absent) is widened to Long and replaces the
			// filter, and the list reloads from page 1.
			status =(long) data.getIntExtra("status", 0);
			page = 1 ;
			changebg();
			getData();
			Log.e("Tag", "status=="+status);
		}
	}

}
