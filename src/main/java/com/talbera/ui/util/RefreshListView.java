/*
 * List that asks for its next page when the last item scrolls into view. setTotalResutl gives the
 * page count, and onLoadComplete counts each page that arrives. While a request is out, loading
 * blocks further requests.
 */
package com.talbera.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页列表：滑到最后一条且还有下一页时，通过 RefreshListListener 请求下一页
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private RefreshListListener refreshListListener;
	private int totalPages;
	/**
	 * Starts at 0. onLoadComplete adds one per page that arrives.
	 */
	private int loadedPages;
	/**
	 * 请求已发出、还未调用 onLoadComplete
	 */
	private boolean loading;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setRefreshListListener(RefreshListListener refreshListListener) {
		this.refreshListListener = refreshListListener;
	}

	/**
	 * 总页数
	 */
	public void setTotalResutl(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * 一页数据已返回
	 */
	public void onLoadComplete() {
		loading = false;
		loadedPages++;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: totalPages 3, loadedPages 1, 10 items, first visible 6, 4 visible, so 6+4 >= 10
		// and the next page is asked for. An empty list never triggers.
		if (refreshListListener != null && !loading && loadedPages < totalPages
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the callbacks, so scroll events during the request fire nothing. If
			// onLoadComplete is never called, paging stops.
			loading = true;
			refreshListListener.onLoadStart();
			refreshListListener.onRetryRequest();
		}
	}

	public interface RefreshListListener {

		/**
		 * 开始加载下一页
		 */
		void onLoadStart();

		/**
		 * 请求下一页数据
		 */
		void onRetryRequest();
	}
}
