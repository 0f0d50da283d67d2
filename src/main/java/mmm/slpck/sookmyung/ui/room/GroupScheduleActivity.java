/*
 * Shows one group study room's time slots for a chosen day and starts a reservation from a free
 * slot. The room number and title arrive as intent extras. requestMap sends the room and
 * mSelectDay to the shared NetworkController. Each good reply sets the selected day, the days the
 * picker offers and the slots. A tap on a free slot opens GroupReserveActivity with the start time
 * and how many free minutes follow it. When that form returns RESULT_OK, this screen returns
 * RESULT_OK too and closes.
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
import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.GroupRoomMapData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;
import mmm.slpck.sookmyung.ui.dialog.ListDialog;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.util.Utils;

/**
 * One group study room's 30-minute slots for a day picked among the days the server offers; a free
 * slot opens the reservation form.
 */
public class GroupScheduleActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the reservation form, checked in onActivityResult.
     */
    private static final int REQUEST_RESERVE = 4;
    /**
     * Each slot row counts as SLOT_MINUTE minutes; MAX_RESERVE_MINUTE caps the span offered to the
     * form.
     */
    private static final int SLOT_MINUTE = 30;
    private static final int MAX_RESERVE_MINUTE = 120;

    private TextView tvDay;
    private SlotAdapter mAdapter;
    /**
     * mSelectDay is sent with every map request and replaced by the day each successful reply
     * reports.
     */
    private String mTitle, mRoomNo, mSelectDay = "";
    /**
     * Filled from each reply; the day picker lists its entries in this order and maps the chosen
     * index back into it.
     */
    private List<GroupRoomMapData.DateInfo> mDateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_schedule);

        // The title is also used for the action bar and passed on to the form.
        mTitle = getIntent().getStringExtra("key_title");
        mRoomNo = getIntent().getStringExtra("key_group_id");

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayPicker();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new SlotAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        NetworkController.getInstance().addResponseListener(this);
        requestMap();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, mTitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    private void requestMap() {
        showLoading();
        NetworkController.getInstance().getStudyRoomMap(mRoomNo, mSelectDay);
    }

    private void showDayPicker() {
        List<ListDialog.Item> items = new ArrayList<>();
        for (GroupRoomMapData.DateInfo day : mDateList) {
            items.add(new ListDialog.Item(day.getDate() + " (" + day.getWeekday() + ")"));
        }
        // On type 2 the data is cast to an Integer index into mDateList, which matches the label
        // order built above; that day is then loaded.
        new ListDialog(this, 1, getString(R.string.select_day), items, new OnDialogEventListener() {
            @Override
            public void onDialogButtonClick(int tagId, int type, Object data) {
                if (type == 2) {
                    mSelectDay = mDateList.get((Integer) data).getDate();
                    requestMap();
                }
            }
        }).show();
    }

    private static boolean isFree(GroupRoomMapData.TimeList slot) {
        // A slot with no time info counts as booked; otherwise only the first entry's status is
        // read, and only "Y" is free.
        return !slot.getTimeInfoList().isEmpty() && "Y".equals(slot.getTimeInfoList().get(0).getTimeStatus());
    }

    /**
     * Free minutes in a row from the slot at position, at most MAX_RESERVE_MINUTE.
     */
    private int getReservableMinute(int position) {
        int minute = 0;
        // Counts free slots from position on, stopping at the first booked one, the end of the
        // list or the cap. E.g. free, free, free, booked gives 90; five free slots in a row stop
        // at 120.
        for (int i = position; i < mAdapter.getCount() && isFree(mAdapter.getItem(i)) && minute < MAX_RESERVE_MINUTE; i++) {
            minute += SLOT_MINUTE;
        }
        return minute;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupRoomMapData.TimeList slot = mAdapter.getItem(position);
        // Repeats the adapter's isEnabled rule, so a booked slot never opens the form.
        if (!isFree(slot)) return;
        Bundle bundle = new Bundle();
        // The form gets the slot's period both inside this display title and raw as startTime.
        bundle.putString("titleDate", mSelectDay + " " + slot.getTimePeriod() + ":00");
        bundle.putString("titleRoomNo", mTitle);
        bundle.putInt("reservableMinute", getReservableMinute(position));
        // groupMinCnt is read from this screen's own intent and converted to an int for the form.
        bundle.putInt("groupMinCnt", Utils.convertStrToInt(getIntent().getStringExtra("groupMinCnt")));
        bundle.putString("reserveDate", mSelectDay);
        bundle.putString("roomNo", mRoomNo);
        bundle.putString("startTime", slot.getTimePeriod());
        goPageForResult(GroupReserveActivity.class, bundle, REQUEST_RESERVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed reservation closes this screen and passes RESULT_OK up to whoever opened it.
        if (requestCode == REQUEST_RESERVE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        if (isFinishing()) return;
        if ("/studyRoomMap.php".equals(url)) {
            GroupRoomMapData data = XmlParser.getParsingData(url, response, GroupRoomMapData.class);
            if ("0".equals(data.getResultCd())) {
                // The server's selected day replaces the local one, so the label and later
                // requests use the day this reply covers.
                mSelectDay = data.getSelectDay();
                mDateList = data.getDateList();
                tvDay.setText(mSelectDay);
                // Cleared first so a new day's slots replace the old ones.
                mAdapter.clear();
                mAdapter.addList(data.getTimeList());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        if ("/studyRoomMap.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private class SlotAdapter extends BaseListAdapter<GroupRoomMapData.TimeList> {

        SlotAdapter() {
            super(GroupScheduleActivity.this, new ArrayList<GroupRoomMapData.TimeList>());
        }

        @Override
        public boolean isEnabled(int position) {
            // Booked slots cannot be tapped; the list treats them as disabled rows.
            return isFree(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
            GroupRoomMapData.TimeList slot = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(slot.getTimePeriod());
            TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_descr);
            tvStatus.setText(isFree(slot) ? R.string.reservable : R.string.reserved);
            // The status text's enabled state follows whether the slot is free, so the layout can
            // style booked slots differently.
            tvStatus.setEnabled(isFree(slot));
            return convertView;
        }
    }
}
