/*
 * Lists the group study rooms of one floor and lets the user pick one to see its schedule. On
 * creation it reads the floor from the intent extras, attaches the adapter, registers for network
 * responses and requests the room list. A returned list replaces the adapter contents, while an
 * empty list or a failed request shows an error dialog. Tapping a row opens the schedule page for
 * result with request code 3, and an OK result from it sends the user to their seat page and
 * closes this list.
 */
package mmm.slpck.sookmyung.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;

import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.GroupRoomData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.myseat.MySeatActivity;
import mmm.slpck.sookmyung.util.CLog;

public class GroupRoomActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener, View.OnClickListener, GroupRoomAdapter.GroupRoomAdapterListener {

    private GroupRoomAdapter mAdapter;
    private View fabMy;
    /**
     * Replaced by the intent extras, so it is null when the intent carries no extras.
     */
    private Bundle mBundle;
    /**
     * Floor key sent with the room-list request and forwarded to the schedule page; null when no
     * extras were given.
     */
    private String roomGB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_room);

        initCompoment();
    }

    private void initCompoment() {
        mBundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            mBundle = intent.getExtras();
            if (mBundle != null) {
                roomGB = mBundle.getString("groupFloor");
            }
        }

        fabMy = findViewById(R.id.fab_my);
        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new GroupRoomAdapter(this, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        fabMy.setOnClickListener(this);
        // Registered before the request is sent and removed in onDestroy.
        NetworkController.getInstance().addResponseListener(this);
        requestGroupRoomList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.group_study_room);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestGroupRoomList() {
        showLoading();
        NetworkController.getInstance().getStudyRoom(roomGB);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupRoomData.Item mItem = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("key_title", mItem.getMainTitle());
        bundle.putString("key_group_id", mItem.getSeatCnt());
        bundle.putString("groupMinCnt", mItem.getMinCnt());
        // Forwards the floor so the next page knows which floor the room belongs to.
        bundle.putString("groupFloor", roomGB);

        // Request code 3 is the value onActivityResult checks.
        goPageForResult(GroupScheduleActivity.class, bundle, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_my:
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing seat page forward instead of
                // stacking a new one.
                goPage(MySeatActivity.class, null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
        }
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        if (isFinishing()) {
            return;
        }

        if ("/studyRoomList.php".equals(url)) {
            GroupRoomData data = XmlParser.getParsingData(url, response, GroupRoomData.class);
            List<GroupRoomData.Item> list = data.getList();

            // A null or empty list counts as a failure, and the adapter keeps whatever it showed
            // before.
            if(list == null || list.isEmpty()) {
                showOneBtnDialog(R.string.error_connect_network);
            } else {
                // Clearing first keeps a repeated response from duplicating rows.
                mAdapter.clear();
                mAdapter.addList(list);
            }
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) {
            return;
        }

        if ("/studyRoomList.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    @Override
    protected void addIdCardPage() {
        // The floating button is hidden while the id card page is shown and restored when it is
        // removed.
        fabMy.setVisibility(View.GONE);
        super.addIdCardPage();
    }

    @Override
    protected void removeIdCardPage() {
        fabMy.setVisibility(View.VISIBLE);
        super.removeIdCardPage();
    }

    @Override
    public void showGroupPhotoPopup(GroupRoomData.Item item) {
        // The seat count is formatted into the dialog title shown above the room photo.
        String title = getString(R.string.group_study_room_title, item.getSeatCnt());
        showPhotoDialog(title, item.getPhotoUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CLog.debug("onActivityResult requestCode : " + requestCode + " , resultCode : " + resultCode);
        // Only an OK result for request code 3 leads on; finishing after opening the seat page
        // keeps Back from returning to this list.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            goPage(MySeatActivity.class, null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            finish();
        }
    }
}
