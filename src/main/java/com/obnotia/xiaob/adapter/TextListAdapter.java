/*
 * Base for single-text lists. Subclasses give the row layout, the text view id and how an item
 * becomes text. This class handles counting, item lookup and row reuse.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一个文字的选择列表：行布局与其中的TextView由子类给出，文字由 text(item) 给出。
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * Protected so that subclasses such as SearchContractAdapter can replace it.
	 */
	protected List<T> list;
	private int layout;
	private int textId;

	public TextListAdapter(Context context, List<T> list, int layout, int textId) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	protected abstract String text(T item);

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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			// The tag holds the text view itself rather than a holder, so a recycled row is
			// rebound without another lookup. Every convertView must come from this adapter's own
			// layout.
			convertView.setTag(convertView.findViewById(textId));
		}
		((TextView) convertView.getTag()).setText(text(list.get(position)));
		return convertView;
	}
}
