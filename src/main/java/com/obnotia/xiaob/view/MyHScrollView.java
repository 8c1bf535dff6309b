/*
 * Horizontal scroll view that, after each scroll change, passes the new and old offsets to every
 * registered observer, in registration order.
 */
package com.obnotia.xiaob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动时通知所有观察者，用于让表头和各行一起滚动
 */
public class MyHScrollView extends HorizontalScrollView {

	/**
	 * A plain list, so duplicates are allowed and removal is only all-at-once.
	 */
	private List<ScrollViewObserver> observers = new ArrayList<ScrollViewObserver>();

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base class updates its own state before the observers are told.
		super.onScrollChanged(l, t, oldl, oldt);
		// 观察者都滚到同一个绝对位置，重复注册的观察者只会重复同一次滚动
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void AddScrollViewObserver(ScrollViewObserver observer) {
		observers.add(observer);
	}

	/**
	 * Observers stay registered until this is called.
	 */
	public void RemoveAllScrollViewObservers() {
		observers.clear();
	}

	public interface ScrollViewObserver {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
