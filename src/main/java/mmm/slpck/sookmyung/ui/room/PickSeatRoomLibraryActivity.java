/*
 * Lists the libraries fetched from the shared NetworkController for the "gb" value given in the
 * intent. Tapping a library opens PreferNormalRoomActivity for it. Registration with the
 * controller lasts from onCreate to onDestroy, and replies are filtered by url. The list reply
 * replaces the adapter's rows or shows the server's message. A network error shows a generic
 * dialog. Either way the loading state ends.
 */
package mmm.slpck.sookmyung.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.LibraryData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;
import mmm.slpck.sookmyung.ui.setting.PreferNormalRoomActivity;

/**
 * Libraries with reading rooms; a library opens its rooms. A seat issued further on comes back as
 * RESULT_OK, which is passed up.
 */
public class PickSeatRoomLibraryActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the room screen, checked in onActivityResult.
     */
    private static final int REQUEST_ROOM = 5;

    private LibraryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new LibraryAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        NetworkController.getInstance().addResponseListener(this);
        showLoading();
        // The intent's "gb" value is forwarded unchanged as the request argument.
        NetworkController.getInstance().getLibraryList(getIntent().getStringExtra("gb"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.normal_reading_room);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped library's code goes to the room screen under libGB.
        bundle.putString("libGB", mAdapter.getItem(position).getLibGB());
        goPageForResult(PreferNormalRoomActivity.class, bundle, REQUEST_ROOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from that room screen closes this one; any other result leaves the list
        // in place.
        if (requestCode == REQUEST_ROOM && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        // Replies arriving while the activity is finishing are dropped.
        if (isFinishing()) return;
        // Other requests on the shared controller also reach this listener and are ignored by url.
        if ("/libList.php".equals(url)) {
            LibraryData data = XmlParser.getParsingData(url, response, LibraryData.class);
            if ("0".equals(data.getResultCd())) {
                // Clearing first keeps a repeated reply from doubling the list.
                mAdapter.clear();
                mAdapter.addList(data.getList());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        if ("/libList.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private class LibraryAdapter extends BaseListAdapter<LibraryData.Item> {

        LibraryAdapter() {
            super(PickSeatRoomLibraryActivity.this, new ArrayList<LibraryData.Item>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the library name is shown; the row's second text is not set.
            if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getLibName());
            return convertView;
        }
    }
}
