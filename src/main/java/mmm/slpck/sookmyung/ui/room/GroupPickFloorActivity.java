/*
 * Lists the floors that have group study rooms, fetched once from the shared NetworkController
 * when the screen is created. The reply replaces the adapter's rows or shows the server's error
 * message. A network error shows a generic dialog. Both paths end the loading state. Tapping a
 * floor opens GroupRoomActivity with that floor's code under "groupFloor".
 */
package mmm.slpck.sookmyung.ui.room;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.GroupFloorData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * Floors with group study rooms; a floor opens its rooms.
 */
public class GroupPickFloorActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {

    /**
     * Holds the floors shown; the click handler reads the tapped floor from it by position.
     */
    private FloorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new FloorAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Registered before the request so its reply is not missed, and kept until onDestroy.
        NetworkController.getInstance().addResponseListener(this);
        showLoading();
        NetworkController.getInstance().getStudyRoomFloor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.group_study_room);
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
        // The position indexes the adapter directly, as no header rows are added to this list.
        bundle.putString("groupFloor", mAdapter.getItem(position).getRoomGB());
        goPage(GroupRoomActivity.class, bundle);
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        // A reply that arrives while the activity is closing is ignored.
        if (isFinishing()) return;
        // Replies to other requests also reach this shared listener and are skipped by url.
        if ("/studyRoomFloorList.php".equals(url)) {
            GroupFloorData data = XmlParser.getParsingData(url, response, GroupFloorData.class);
            if ("0".equals(data.getResultCd())) {
                // Cleared first so a repeated reply replaces the floors instead of adding them
                // twice.
                mAdapter.clear();
                mAdapter.addList(data.getList());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            // Both result branches end the loading state.
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        if ("/studyRoomFloorList.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private class FloorAdapter extends BaseListAdapter<GroupFloorData.Item> {

        FloorAdapter() {
            super(GroupPickFloorActivity.this, new ArrayList<GroupFloorData.Item>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; both texts are rewritten every time.
            if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
            GroupFloorData.Item item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getMainTitle());
            ((TextView) convertView.findViewById(R.id.tv_descr)).setText(item.getSubTitle());
            return convertView;
        }
    }
}
