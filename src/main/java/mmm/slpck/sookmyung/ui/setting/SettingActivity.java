/*
 * Lists each kind of push with a checkbox and saves a change on the server. requestSettingList
 * loads the rows into the adapter. A checkbox click calls requestSetting, which sends that push id
 * with "Y" or "N". Once the save answer arrives the list is asked for again, whatever its result,
 * so the rows are rebuilt from the server's values. The loading indicator is shown before each
 * request and hidden when a list answer or a network failure arrives.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.AppSettingData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * Push settings: one row a kind of push with its on/off, a change stored on the server.
 */
public class SettingActivity extends BaseActivity implements ResponseListener {

    /**
     * Rebuilt from scratch on every successful list answer.
     */
    private SettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mAdapter = new SettingAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);

        NetworkController.getInstance().addResponseListener(this);
        requestSettingList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.setting);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    /**
     * Used when the screen opens and again after each save answer.
     */
    private void requestSettingList() {
        showLoading();
        NetworkController.getInstance().getPushSettingList();
    }

    private void requestSetting(AppSettingData.Item item, boolean use) {
        showLoading();
        // The checkbox state is sent as "Y" when checked and "N" when not.
        NetworkController.getInstance().setPushSetting(item.getPushID(), use ? "Y" : "N");
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        if (isFinishing()) return;
        if ("/pushSettingList.php".equals(url)) {
            AppSettingData data = XmlParser.getParsingData(url, response, AppSettingData.class);
            if ("0".equals(data.getResultCd())) {
                mAdapter.clear();
                mAdapter.addList(data.getList());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            hideLoading();
        } else if ("/pushSetting.php".equals(url)) {
            // The loading indicator from requestSetting is not hidden here; the reload that
            // follows shows it again and hides it when the list arrives.
            ResultData data = XmlParser.getParsingData(url, response, ResultData.class);
            // A refused save shows the server's message, yet the list is still reloaded, so the
            // row goes back to the stored value.
            if (!"0".equals(data.getResultCd())) {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            // The list is asked again, so it shows what the server holds.
            requestSettingList();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) return;
        // A failed save triggers no reload, so the checkbox keeps the state the user clicked until
        // the next list load.
        if ("/pushSettingList.php".equals(url) || "/pushSetting.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private class SettingAdapter extends BaseListAdapter<AppSettingData.Item> {

        SettingAdapter() {
            super(SettingActivity.this, new ArrayList<AppSettingData.Item>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = inflater.inflate(R.layout.row_setting, parent, false);
            final AppSettingData.Item item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getPushName());
            CheckBox cbUse = (CheckBox) convertView.findViewById(R.id.cb_use);
            // Set from the item on every bind, because a recycled row may still show another
            // item's state.
            cbUse.setChecked("Y".equals(item.getPushUse()));
            // A new listener is set on each bind and holds this row's item, so a recycled view
            // never sends the push id of the row it showed before.
            cbUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled when onClick runs, so isChecked is the new
                    // value the user chose.
                    requestSetting(item, ((CheckBox) v).isChecked());
                }
            });
            return convertView;
        }
    }
}
