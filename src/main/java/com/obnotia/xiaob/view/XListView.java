/*
 * The constructor inflates a header with a tappable hint and a footer with a progress bar and a
 * hint, and registers the list as its own scroll listener. mPullLoading keeps loads from
 * overlapping. startLoadMore sets it, shows the progress bar and calls the listener. stopLoadMore,
 * or setPullLoadEnable(true), clears it and shows the hint again. Footer visibility and hint text
 * can also be set directly by the caller.
 */
package com.obnotia.xiaob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotia.xiaob.R;

/**
 * 带"查看更多"底部栏的 ListView。
 * 总是有一个头部（不开下拉刷新时高度为 0），所以列表项的 position 要减 1；
 * 头部和底部都不会触发 OnItemClickListener。
 * 开启加载更多时，点击底部栏或滚动到底部停下会调用 onLoadMore，直到 stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	private TextView mHeaderHintView;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullRefresh;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderHintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullRefresh && mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
		});
		// Added with isSelectable false, so the header row reaches no item listener; only its hint
		// view reacts, through the click listener above.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);

		// Set through super so the list receives its own scroll state changes; a later
		// setOnScrollListener call would replace this listener and stop the bottom check.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderHintView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Disabling only clears the flag and leaves the footer as it is; enabling also ends any
	 * running load and restores the normal hint text.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopLoadMore() {
		// Nothing changes when no load is running, and the hint text is left untouched, so callers
		// can set it with setfootText.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setVisibility(View.VISIBLE);
		}
	}

	public void sethidefoot() {
		mFooterContent.setVisibility(View.GONE);
	}

	public void setshowfoot() {
		mFooterContent.setVisibility(View.VISIBLE);
	}

	public void setfootText(String text) {
		mFooterHintView.setText(text);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHintView.setVisibility(View.INVISIBLE);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so getCount() - 1 is the footer: with 10 rows
		// the count is 12, and loading starts once position 11 is visible and scrolling has
		// stopped.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
