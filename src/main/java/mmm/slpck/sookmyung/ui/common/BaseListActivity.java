/*
 * Base for activities that load a list page by page. Subclasses implement requestList to fetch the
 * next page, and the scroll listener calls it when the last row comes into view while more items
 * remain. mPage, mTotalCnt and isRefresh are shared between the subclass and the scroll listener.
 * A further page is requested only when mPage is above 1, isRefresh is false and mTotalCnt exceeds
 * the adapter's count. isRefresh stays true until showMore(false) or a subclass clears it.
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

public abstract class BaseListActivity extends BaseActivity implements OnItemClickListener {

	protected int mPage = 1;
	protected int mTotalCnt;	// 전체 개수
	
	protected BaseListAdapter mAdapter;
	
	protected boolean isRefresh;
	
	protected View vEmpty;
	protected View vShowMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected abstract void requestList();

	protected View setupHeaderView(ListView lv, int resId) {
		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(resId, null, false);
		lv.addHeaderView(headerView);
		return headerView;
	}

	protected void setupFooterView(ListView lv) {
		// The footer is inflated without a parent so that addFooterView can attach it to the list.
		vShowMore = getLayoutInflater().inflate(R.layout.footer_show_more, null, false);

		lv.addFooterView(vShowMore);
		// The footer starts hidden with isRefresh false, so the first scroll to the end may
		// trigger a request.
		showMore(false);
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
				
				// The list is at its end when the first visible position plus the visible count
				// equals the total, which includes header and footer rows. For example, 15 + 5 =
				// 20 of 20.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// isRefresh blocks a second request while one is pending. mPage above 1 keeps
					// this path idle until the subclass has moved past the first page.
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

		// isRefresh doubles as the pending-request flag. Showing the footer marks a request as
		// pending, and hiding it allows the next one.
		isRefresh = isShow;
	}

	private void addFooterView(final ListView lv) {
		// Posting delays the change until the current scroll callback has returned. The footer
		// count check keeps the view from being added twice.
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
					// Runs only when the list has a footer, so repeated end-of-list scrolls do not
					// remove it twice.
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
