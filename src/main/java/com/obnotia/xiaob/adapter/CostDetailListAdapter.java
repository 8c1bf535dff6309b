/*
 * Feeds a list view with one row per cost or income entry. Each row shows amount, payment method,
 * category, time, remark, store name and weekday as the record supplies them. setData replaces the
 * list and triggers a redraw, and getView reuses rows through a holder kept in the view's tag.
 * getCount reads the list size directly, so the list must be non-null before the view asks for
 * rows.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.CostdetailInfo;

import java.util.List;

public class CostDetailListAdapter extends BaseAdapter {
    private List<CostdetailInfo> list;
    private Context context;
    private String data;

    public CostDetailListAdapter(Context context, List<CostdetailInfo> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Swaps the list by reference; notifyDataSetChanged makes the view call getCount and getView
     * again for the new entries.
     */
    public void setData(List<CostdetailInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per entry with no extra rows, so an empty list gives an empty view.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.costdetail_item, null);
            holder.income_text_money = (TextView) convertView.findViewById(R.id.income_text_money); //金额
            holder.income_text_payWayName = (TextView) convertView.findViewById(R.id.income_text_payWayName);//收款方式
            holder.income_text_costName = (TextView) convertView.findViewById(R.id.income_text_costName);//类目
            holder.income_text_remark = (TextView) convertView.findViewById(R.id.income_text_remark);    //备注
            holder.income_text_incometime = (TextView) convertView.findViewById(R.id.income_text_incometime);//交易时间
            holder.income_text_permissionName = (TextView) convertView.findViewById(R.id.income_text_permissionName); //门店
            holder.income_item_text_xingqi = (TextView) convertView.findViewById(R.id.income_item_text_xingqi); //星期

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text field is set on each bind, so a recycled row shows none of the previous
        // entry's values.
        if (list != null) {
            CostdetailInfo info = list.get(position);
            // MONEY is turned into text with toString, so it must be non-null; a value printing as
            // 88.5 shows as "88.5元".
            holder.income_text_money.setText(info.getMONEY().toString() + "元");
            holder.income_text_payWayName.setText(info.getGATHERING_MODE_NAME());
            holder.income_text_costName.setText(info.getCOST_NAME());
            // Time and weekday arrive as ready strings from the record and get no formatting here.
            holder.income_text_incometime.setText(info.getINCOME_EXPEND_TIME()); //交易时间
            holder.income_text_remark.setText(info.getREMARK());
            holder.income_text_permissionName.setText(info.getPERMISES_NAME());
            holder.income_item_text_xingqi.setText(info.getWEEK());

        }
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the view's tag by getView.
     */
    class ViewHolder {
        private TextView income_text_money, income_text_payWayName, //收款方式
                income_text_costName,  //类目
                income_text_incometime, //交易时间
                income_text_remark,    //备注
                income_text_permissionName, //门店(房源)名称
                income_item_text_xingqi;//星期
    }
}
