/*
 * Wraps the list's own scroll callbacks. Each scroll and each state change is first forwarded to
 * the listener held in onScrollListener, if one is set. On scroll, the floating group header is
 * also refreshed from the first visible position, but only when floating is enabled, an adapter
 * with groups is set and at least one row is visible.
 */
package com.lorsato.club.expandablelistview;

import android.widget.AbsListView;

class FloatingScrollListener implements AbsListView.OnScrollListener {
	final FloatingGroupExpandableListView listView;

	FloatingScrollListener(FloatingGroupExpandableListView l) {
		listView = l;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// 实现listView本身的滚动监听函数
		if (listView.onScrollListener != null) {
			listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		// 有可视item个数才进行浮动组显示处理
		if (listView.floatingGroupEnabled && listView.adapter != null && listView.adapter.getGroupCount() > 0
				&& visibleItemCount > 0)
			listView.updateFloatingGroup(firstVisibleItem);
	}

	/**
	 * State changes are only passed through, since the floating header depends on position rather
	 * than on scroll state.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(listView.onScrollListener != null)
		{
			listView.onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
