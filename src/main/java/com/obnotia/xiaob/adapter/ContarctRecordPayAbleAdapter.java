/*
 * Feeds a list view with one row per payment period, labelled "第N期" with a date from millToDate
 * and the amount due. The deposit given to the constructor appears only on the first row, inside
 * its amount text. Row views are reused through a holder kept in each view's tag.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.payablelist;
import com.obnotia.xiaob.util.MillsToDateUtil;

import java.math.BigDecimal;
import java.util.List;

public class ContarctRecordPayAbleAdapter extends BaseAdapter {

    private Context context;
    private List<payablelist> list;
    /**
     * Deposit shown on the first row; boxed, so it is unboxed when that row is bound.
     */
    private Double yajin;

    public ContarctRecordPayAbleAdapter(Context context, List<payablelist> list, Double yajin) {
        this.context = context;
        this.list = list;
        this.yajin = yajin;
    }

    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            return 0;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder hold = null;
        if (convertView == null) {
            hold = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contract_payable_item, null);
            hold.text_paytime = (TextView) convertView.findViewById(R.id.text_paytime);
            hold.text_paymoney = (TextView) convertView.findViewById(R.id.text_paymoney);
            convertView.setTag(hold);
        } else {
            hold = (Viewholder) convertView.getTag();
        }
        if (position == 0) {
            // yajin must be non-null when the list has rows, or unboxing it throws. The first
            // money string must parse as a number. 1500.0 prints "1500", 2469.12 "2469.12".
            hold.text_paymoney.setText(BigDecimal.valueOf(Double.parseDouble(list.get(position).getMoney())).stripTrailingZeros().toPlainString() + "元(含押金" + BigDecimal.valueOf(yajin).stripTrailingZeros().toPlainString() + "元)");
        } else {
            // Rows after the first print the money string as given, with no number parsing or zero
            // trimming.
            hold.text_paymoney.setText(list.get(position).getMoney() + "元");
        }

        // The period number is position plus one, so position 0 reads "第1期 " followed by the date
        // from millToDate.
        hold.text_paytime.setText("第" + (position + 1) + "期 " + MillsToDateUtil.millToDate(list.get(position).getRemindTime()));
        return convertView;
    }

    class Viewholder {
        TextView text_paymoney;
        TextView text_paytime;
    }
}
