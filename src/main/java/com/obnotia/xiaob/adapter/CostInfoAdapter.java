/*
 * Feeds a list view with the cost categories of one kind, followed by a final add row. selectcode
 * picks the kind: it sets the hint text on the add row and is passed on to AddCostActivity. Each
 * category row shows its name and an on/off image. Tapping the name opens EditorActivity when
 * WHETHER is 1 or shows a toast when it is 2. Tapping the image opens a DialogUtilModify to close
 * or enable the category. setData swaps the activity, list and kind together and redraws.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.AddCostActivity;
import com.obnotia.xiaob.activity.EditorActivity;
import com.obnotia.xiaob.bean.CostInfo;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.DialogUtilModify;

import java.util.List;

/**
 * 费用类目列表
 */
public class CostInfoAdapter extends BaseAdapter {

    private Activity activity;
    private List<CostInfo> list;
    private String status;
    private String costName;
    /**
     * Overwritten on every category row bind, so these hold the values of whichever row was bound
     * last, not those of a particular row.
     */
    private Long costId, whether;
    private int selectcode; //1 为客房消费类目，2 为收入类目，3 为支出类目

    public CostInfoAdapter(Activity activity, List<CostInfo> list, int selectcode) {
        this.activity = activity;
        this.list = list;
        this.selectcode = selectcode;
    }

    /**
     * All three values change together because selectcode decides the add row's hint and activity
     * is used to inflate rows and open screens.
     */
    public void setData(Activity activity, List<CostInfo> list, int selectcode) {
        this.list = list;
        this.activity = activity;
        this.selectcode = selectcode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row more than the list: positions 0 to size-1 are categories and position size is
        // the add row, so three categories give four rows. The list must be non-null.
        return list.size() + 1;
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
        ViewHolder hold = null;
        // A recycled view is reused only when it is a LinearLayout; any other view is replaced by
        // a fresh cost_item row whose holder goes into its tag.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            hold = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.cost_item, null);
            hold.text_name = (TextView) convertView.findViewById(R.id.text_name);
            hold.img_status = (ImageView) convertView.findViewById(R.id.img_status);
            hold.img_line = (ImageView) convertView.findViewById(R.id.img_line);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }

        CostInfo info = null;

        // The add row always gets a newly inflated cost_item1 view, which replaces the row
        // prepared above and carries no holder tag. A selectcode other than 1 to 3 leaves the hint
        // with the layout's own text.
        if (position == list.size()) {  //表示新增项
            convertView = LayoutInflater.from(activity).inflate(R.layout.cost_item1, null);
            final TextView text = (TextView) convertView.findViewById(R.id.text_wenxintishi);
            if (selectcode == 1) {
                text.setText("客房消费类目，除租金、押金之外的客房消费类目，计入订单。");
            } else if (selectcode == 2) {
                text.setText("收入类目，不计入订单金额的门店收入");
            } else if (selectcode == 3) {
                text.setText("支出类目，不计入订单金额的门店收入");
            }
            convertView.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bun = new Bundle();
                    // The add screen receives the same selectcode this adapter holds.
                    bun.putInt("selectcode", selectcode);
                    ActivityJump.jumpActivity(activity, AddCostActivity.class, bun);
                }
            });
        } else {
            if (position < list.size() && list != null) {
                info = list.get(position);
            }
            status = info.getSTATUS().toString();
            costName = info.getCOST_NAME();
            costId = info.getCOST_ID();
            whether = info.getWHETHER();

            hold.text_name.setText(info.getCOST_NAME());
            // STATUS 1 shows show_on; any other value shows show_off.
            if (info.getSTATUS() == 1) {
                hold.img_status.setBackgroundResource(R.drawable.show_on);
            } else {
                hold.img_status.setBackgroundResource(R.drawable.show_off);
            }

            hold.text_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WHETHER 2 only shows a toast, 1 opens the editor with the id, name and
                    // status, and any other value does nothing.
                    if (list.get(position).getWHETHER() == 2) {
                        Toast.makeText(activity, "系统预设字段不可修改", Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).getWHETHER() == 1) {
                        Bundle bun = new Bundle();
                        bun.putLong("Id", list.get(position).getCOST_ID());
                        bun.putString("name", list.get(position).getCOST_NAME());
                        bun.putString("status", list.get(position).getSTATUS().toString());
                        ActivityJump.jumpActivity(activity, EditorActivity.class, bun);
                    }
                }
            });

            hold.img_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A category with STATUS 1 gets a close dialog carrying "2"; any other status
                    // gets an enable dialog carrying "1".
                    if (list.get(position).getSTATUS() == 1) {
                        DialogUtilModify dia = new DialogUtilModify(activity, "确定关闭", list.get(position).getCOST_ID(), list.get(position).getCOST_NAME(), "2");
                        dia.ShowDialog();
                    } else {
                        DialogUtilModify dia = new DialogUtilModify(activity, "确定启用", list.get(position).getCOST_ID(), list.get(position).getCOST_NAME(), "1");
                        dia.ShowDialog();
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView text_name;
        ImageView img_status;
        ImageView img_line;
    }
}
