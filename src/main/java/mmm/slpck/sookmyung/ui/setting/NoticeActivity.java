/*
 * Loads the library's notices from the server and lists them. onCreate registers the activity with
 * the shared NetworkController, shows the loading indicator and asks for the list; the answer
 * comes back through onResponseSuccess or onResponseError, which act only on the "/noticeList.php"
 * path, and onDestroy unregisters. A result code of "0" replaces the adapter's rows, any other
 * code shows the server's message in a dialog, and the empty view is shown whenever the adapter
 * ends up with no rows.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.NoticeData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * The library's notices.
 */
public class NoticeActivity extends BaseActivity implements ResponseListener {

    /**
     * Filled only by a successful "/noticeList.php" answer; it is empty until then.
     */
    private NoticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mAdapter = new NoticeAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);

        // The listener is added before the request is sent and is removed again in onDestroy, so
        // the activity hears the answer only while it exists.
        NetworkController.getInstance().addResponseListener(this);
        showLoading();
        NetworkController.getInstance().getNoticeList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.notice);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        // The controller is shared, so an answer can still arrive after finish(); this check skips
        // any UI work on a closing screen.
        if (isFinishing()) return;
        // Answers are told apart by request path; answers to other requests are ignored here.
        if ("/noticeList.php".equals(url)) {
            NoticeData data = XmlParser.getParsingData(url, response, NoticeData.class);
            // "0" means success; the rows are cleared first, so loading again replaces the list
            // instead of adding duplicates.
            if ("0".equals(data.getResultCd())) {
                mAdapter.clear();
                mAdapter.addList(data.getList());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            // Runs after both branches: on a server error the earlier rows stay, so the empty view
            // appears only if nothing was loaded before.
            findViewById(R.id.v_empty).setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        if ("/noticeList.php".equals(url)) {
            // A network failure shows a dialog but leaves the rows and the empty view as they
            // were.
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private class NoticeAdapter extends BaseListAdapter<NoticeData.Item> {

        NoticeAdapter() {
            super(NoticeActivity.this, new ArrayList<NoticeData.Item>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
            NoticeData.Item item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_descr)).setText(item.getNoticeDt() + "\n" + item.getContents());
            return convertView;
        }
    }
}
