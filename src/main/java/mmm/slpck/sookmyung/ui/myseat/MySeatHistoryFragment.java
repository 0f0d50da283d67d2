/*
 * Shows one history type of seat use as a paged list loaded from the server. Each time the page
 * becomes visible it resets to page 1 and sends a request, and the answer comes back through the
 * shared network controller's callbacks, where it is matched by url, parsed from XML and added to
 * the adapter. Scrolling to the end asks for the next page while the server's total count is
 * larger than the items held. The isRefresh flag, set through showMore, blocks a second page
 * request until an answer clears it, and onRefresh restarts from page 1 with an emptied adapter.
 */
package mmm.slpck.sookmyung.ui.myseat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.MySeatHistoryData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.BaseFragment;
import mmm.slpck.sookmyung.util.CLog;
import mmm.slpck.sookmyung.util.Utils;

public class MySeatHistoryFragment extends BaseFragment implements ResponseListener {

    /**
     * Kept only in this field, not in the arguments bundle. An instance that the system rebuilds
     * takes its activity instead, when the activity is a listener.
     */
    private MySeatHistoryAdapter.MySeatHistoryAdapterListener listener;

    private RecyclerView recyclerView;

    private View vEmpty;

    /**
     * Read from the arguments in onCreate; it is sent with each request, is the suffix that
     * response urls must end with, and is written into every loaded item as roomGb.
     */
    private String mHistoryType;
    /**
     * Next page to request, starting at 1; it grows only after a successful, non-empty page, so a
     * value of 1 after an answer means nothing has been loaded since the last reset.
     */
    private int mPage = 1;
    /**
     * Total item count reported by the server; the scroll listener compares it with the adapter's
     * count to decide whether more pages remain.
     */
    private int mTotalCnt;

    private MySeatHistoryAdapter mAdapter;

    /**
     * The history type goes into the arguments under "key_history_type", where onCreate and
     * onRefresh read it back.
     */
    public static Fragment newInstance(String historyType, MySeatHistoryAdapter.MySeatHistoryAdapterListener listener) {
        MySeatHistoryFragment f = new MySeatHistoryFragment();
        f.listener = listener;

        Bundle bundle = new Bundle();
        bundle.putString("key_history_type", historyType);

        f.setArguments(bundle);
        return f;
    }

    public MySeatHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set through newInstance, because getArguments() returns null for an
        // instance built with only the empty constructor.
        mHistoryType = getArguments().getString("key_history_type");
        if (listener == null && getActivity() instanceof MySeatHistoryAdapter.MySeatHistoryAdapterListener) {
            listener = (MySeatHistoryAdapter.MySeatHistoryAdapterListener) getActivity();
        }

