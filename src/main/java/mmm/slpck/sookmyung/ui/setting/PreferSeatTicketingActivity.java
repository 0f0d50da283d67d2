/*
 * Shows the seats of one reading room in a grid and lets the user take a free one. onCreate reads
 * "room_no" and "room_gb" from the intent, registers with NetworkController and asks for the seat
 * list. A tap on a seat not flagged "Y" opens a two-button dialog, and a confirm sends an assign
 * request for that seat. A successful assign answer sets RESULT_OK and finishes the activity; a
 * refused one shows the server's message and keeps the screen open. The room number is kept in a
 * field because the assign request also needs it after onCreate.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.PreferSeatData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;

/**
 * The seats of one reading room ("room_no", "room_gb"); a free seat is issued after a confirm,
 * which ends the screen with RESULT_OK.
 */
public class PreferSeatTicketingActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {

    private SeatAdapter mAdapter;
    /**
     * Read once from the intent; "room_gb" is used only for the first list request, so it is not
     * stored.
     */
    private String mRoomNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_ticketing);

        mRoomNo = getIntent().getStringExtra("room_no");
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        mAdapter = new SeatAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        NetworkController.getInstance().addResponseListener(this);
        showLoading();
        NetworkController.getInstance().getMySelectSeat(mRoomNo, getIntent().getStringExtra("room_gb"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.prefer_seat_select);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so that the dialog listener can still send this seat's number when the confirm
        // button is tapped later.
        final PreferSeatData.Item seat = mAdapter.getItem(position);
        // Seats flagged "Y" are taken. The adapter also marks them disabled, and this check keeps
        // a click on such a seat from opening the dialog.
        if ("Y".equals(seat.getIsAssign())) return;
        showTwoBtnDialog(getString(R.string.would_you_assign_seat, seat.getSeatNo()), new OnDialogEventListener() {
            @Override
            public void onDialogButtonClick(int tagId, int type, Object data) {
                // Only the confirm button sends the request; any other button just closes the
                // dialog.
                if (type == BaseDialog.BUTTON_CONFIRM) {
                    // The loading indicator stays until the "/assignSeat.php" answer or a failure
                    // hides it.
                    showLoading();
                    NetworkController.getInstance().assignSeat(mRoomNo, seat.getSeatNo());
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        if (isFinishing()) return;
        if ("/mySelSeat.php".equals(url)) {
            PreferSeatData data = XmlParser.getParsingData(url, response, PreferSeatData.class);
            if ("0".equals(data.getResultCd())) {
                mAdapter.clear();
                mAdapter.addList(data.getList());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            hideLoading();
        } else if ("/assignSeat.php".equals(url)) {
            ResultData data = XmlParser.getParsingData(url, response, ResultData.class);
            // Hidden before branching, so it is gone whether the screen finishes or an error
            // dialog is shown.
            hideLoading();
            if ("0".equals(data.getResultCd())) {
                // RESULT_OK tells the opening screen that a seat was issued; on failure no result
                // is set.
                setResult(RESULT_OK);
                finish();
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        // Both requests share the same network-failure handling: a dialog, then the loading
        // indicator is hidden.
        if ("/mySelSeat.php".equals(url) || "/assignSeat.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private class SeatAdapter extends BaseListAdapter<PreferSeatData.Item> {

        SeatAdapter() {
            super(PreferSeatTicketingActivity.this, new ArrayList<PreferSeatData.Item>());
        }

        @Override
        public boolean isEnabled(int position) {
            // A seat is enabled unless its assign flag is "Y". The grid uses this to decide what
            // can be clicked, and getView uses it for the look of the seat.
            return !"Y".equals(getItem(position).getIsAssign());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = inflater.inflate(R.layout.row_seat, parent, false);
            // The cast requires the root of row_seat to be a TextView.
            TextView tvSeat = (TextView) convertView;
            tvSeat.setText(getItem(position).getSeatNo());
            // Gives taken seats the disabled look, and the same is done on every bind because
            // views are recycled.
            tvSeat.setEnabled(isEnabled(position));
            return convertView;
        }
    }
}
