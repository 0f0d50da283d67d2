/*
 * Shows the user's current reading-room seat as a card fragment above a pager of seat-history
 * pages, one MySeatHistoryFragment for each entry of HISTORY_TYPES. The seat status is fetched on
 * every resume while the activity is registered with the shared NetworkController. Return,
 * continue and cancel requests go through the same controller. A successful action reloads the
 * status. Each good status reply replaces or removes the card and refreshes each history page that
 * has a view.
 */
package mmm.slpck.sookmyung.ui.myseat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.VolleyError;

import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.MySeatData;
import mmm.slpck.sookmyung.data.MySeatHistoryData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;

/**
 * The current reading-room seat card and the seat history, one page a history type.
 */
public class MySeatActivity extends BaseActivity implements ResponseListener,
        MySeatHistoryAdapter.MySeatHistoryAdapterListener {

    /**
     * History types: reading room, group study room.
     */
    private static final String[] HISTORY_TYPES = {"L", "S"};
    /**
     * Indexed in step with HISTORY_TYPES, so both arrays must keep the same length and order.
     */
    private static final int[] HISTORY_TITLES = {R.string.normal_reading_room, R.string.group_study_room};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_seat);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its history type and this activity as the listener for cancel
                // requests.
                return MySeatHistoryFragment.newInstance(HISTORY_TYPES[position], MySeatActivity.this);
            }

            @Override
            public int getCount() {
                return HISTORY_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(HISTORY_TITLES[position]);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.my_seat);
        }
    }

    @Override
    protected void onResume() {
        // Registered only while resumed and removed in onPause, so replies that come in while
        // paused are not handled here.
        NetworkController.getInstance().addResponseListener(this);
        super.onResume();
        // Fetched again on every resume, so the card is current each time the screen comes back.
        requestMySeatStatus();
    }

    @Override
    protected void onPause() {
        NetworkController.getInstance().removeResponseListener(this);
        super.onPause();
    }

    private void requestMySeatStatus() {
        showLoading();
        NetworkController.getInstance().getMySeatStatus();
    }

    /**
     * Shows the loading state and sends the request; the reply comes back through
     * onResponseSuccess, which reloads the status on success.
     */
    public void requestReturnSeat(String roomNo, String seatNo) {
        showLoading();
        NetworkController.getInstance().setReturnSeat(roomNo, seatNo);
    }

    /**
     * Same flow as requestReturnSeat, for continuing the seat.
     */
    public void requestContinuationSeat(String roomNo, String seatNo) {
        showLoading();
        NetworkController.getInstance().setContinuationSeat(roomNo, seatNo);
    }

    @Override
    public void onCancelReservation(final MySeatHistoryData.Item item) {
        // The confirmation text depends on the item's flag: "Y" picks the first message, any other
        // value the second.
        showTwoBtnDialog("Y".equals(item.getsRooomMainChkj()) ? R.string.would_you_reservation_cancel_1
                : R.string.would_you_reservation_cancel_2, new OnDialogEventListener() {
            @Override
            public void onDialogButtonClick(int tagId, int type, Object data) {
                // Only the confirm button sends the cancellation; any other button type does
                // nothing here.
                if (type == BaseDialog.BUTTON_CONFIRM) {
                    showLoading();
                    NetworkController.getInstance().setCancelSeat(item.getsRoomRerveNoj());
                }
            }
        });
    }

    private void showSeatCard(MySeatData data) {
        List<MySeatData.NormalItem> rooms = data.getLibraryList();
        // Only the first room of the library list is looked at; an empty list or an empty first
        // room both count as no seat.
        boolean hasSeat = !rooms.isEmpty() && !rooms.get(0).isEmpty();
        findViewById(R.id.v_card_empty).setVisibility(hasSeat ? View.GONE : View.VISIBLE);
        // The existing card is looked up before any change so it can be removed when the seat is
        // gone.
        Fragment card = getSupportFragmentManager().findFragmentById(R.id.fl_card);
        if (hasSeat) {
            // commitAllowingStateLoss lets the card change even when the reply arrives after the
            // activity state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_card, NormalCardFragment.newInstance(rooms.get(0).getBundle()))
                    .commitAllowingStateLoss();
        } else if (card != null) {
            getSupportFragmentManager().beginTransaction().remove(card).commitAllowingStateLoss();
        }
        // The history changes with every seat action, so each page is loaded again.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // Pages whose fragment has no view yet are skipped and are not refreshed here.
            if (f instanceof MySeatHistoryFragment && f.getView() != null) {
                ((MySeatHistoryFragment) f).onRefresh();
            }
        }
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        if (isFinishing()) return;
        if ("/mySeatStatus.php".equals(url)) {
            MySeatData data = XmlParser.getParsingData(url, response, MySeatData.class);
            // A non-zero result here shows the network error text, not the server's message.
            if ("0".equals(data.getResultCd())) {
                showSeatCard(data);
            } else {
                showOneBtnDialog(R.string.error_connect_network);
            }
            hideLoading();
        } else if ("/returnSeat.php".equals(url) || "/contSeat.php".equals(url) || "/cancelSroom.php".equals(url)) {
            ResultData data = XmlParser.getParsingData(url, response, ResultData.class);
            if ("0".equals(data.getResultCd())) {
                // On success the status is fetched again before the message is shown. That request
                // shows the loading state and its own reply hides it, so hideLoading is not called
                // here.
                requestMySeatStatus();
                showOneBtnDialog(data.getResultMsg());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
                hideLoading();
            }
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        // The same urls as onResponseSuccess; an error on any of them shows the network dialog and
        // ends the loading state.
        if ("/mySeatStatus.php".equals(url) || "/returnSeat.php".equals(url)
                || "/contSeat.php".equals(url) || "/cancelSroom.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }
}
