/*
 * Shows an order's per-night prices in a grid, one cell per night with its date and price. init
 * reads the "list" extra and falls back to an empty list, so the adapter counts 0 rather than
 * failing. It then binds JiageAdapter, which reads that same list field on every getView.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.housePriceList;
import com.obnotia.xiaob.util.MillsToDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格明细：订单每晚的房价，数据由订单详情通过 "list" 传入（可能为空）
 */
public class JiageMingxiActivity extends Activity {
	private TextView title;
	private GridView grid;
	private List<housePriceList> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiagemingxi);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// The starting intent must carry extras for getExtras() to return a Bundle. The cast to
		// the list type is unchecked.
		list = (List<housePriceList>) getIntent().getExtras().getSerializable("list");
		if (list == null) {
			list = new ArrayList<housePriceList>();
		}
		title = (TextView) findViewById(R.id.title);
		title.setText("价格明细");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new JiageAdapter());
	}

	/**
	 * 每晚一格：日期和当晚房价
	 */
	class JiageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			// A recycled cell already carries its ViewHold in the tag, so the two findViewById
			// lookups run only when a cell is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(JiageMingxiActivity.this).inflate(
						R.layout.jiagegrid_itm, null);
				hold = new ViewHold();
				hold.text_time = (TextView) convertView.findViewById(R.id.text_time);
				hold.text_money = (TextView) convertView.findViewById(R.id.text_money);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			housePriceList price = list.get(position);
			// A null time shows blank. Otherwise the number's digits go through MillsToDateUtil
			// twice: first text to millis, then millis back to date text.
			hold.text_time.setText(price.getTime() == null ? "" : MillsToDateUtil.millToDate(MillsToDateUtil.DateToMillTo(price.getTime().toString())));
			// A null price is concatenated as "¥null".
			hold.text_money.setText("¥" + price.getPrice());
			return convertView;
		}
	}

	/**
	 * Holds the two text views of one grid cell and is stored as that cell's tag.
	 */
	class ViewHold {
		TextView text_time, text_money;
	}
}
