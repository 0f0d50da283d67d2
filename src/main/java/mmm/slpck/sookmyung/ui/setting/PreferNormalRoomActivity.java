/*
 * Lists the reading rooms of the library named by the "libGB" extra, loaded from
 * /seatStatusListNew.php, and lets the user pick one as their preferred room. Tapping a room opens
 * PreferSeatTicketingActivity with request code 5. When that screen returns RESULT_OK, this screen
 * also returns RESULT_OK to its caller and closes, so a completed choice closes both screens.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;

import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.NormalRoomData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.util.CLog;

/**
 * description : 선호열람실 선택 <br>
 **/
public class PreferNormalRoomActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {

    private PreferNormalRoomAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefer_normal_room);

        ListView listView = (ListView)findViewById(R.id.list_view);
        mAdapter = new PreferNormalRoomAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        NetworkController.getInstance().addResponseListener(this);

        requestNormalRoomList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mActionbar != null){
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.prefer_seat_select);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestNormalRoomList(){
        showLoading();
        // Stays null when there are no extras or the key is missing.
        String libGB = null;
        Intent intent = getIntent();
        if( intent != null){
            Bundle bundle = intent.getExtras();
            if( bundle != null) {
                libGB = bundle.getString("libGB");
            }
        }
        // A missing or empty library code sends no request.
        if (!TextUtils.isEmpty(libGB)) {
            NetworkController.getInstance().getSeatStatusList(libGB);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NormalRoomData.Item item = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("room_no", item.getRoomNo());
        // The room type is always "W" for rooms chosen from this list.
        bundle.putString("room_gb", "W");
        // Request code 5 must match the check in onActivityResult.
        goPageForResult(PreferSeatTicketingActivity.class, bundle, 5);
    }

    @Override
    public void onResponseSuccess(String requestUrl, String response) {
        if (isFinishing()) {
            return;
        }
        if ("/seatStatusListNew.php".equals(requestUrl)) {
            NormalRoomData data = XmlParser.getParsingData(requestUrl, response, NormalRoomData.class);
            if ("0".equals(data.getResultCd())) {
                List<NormalRoomData.Item> rooms = data.getList();
                // A missing or empty list leaves the rows already shown unchanged and shows no
                // error.
                if (rooms != null && !rooms.isEmpty()) {
                    mAdapter.clear();
                    mAdapter.addList(rooms);
                }
            }else{
                showOneBtnDialog(R.string.error_connect_network);
            }
            // The spinner is hidden on both the success and the error-code branch.
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String requestUrl, VolleyError error) {
        if (isFinishing()) {
            return;
        }
        if ("/seatStatusListNew.php".equals(requestUrl)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CLog.debug("onActivityResult requestCode : " + requestCode + " , resultCode : " + resultCode);
        // Other request codes and non-OK results are ignored, so the user stays on this list.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