        // The controller is shared by every screen, so this listener also hears answers meant for
        // others and must filter by url. It is removed again in onDestroy.
        NetworkController.getInstance().addResponseListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_seat_history, container, false);

        // 리스트뷰
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // layout의 형태를 지정해줍니다.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Uses the listener settled in onCreate, so onCreate must run before the view is built.
        mAdapter = new MySeatHistoryAdapter(getContext(), listener);
        recyclerView.setAdapter(mAdapter);

        vEmpty = rootView.findViewById(R.id.v_empty);

        // 스크롤 이벤트
        addScrollListener(recyclerView);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A pager can call this before the fragment is attached, when there is no activity yet to
        // show loading or dialogs on.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        CLog.debug("[" + mHistoryType + "]isVisibleToUser : " + isVisibleToUser);
        // 페이지가 보여지는 상태일때와 보이지 않는 상태일 때를 구분지어 처리한다.
        if (isVisibleToUser) {
            // 보여졌을 때의 처리를 구현한다.
            mPage = 1;
            // Each showing reloads from page 1; the mPage == 1 branch in onResponseSuccess then
            // clears the old rows before adding the new ones.
            showLoading();
            requestMySeatHistory();
        } else {
            // 안보여졌을 때의 처리를 구현한다.
            recyclerView.scrollToPosition(0);
        }
    }

    private void showEmptyView(boolean isEmpty) {
        vEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    // 서버로 좌석이력 받아오기
    private void requestMySeatHistory() {
        CLog.debug("[" + mHistoryType + "]requestMySeatHistory()");
        // The answer arrives later in onResponseSuccess or onResponseError, and only one of these
        // runs per request.
        NetworkController.getInstance().getMySeatHistory(mPage, mHistoryType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onResponseSuccess(String url, String xml) {

        if(getActivity() == null || getActivity().isFinishing()) {

            return;
        }

        // Only answers to this fragment's own request are handled: the url starts with the
        // endpoint and ends with this history type.
        if(url.startsWith("/mySeatHist.php")&& url.endsWith(mHistoryType)) {
            MySeatHistoryData response = XmlParser.getParsingData(url, xml, MySeatHistoryData.class);

            // 정상일 때
            if("0".equals(response.getResultCd())) {
                mTotalCnt = Utils.convertStrToInt(response.getTotCnt());

                // 리스트 구성
                List<MySeatHistoryData.Item> list = response.getList();
                if(list != null && !list.isEmpty()) {
                    // roomGb 세팅
                    for(MySeatHistoryData.Item item : list) {
                        // Every item gets this fragment's history type as roomGb before it reaches
                        // the adapter.
                        item.setRoomGb(mHistoryType);
                    }

                    // Example: the first page of 20 items clears the adapter, adds 20 and sets
                    // mPage to 2; a scroll-triggered request then fetches page 2, which is
                    // appended.
                    if(mPage == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addValues(list);
                    mPage++;
                }

            } else {
                showOneBtnDialog(R.string.error_connect_network);
            }

            // A null or empty list leaves mPage unchanged, so an empty first page shows the empty
            // view while a failed later page keeps the list shown.
            showEmptyView(mPage == 1);

            // 로딩바 지우기
            hideLoading();
            // 더보기를 false
            showMore(false);
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if(url.startsWith("/mySeatHist.php")&& url.endsWith(mHistoryType)) {
            showOneBtnDialog(R.string.error_connect_network);

            // This path uses the adapter's count instead of mPage, so rows already loaded stay
            // visible after a network error.
            showEmptyView(mAdapter.getValueCount() == 0);
            // 로딩바 지우기
            hideLoading();
            // 더보기를 false
            showMore(false);
        }
    }


    /**
     * True while a next-page request is in flight; it is changed only through showMore.
     */
    private boolean isRefresh;

    private void addScrollListener(RecyclerView rvView) {
        // 스크롤 이벤트
        rvView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 전체 카드 개수
            private int totalItemCount;
            private int visibleItemCount;
            private int pastVisiblesItems;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                visibleItemCount = layoutManager.getChildCount(); // 보여진 카드
                totalItemCount = layoutManager.getItemCount(); // 전체 카드 개수
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition(); // 보여진 카드 포지션

                // Example: 5 children shown, first visible position 15 and 20 items give 20 >= 20,
                // so the end of the list has been reached.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    //End of list

                    if (!isRefresh) {
                        // Example: with mTotalCnt 45 and 40 items loaded, the next page is
                        // requested; once 45 are held, the footer is hidden and no request is
                        // sent.
                        if(mTotalCnt > mAdapter.getValueCount()) {
                            // 로딩바 표시
                            // 더보기를 true
                            showMore(true);

                            // 데이터 리퀘스트
                            requestMySeatHistory();
                        } else {
                            showMore(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * The footer and the in-flight flag are set together so that a shown footer always means a
     * pending request.
     */
    private void showMore(boolean show) {
        if(mAdapter != null) {
            mAdapter.setShowFooter(show);
        }
        isRefresh = show;
    }


    /**
     * Restores the history type if it is empty, empties the list right away and requests page 1
     * without the loading indicator used in setUserVisibleHint.
     */
    public void onRefresh() {
        if(TextUtils.isEmpty(mHistoryType)) {
            mHistoryType = getArguments().getString("key_history_type");
        }

        mPage = 1;

        if(mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        requestMySeatHistory();
    }
}
