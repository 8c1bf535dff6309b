/*
 * Feeds a list view with one row per contract, showing its id, name, period, address and an expiry
 * notice. Rows whose IS_EXPIRE is 1 show a renew button that opens ContractDetailActivity with
 * status 2, the contract id and the expiry flag. Every row's record button opens
 * PayRentRecordActivity with the contract id and the monthly rent. setData swaps the list and
 * triggers a redraw. The click handlers look up the shared list when clicked, not when the row was
 * bound.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.ContractDetailActivity;
import com.obnotia.xiaob.activity.PayRentRecordActivity;
import com.obnotia.xiaob.bean.ContractListInfo;
import com.obnotia.xiaob.util.ActivityJump;

import java.util.List;

public class ContractListAdapter extends BaseAdapter {

    private List<ContractListInfo> list;
    /**
     * Used both to inflate rows and as the starting point for the screens opened from the row
     * buttons.
     */
    private Activity context;

    public ContractListAdapter(Activity context, List<ContractListInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged so the view asks for counts
     * and rows again; a null list then gives zero rows.
     */
    public void setData(List<ContractListInfo> list) {

        this.list = list;
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contract_list_item, null);
            holder.text_contract_permissname = (TextView) convertView.findViewById(R.id.text_contract_permissname);
            holder.text_contractid = (TextView) convertView.findViewById(R.id.text_contractid);
            holder.text_contract_time = (TextView) convertView.findViewById(R.id.text_contract_time);
            holder.text_contract_address = (TextView) convertView.findViewById(R.id.text_contract_address);
            holder.ll_xuzu = (RelativeLayout) convertView.findViewById(R.id.ll_xuzu);   //租约
            holder.img_xuzu = (ImageView) convertView.findViewById(R.id.img_xuzu);  //租约
            holder.img_payrentrecord = (ImageView) convertView.findViewById(R.id.img_pay_rent_record);  //付租记录
            holder.text_daoqi = (TextView) convertView.findViewById(R.id.text_daoqi);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled row may come from an expired contract;
        // any IS_EXPIRE other than 1 hides the notice and the renew button.
        if (list.get(position).getIS_EXPIRE() == 1) { //是否到期 
            holder.text_daoqi.setVisibility(View.VISIBLE);
            holder.img_xuzu.setVisibility(View.VISIBLE);
            holder.text_daoqi.setText("合同已到期");
        } else {
            holder.text_daoqi.setVisibility(View.GONE);
            holder.img_xuzu.setVisibility(View.GONE);
        }
        holder.text_contractid.setText(list.get(position).getCONTRACT_INFO_ID());
        holder.text_contract_permissname.setText(list.get(position).getPERMISES_NAME());
        // Start and end times are shown as the record returns them, joined by " 至  ".
        holder.text_contract_time.setText(list.get(position).getSTART_TIME() + " 至  " + list.get(position).getEND_TIME());
        // Address, floor and room are joined with dashes, giving "ADDRESS-STOREY-ROOM_NAME".
        holder.text_contract_address.setText(list.get(position).getADDRESS() + "-" + list.get(position).getSTOREY() + "-" + list.get(position).getROOM_NAME());

        //续租
        holder.img_xuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putInt("status", 2);
                bun.putString("contractId", list.get(position).getCONTRACT_INFO_ID());
                bun.putInt("isDaoqi", list.get(position).getIS_EXPIRE());
                ActivityJump.jumpActivity(context, ContractDetailActivity.class, bun);
            }
        });
        //付租记录
        holder.img_payrentrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("ContractId", list.get(position).getCONTRACT_INFO_ID());
                // CONTRACT_RENTAL must be non-null, since doubleValue is called on it when the
                // button is clicked.
                bun.putDouble("yuezujin", list.get(position).getCONTRACT_RENTAL().doubleValue());
                ActivityJump.jumpActivity(context, PayRentRecordActivity.class, bun);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView text_contract_permissname;
        TextView text_contractid;
        TextView text_contract_time;
        TextView text_contract_address;
        TextView text_contract_xuzu;
        TextView text_daoqi;

        RelativeLayout ll_xuzu;
        ImageView img_xuzu;
        ImageView img_payrentrecord;
    }
}
