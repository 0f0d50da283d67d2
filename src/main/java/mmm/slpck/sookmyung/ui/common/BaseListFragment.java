/*
 * Fragment version of the paged list base. requestList fetches the next page, and the scroll
 * listener calls it when the end of the list comes into view and more items remain. A request is
 * made only when mPage is above 1, isRefresh is false and mTotalCnt exceeds the adapter's count.
 * showMore both shows or hides the footer and sets isRefresh, so it marks a request as started or
 * finished.
 */
package mmm.slpck.sookmyung.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import mmm.slpck.sookmyung.R;

public abstract class BaseListFragment extends BaseFragment implements OnItemClickListener {

	protected int mPage = 1;
	protected int mTotalCnt;	// 전체 개수
	
	protected BaseListAdapter mAdapter;
	
	protected boolean isRefresh;
	
	protected View vEmpty;
	protected View vShowMore;
	
	protected abstract void requestList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected View setupHeaderView(LayoutInflater inflater, ListView lv, int resId) {
		// Uses the inflater the caller passes in, usually the one from onCreateView, and inflates
		// without a parent so the list can adopt the view.
		View view = inflater.inflate(resId, null, false);
		lv.addHeaderView(view);
		
		return view;
	}

	protected void setupFooterView(LayoutInflater inflater, ListView lv) {
		vShowMore = inflater.inflate(R.layout.footer_show_more, null, false);

		// Unlike the activity version, this changes neither the footer's visibility nor isRefresh;
		// showMore sets both.
		lv.addFooterView(vShowMore);
	}

	protected void setAdapter(ListView lv, BaseListAdapter adapter) {
		mAdapter = adapter;
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	protected void setEmptyView(View emptyView) {
		vEmpty = emptyView;
	}

	protected void showEmptyView(boolean isShow) {
		if (vEmpty != null) {
			vEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	protected void addScrollListener(final ListView lv) {
		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (mAdapter == null) return;
				
				// The end of the list is reached when first visible plus visible count equals the
				// total, which includes header and footer rows, for example 30 + 6 = 36.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// Skipped while a request is pending, and also while mPage is still 1.
					if (!isRefresh && mPage > 1) {
						
						// 전체개수가 있을 경우, 더보기 리퀘스트
						if (mTotalCnt > mAdapter.getCount()) {
							addFooterView(lv);
							showMore(true);
							requestList();
							
						} else {
							removeFooterView(lv);
						}
					}
				}
			}
		});
	}

	protected void showMore(boolean isShow) {
		if (vShowMore != null) {
			vShowMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}

		// Setting isRefresh true blocks further scroll requests until showMore(false) is called.
		isRefresh = isShow;
	}

	private void addFooterView(final ListView lv) {
		// Posted so the footer changes after the current scroll callback has returned. The count
		// check prevents adding the footer a second time.
		new Handler().post(new Runnable() {

			@Override
			public void run() {

				if (lv != null && lv.getFooterViewsCount() == 0) {
					lv.addFooterView(vShowMore);
				}
			}
		});
	}
	
	private void removeFooterView(final ListView lv) {
		new Handler().post(new Runnable() {

			@Override
			public void run() {

				if (lv != null && lv.getFooterViewsCount() > 0) {
					lv.removeFooterView(vShowMore);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
