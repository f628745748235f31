/*
 * Shows a list of news items under a swipeable image banner, and requests page 1 of type 0 through
 * NewsPresenter as soon as the activity is created. showNews stores the response's list in
 * newsList, which the inner NewsListAdapter reads directly, so the adapter is created on the first
 * arrival and only notified on later ones. The banner pages and their indicator dots are built
 * once, the first time non-empty banner data arrives, and BannerPageListener then recolors the
 * dots as the pager moves. Tapping a banner image or a list row opens CommonWebActivity with a
 * news-detail URL built from that item's ID.
 */
package com.talbera.service.center.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.NewsView;
import com.talbera.presenter.NewsPresenter;
import com.talbera.util.CollectionUtils;
import com.talbera.util.ImageLoader;
import com.talbera.util.StringUtils;
import com.talbera.request.bean.News;
import com.talbera.response.NewsResponse;
import com.talbera.response.bean.NewsBannerData;
import com.talbera.response.bean.NewsData;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsActivity extends MVPBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NewsView {

	@BindView(R.id.news_list_listView)
	ListView                    mNewsListView;
	@BindView(R.id.news_list_banner_viewPager)
	ViewPager                   mNewsListBannerViewPager;
	@BindView(R.id.news_list_banner_dot_layout)
	LinearLayout                mNewsListBannerDotView;
	/**
	 * Shared with NewsListAdapter, which reads it for its row count and each row's data; each
	 * showNews call replaces it with the response's list.
	 */
	private List<NewsData>      newsList;
	/**
	 * Request parameters for loadNews; onCreate sets page 1 and type 0 before the first request.
	 */
	private News                news = new News();
	/**
	 * One dot per banner page, at the same index as its page, so highlightDot can match a pager
	 * position to a dot; stays null until banner data first arrives.
	 */
	private View[]              dotViews;
	private BannerPageListener  pageListener;

	@Override
	protected Presenter createPresenter() {
		return createNewsPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		ButterKnife.bind(this);
		((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.news_title_str);
		// Kept in a field so onDestroy can remove this same listener instance from the pager.
		pageListener = new BannerPageListener(this);
		mNewsListBannerViewPager.addOnPageChangeListener(pageListener);
		mNewsListView.setOnItemClickListener(this);
		news.setPage(1);
		news.setNewsType(0);
		// The loading indicator is hidden again in showNews or onNewsEmpty.
		showLoading();
		((NewsPresenter) presenter).loadNews(news);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNewsListBannerViewPager.removeOnPageChangeListener(pageListener);
	}

	@OnClick(R.id.title_layout_left_imageView)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_layout_left_imageView:
				onBackPressed();
				break;
		}
	}

	@Override
	public void showNews(NewsResponse newsResponse) {
		hideLoading();
		newsList = newsResponse.getList();
		// getAdapter returns null until the first showNews; the only adapter this class sets on
		// the list is a NewsListAdapter.
		NewsListAdapter newsListAdapter = (NewsListAdapter) mNewsListView.getAdapter();
		if (newsListAdapter == null) {
			// No data is passed in, because the adapter reads newsList when the list asks for its
			// count and rows.
			mNewsListView.setAdapter(new NewsListAdapter(this));
		} else {
			// The existing adapter already reads the newsList field, so notifying it is enough to
			// show the new list.
			newsListAdapter.notifyDataSetChanged();
		}

		List<NewsBannerData> newsBannerDatas = newsResponse.getBanner();
		BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) mNewsListBannerViewPager.getAdapter();
		// The banner is built only once, the first time banner data arrives
		if (bannerPagerAdapter == null && !CollectionUtils.isEmpty(newsBannerDatas)) {
			// One listener serves every banner page; it reads the news ID from the tapped view's
			// tag, which the loop below sets per page.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsActivity.this, CommonWebActivity.class);
					intent.putExtra("common_web_page_type", CommonWebActivity.TYPE_NEWS);
					intent.putExtra("common_web_page_url",
							StringUtils.formatString("http://app.service.example/about/newsdetail?id=%s",
									v.getTag().toString()));
					startActivity(intent);
				}
			};
			Resources resources = getResources();
			int        dotSize  = resources.getDimensionPixelSize(R.dimen.dot_size);
			// For example, 3 banner items give 3 pages and 3 dots, with dot 0 white and dots 1 and
			// 2 gray.
			int        showSize = newsBannerDatas.size();
			View[]     views    = new View[showSize];
			dotViews = new View[showSize];
			// Both parameter objects are shared by every page view and every dot created in the
			// loop.
			ViewPager.LayoutParams params       = new ViewPager.LayoutParams();
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
			dotParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.standard_ss_small_margin);
			for (int i = 0; i < showSize; i++) {
				NewsBannerData slideData = newsBannerDatas.get(i);
				ImageView pageView = new ImageView(this);
				pageView.setLayoutParams(params);
				// The tag carries the ID that the shared click listener puts into the detail URL.
				pageView.setTag(slideData.getID());
				pageView.setOnClickListener(onClickListener);
				views[i] = pageView;
				ImageLoader.display(slideData.getImage(), pageView);
				View dotView = new View(this);
				dotView.setLayoutParams(dotParams);
				// The first dot starts highlighted because the pager opens on position 0.
				dotView.setBackgroundResource(i == 0 ? R.drawable.white_round_bg : R.drawable.gray_c_round_bg);
				dotViews[i] = dotView;
				// Dots are appended to the layout; since this block runs only while the pager has
				// no adapter, they are added once.
				mNewsListBannerDotView.addView(dotView);
			}
			mNewsListBannerViewPager.setAdapter(new BannerPagerAdapter(views));
		}
	}

	@Override
	public void onNewsEmpty() {
		hideLoading();
	}

	/**
	 * Gives the dot at selectedPosition the white background and every other dot the gray one; for
	 * position 2 of 4, dots 0, 1 and 3 turn gray.
	 */
	private void highlightDot(int selectedPosition) {
		for (int i = 0; i < dotViews.length; i++) {
			View dotView = dotViews[i];
			dotView.setBackgroundResource(i == selectedPosition ? R.drawable.white_round_bg : R.drawable.gray_c_round_bg);
		}
	}

	// Holds the activity weakly so the pager listener does not keep it alive
	private static class BannerPageListener implements ViewPager.OnPageChangeListener {

		private WeakReference<NewsActivity> activityRef;

		private BannerPageListener(NewsActivity newsActivity) {
			activityRef = new WeakReference<NewsActivity>(newsActivity);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// get returns null once the activity has been collected, and the selection change is
			// then ignored.
			NewsActivity newsActivity = activityRef.get();
			if (newsActivity != null) {
				newsActivity.highlightDot(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Serves a fixed array of prebuilt page views; the key object for each page is the view
	 * itself, so isViewFromObject compares by identity.
	 */
	private static class BannerPagerAdapter extends PagerAdapter {

		private View[] pages;

		public BannerPagerAdapter(View[] pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View child = pages[position];
			// The page is attached here and detached in destroyItem, so the same view can be added
			// again when the pager returns to it.
			container.addView(child);
			return child;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages[position]);
		}
	}

	/**
	 * Protected, so a subclass can override it to supply a different presenter.
	 */
	protected NewsPresenter createNewsPresenter() {
		return new NewsPresenter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes newsList directly, since no header views are added to this
		// list.
		NewsListAdapter adapter = (NewsListAdapter) mNewsListView.getAdapter();
		NewsData data = adapter.getNewsData(position);
		Intent intent = new Intent(this, CommonWebActivity.class);
		intent.putExtra("common_web_page_type", CommonWebActivity.TYPE_NEWS);
		intent.putExtra("common_web_page_url",
				StringUtils.formatString("http://app.service.example/about/newsdetail?id=%s", data.getID()));
		startActivity(intent);
	}

	/**
	 * Non-static so it can read the activity's newsList field.
	 */
	private class NewsListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NewsListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Gives zero rows until the first response sets newsList.
			return newsList == null ? 0 : newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return getNewsData(position);
		}

		public NewsData getNewsData(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row ID is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated, and its text views cached in a ViewHolder, only when the list has
			// no recycled view; otherwise the cached holder is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				// Passing false for attachToRoot leaves adding the row to the ListView, while
				// parent still supplies its layout parameters.
				convertView = inflater.inflate(R.layout.news_list_item, parent, false);
				holder.contentView = (TextView) convertView.findViewById(R.id.news_list_item_content_textView);
				holder.timeView = (TextView) convertView.findViewById(R.id.news_list_item_time_textView);
				holder.titleView = (TextView) convertView.findViewById(R.id.news_list_item_title_textView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NewsData newsData = getNewsData(position);
			holder.titleView.setText(newsData.getTitle());
			holder.timeView.setText(newsData.getCreate_ts());
			holder.contentView.setText(newsData.getContent());
			return convertView;
		}

		class ViewHolder {
			private TextView titleView;
			private TextView timeView;
			private TextView contentView;
		}
	}
}
