/*
 * Adapts a list of Message items to rows showing a name, the message text and an unread-count
 * badge. setData swaps in a whole new list and redraws. A null list counts as zero rows.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.Message;

import java.util.List;

/**
 * 聊天会话列表适配器：每行一个会话，显示对方名称、消息内容和未读条数（为0时隐藏）
 */
public class ChartListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Message> list;

	public ChartListViewAdapter(Context context, List<Message> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<Message> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// Reused rows keep their ViewHolder in the tag, which saves three lookups on each bind.
		ViewHolder hold;
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			hold.text_name = (TextView) convertView.findViewById(R.id.text_name);
			hold.message = (TextView) convertView.findViewById(R.id.message);
			hold.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		Message msg = list.get(position);
		hold.text_name.setText(msg.getName());
		hold.message.setText(msg.getMsg());
		// The badge shows only for counts above 0. Zero or a negative count hides it with GONE, so
		// it takes no space. Both branches set visibility because a recycled row may carry the
		// previous row's state.
		if (msg.getMsgCount() > 0) {
			// Concatenating with "" turns the int into text. setText with a bare int would be read
			// as a resource id.
			hold.count.setText("" + msg.getMsgCount());
			hold.count.setVisibility(View.VISIBLE);
		} else {
			hold.count.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView text_name, message, count;
	}
}
