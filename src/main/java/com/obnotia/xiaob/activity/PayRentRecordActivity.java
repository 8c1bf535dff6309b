/*
 * Shows the rent payment record of one contract. The contract id and monthly rent arrive as intent
 * extras, and each time the screen comes to the foreground it asks MessageRemind for the contract
 * record. A successful response fills the header texts and two lists through init; the payable
 * list's adapter also gets a deposit computed from the pledge months and the monthly rent. A
 * failed request only shows the returned message as a toast.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.ContarctRecordAcctuAdapter;
import com.obnotia.xiaob.adapter.ContarctRecordPayAbleAdapter;
import com.obnotia.xiaob.bean.ContractInfoTo;
import com.obnotia.xiaob.bean.actuallyPaidList;
import com.obnotia.xiaob.bean.payablelist;
import com.obnotia.xiaob.message.MessageRemind;
import com.obnotia.xiaob.util.MillsToDateUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.List;
import java.util.Map;

//交租记录
public class PayRentRecordActivity extends Activity implements View.OnClickListener{

	private ListView lv_acctu;//已收租金列表
	private ListView lv_payable;//应收租金列表
	private ContarctRecordAcctuAdapter acctuadapter;
	private ContarctRecordPayAbleAdapter payableadapter;
	private List<actuallyPaidList> acctulist;
	private List<payablelist> payablelist;
	private Map<String,Object> map;
	private String ContractId;
	private ContractInfoTo contractinfo;
	/**
	 * Read with Bundle.getDouble, so a missing extra leaves it at 0.0 and the deposit computed
	 * from it is then 0.
	 */
	private Double   yuezujin;//按月租金
	private TextView text_address,text_time,text_isGone;
	private TextView text_permissname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_rent_record);
		((TextView)findViewById(R.id.title)).setText("交租记录");
		findViewById(R.id.back).setOnClickListener(this);
		ContractId=getIntent().getExtras().getString("ContractId");//合同id
		yuezujin=getIntent().getExtras().getDouble("yuezujin");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the record every time the screen comes
		// back, and each reload rebuilds both adapters.
		getData();
		
	}
	private void getData() {
		new MessageRemind().getContractRecord(Web.getgUserID(), ContractId, new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					// The keys must match what MessageRemind puts in the map, since a missing key
					// yields null; init reads contractinfo's fields directly, so it has to be
					// present.
					map=(Map<String,Object>)obj;
					contractinfo=(ContractInfoTo) map.get("contractinfo");
					acctulist=(List<actuallyPaidList>) map.get("acctulylist");
					payablelist=(List<payablelist>) map.get("payablelist");
					init();
				}else {
					Toast.makeText(PayRentRecordActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void init() {
		text_isGone=(TextView) findViewById(R.id.text_isGone);
		lv_acctu=(ListView) findViewById(R.id.lv_acctu);
		lv_payable=(ListView) findViewById(R.id.lv_payable);
		text_address=(TextView) findViewById(R.id.text_address);
		text_time=(TextView) findViewById(R.id.text_time);
		text_permissname=(TextView) findViewById(R.id.text_permissname);
		text_permissname.setText(contractinfo.getPermisesName());
		text_time.setText("起止日期："+MillsToDateUtil.millToDate(contractinfo.getStartTime())+" 至  "+MillsToDateUtil.millToDate(contractinfo.getEndTime()));
		text_address.setText("地址："+contractinfo.getAddress()+"-"+contractinfo.getStorey()+"-"+contractinfo.getRoomName());
		acctuadapter=new ContarctRecordAcctuAdapter(this, acctulist);
		lv_acctu.setAdapter(acctuadapter);
		// The placeholder text is shown when the paid list is null or empty and hidden as soon as
		// it has at least one entry.
		if(acctulist!=null&&acctulist.size()!=0){
			text_isGone.setVisibility(View.GONE);
		}
		else {
			text_isGone.setVisibility(View.VISIBLE);
		}
		// The deposit is pledge months times monthly rent; for example, 2 months at 1500.0 gives
		// 3000.0.
		Double yajin=contractinfo.getPledgeMonth()*yuezujin;
		payableadapter=new ContarctRecordPayAbleAdapter(this, payablelist,yajin);
		lv_payable.setAdapter(payableadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
