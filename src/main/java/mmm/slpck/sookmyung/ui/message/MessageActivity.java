/*
 * Lists push messages page by page. onCreate wires the list, footer, adapter and scroll listener
 * through the base list activity, registers with the shared NetworkController and asks for the
 * page in mPage. Replies come back through onResponseSuccess or onResponseError, filtered by url.
 * A good reply appends rows and advances mPage. Both handlers hide the footer and the loading
 * state. Registration lasts from onCreate to onDestroy.
 */
package mmm.slpck.sookmyung.ui.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.MessageData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseListActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;
import mmm.slpck.sookmyung.util.Utils;

/**
 * Push messages, a page at a time; the next page loads when the list is scrolled to its end.
 */
public class MessageActivity extends BaseListActivity implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ListView listView = (ListView) findViewById(R.id.list_view);
        setEmptyView(findViewById(R.id.v_empty));
        setupFooterView(listView);
        setAdapter(listView, new MessageAdapter());
        addScrollListener(listView);

        // Registered before the first request so its reply is not missed; removed again in
        // onDestroy.
        NetworkController.getInstance().addResponseListener(this);
        showLoading();
        requestList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    protected void requestList() {
        NetworkController.getInstance().getPushList(mPage);
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        // A reply that lands while the activity is closing is dropped before it touches views or
        // dialogs.
        if (isFinishing()) return;
        // The controller is shared, so replies for other requests arrive here too and are skipped
        // by url.
        if ("/pushList.php".equals(url)) {
            MessageData data = XmlParser.getParsingData(url, response, MessageData.class);
            if ("0".equals(data.getResultCd())) {
                // mTotalCnt takes the server's total count for the list, not this page's size.
                mTotalCnt = Utils.convertStrToInt(data.getTotCnt());
                if (!data.getList().isEmpty()) {
                    // Page 1 replaces whatever the list held; later pages append. E.g. page 1 with
                    // 20 rows clears the adapter, adds 20 and sets mPage to 2, so the next request
                    // asks for page 2.
                    if (mPage == 1) mAdapter.clear();
                    mAdapter.addList(data.getList());
                    // mPage moves on only when the page had rows, so an empty reply leaves the
                    // same page to be asked for again.
                    mPage++;
                }
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            // Checked after every reply, including a failed result, so rows already loaded keep
            // the empty view hidden.
            showEmptyView(mAdapter.getCount() == 0);
            showMore(false);
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        if ("/pushList.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            showMore(false);
            hideLoading();
        }
    }

    private class MessageAdapter extends BaseListAdapter<MessageData.Item> {

        MessageAdapter() {
            super(MessageActivity.this, new ArrayList<MessageData.Item>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; both texts are set every time so no old values remain.
            if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
            MessageData.Item item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getMsg());
            ((TextView) convertView.findViewById(R.id.tv_descr)).setText(item.getPushDt());
            return convertView;
        }
    }
}
