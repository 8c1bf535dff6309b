/*
 * Feeds a list view with one row per paid record: a formatted time, the amount with its name, and
 * an optional remark. getCount sets the row count, and getView fills each row from the shared
 * list. A recycled row is reused through the holder kept in its tag. getItem and getItemId both
 * return the position itself, not the record.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.actuallyPaidList;
import com.obnotia.xiaob.util.MillsToDateUtil;

import java.util.List;

/**
 * Shows one actuallyPaidList per row. A null or empty list gives no rows.
 */
public class ContarctRecordAcctuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, and never replaced after construction; nothing in this
     * adapter calls notifyDataSetChanged.
     */
    private List<actuallyPaidList> list;

    public ContarctRecordAcctuAdapter(Context context, List<actuallyPaidList> list) {
        this.context = context;
        this.list = list;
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
        // A row is inflated only when no recycled view is handed in; the holder then caches the
        // four child views so later binds skip findViewById.
        if (convertView == null) {
            hold = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contract_acctu_item, null);
            hold.acctu_time = (TextView) convertView.findViewById(R.id.acctu_time);
            hold.acctu_moneyandway = (TextView) convertView.findViewById(R.id.acctu_moneyandway);
            hold.acctu_other = (TextView) convertView.findViewById(R.id.acctu_other);
            hold.img_timedian = (ImageView) convertView.findViewById(R.id.img_timedian);
            convertView.setTag(hold);
        } else {
            hold = (Viewholder) convertView.getTag();
        }
        // The time field goes through millToDateTo and is not shown raw.
        hold.acctu_time.setText(MillsToDateUtil.millToDateTo(list.get(position).getIncomeExpendTime()));
        // For a money of 300 and a name of rent this reads "支付  300元，rent"; the money is printed
        // exactly as its getter returns it.
        hold.acctu_moneyandway.setText("支付  " + list.get(position).getMoney() + "元，" + list.get(position).getName());
        // TextUtils.isEmpty treats null and "" alike. INVISIBLE keeps the remark's space, so rows
        // without a remark keep the same height. The other branch sets VISIBLE again because a
        // recycled row may arrive with the remark hidden.
        if (TextUtils.isEmpty(list.get(position).getRemark())) {
            hold.acctu_other.setVisibility(View.INVISIBLE);
        } else {
            hold.acctu_other.setVisibility(View.VISIBLE);
            hold.acctu_other.setText(list.get(position).getRemark());
        }
        // Only the top row sets the timedian1 background on the dot image; other positions set no
        // background here.
        if (position == 0) {
            hold.img_timedian.setBackgroundResource(R.drawable.timedian1);
        }
        return convertView;
    }

    class Viewholder {
        TextView acctu_time;
        TextView acctu_moneyandway;
        TextView acctu_other;
        ImageView img_timedian;
    }
}
