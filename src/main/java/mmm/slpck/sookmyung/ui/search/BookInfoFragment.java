/*
 * Shows the copies of one book as list rows, fetched through the NetworkController singleton. The
 * fragment is a response listener from onCreate to onDestroy and handles only the book-detail URL.
 * It sends a request from onCreateView unless the "key_review_tab" argument is true, and again
 * each time it becomes visible. The JSON reply is flattened into rows for BookInfoAdapter, and a
 * row's location action passes that copy's details to BookLocationActivity.
 */
package mmm.slpck.sookmyung.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.json.BookSearchDetailData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.network.RestApi;
import mmm.slpck.sookmyung.ui.common.BaseFragment;
import mmm.slpck.sookmyung.util.CLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookInfoFragment extends BaseFragment implements ResponseListener, BookInfoAdapter.OnBookInfoListener {
    /**
     * Shown when a successful reply has no rows; assigned in onCreateView, so showEmptyView cannot
     * run before the view exists.
     */
    private View vEmpty;
    private BookInfoAdapter mAdapter;

    /**
     * The bundle becomes the arguments; it must carry "bookId" for the request and may carry
     * "bookTitle" and "key_review_tab".
     */
    public static Fragment newInstance(Bundle bundle) {
        BookInfoFragment fragment = new BookInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeResponseListener in onDestroy, so replies reach this fragment only
        // between the two calls.
        NetworkController.getInstance().addResponseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_info, container, false);
        vEmpty = rootView.findViewById(R.id.v_empty);

        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        mAdapter = new BookInfoAdapter(getContext(), this);
        listView.setAdapter(mAdapter);

        // When "key_review_tab" is true, the first load is left to setUserVisibleHint, which
        // requests once the page is shown.
        if (!getArguments().getBoolean("key_review_tab", false)) {
            requestBookInfo();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        CLog.debug("setUserVisibleHint() isVisibleToUser : " + isVisibleToUser);

        // The detail is fetched again on each visible transition, so the list is refreshed rather
        // than kept.
        if (isVisibleToUser) {
            requestBookInfo();
        }
    }

    private void showEmptyView(boolean show) {
        vEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /*
	 * 도서 정보 조회
	 */
    private void requestBookInfo() {
        showLoading();
        NetworkController.getInstance().getBookDetail(getArguments().getString("bookId"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onResponseSuccess(String url, String result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (RestApi.SEARCH_BOOK_INFO.equals(url)) {
            BookSearchDetailData detailData = new BookSearchDetailData();

            JSONObject obj = null;
            // The envelope fields are read first; if the text is not valid JSON, obj stays null
            // and the data step is skipped.
            try {
                obj = new JSONObject(result);
                detailData.success = obj.getBoolean("success");
                detailData.code = obj.getString("code");
                detailData.message = obj.getString("message");
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            if (obj != null) {
                try {
                    // The holder and its list are created before "data" is read, so a missing
                    // "data" object leaves an empty list rather than null.
                    detailData.data = new BookSearchDetailData.Data();
                    detailData.data.list = new ArrayList<>();

                    JSONObject dataObj = obj.getJSONObject("data");

                    // Each key under "data" holds an array of copies, and all arrays are appended
                    // into one list in the order keys() yields them, e.g. {"a":[x,y],"b":[z]}
                    // gives rows x, y, z.
                    for (Iterator it = dataObj.keys(); it.hasNext(); ) {
                        JSONArray arr = dataObj.getJSONArray((String) it.next());

                        for (int i = 0; i < arr.length(); i++) {
                            // A bad element ends the loop through the catch below, keeping the
                            // rows already added.
                            BookSearchDetailData.ListItem item = new Gson().fromJson(arr.get(i).toString(), BookSearchDetailData.ListItem.class);
                            detailData.data.list.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // isShow starts true, so the empty view appears unless at least one row was added; on
            // failure a dialog is shown and the old rows stay.
            if (detailData.success) {
                boolean isShow = true;
                if (detailData.data != null) {
                    mAdapter.clear();

                    List<BookSearchDetailData.ListItem> list = detailData.data.list;

                    if (list != null && !list.isEmpty()) {
                        mAdapter.addList(list);
                        isShow = false;
                    }

                    mAdapter.notifyDataSetChanged();
                }
                showEmptyView(isShow);
            } else {
                showOneBtnDialog(R.string.error_connect_network);
            }
            hideLoading();
        }
    }

    /**
     * Refreshes the list only when the adapter exists, since mAdapter is null until onCreateView
     * runs.
     */
    private void setBookRendStatus(String msg) {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                BookSearchDetailData.ListItem item = mAdapter.getItem(i);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (RestApi.SEARCH_BOOK_INFO.equals(url)) {
            setBookRendStatus(getString(R.string.lend_request_fail));
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    @Override
    public void onShowLocation(BookSearchDetailData.ListItem item) {
        // Builds the extras that BookLocationActivity reads. The location joins the branch and
        // shelf names with one space, e.g. "Main" and "3F" give "Main 3F", or it is only one of
        // them when the other is null.
        Bundle bundle = new Bundle();
        String location = "";

        if (item.branch != null) {
            location += item.branch.name;
        }

        if (item.location != null) {
            if (location.length() > 0)
                location += " ";
            location += item.location.name;
        }

        bundle.putString("bookTitle", getArguments().getString("bookTitle"));
        bundle.putString("barcode", item.barcode);
        bundle.putString("location", location);
        bundle.putString("callNo", item.callNo);

        if (item.itemState != null) {
            bundle.putString("itemState", item.itemState.name);
        } else {
            bundle.putString("itemState", "");
        }

        // dueDate is sent only with a circulation state; without one, both are empty, which makes
        // the next screen show itemState instead.
        if (item.circulationState != null) {
            bundle.putString("circulationState", item.circulationState.name);
            bundle.putString("dueDate", item.dueDate);
        } else {
            bundle.putString("circulationState", "");
            bundle.putString("dueDate", "");
        }

        // Omitted when empty, so the next screen reads null and hides that row.
        if (item.preservationNo != null && !item.preservationNo.equals("")) {
            bundle.putString("preservationNo", item.preservationNo);
        }

        goPage(BookLocationActivity.class, bundle);
    }
}
