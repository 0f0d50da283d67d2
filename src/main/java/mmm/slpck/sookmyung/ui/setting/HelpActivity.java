/*
 * Shows a fixed list of four help topics, built locally with no network call, and opens the detail
 * screen for the tapped row. requestList, called from onCreate, clears the adapter and refills it
 * from getList. A tap passes the row's title and its 1-based position as the topic number.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseListActivity;

/**
 * description : 이용방법 메인 <br>
 **/

public class HelpActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ListView listView = (ListView) findViewById(R.id.list_view);
        addScrollListener(listView);
        HelpAdapter adapter = new HelpAdapter(this);
        setAdapter(listView, adapter);

        requestList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.help);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        Bundle bundle = new Bundle();
        bundle.putString("helpTitle", mAdapter.getItem(position).toString());
        // The topic number is the position plus one; for example the third row (position 2) sends
        // 3. The detail screen treats 0 or less as not available.
        bundle.putInt("helpGB", (position+1));
        goPage(HelpDetailActivity.class, bundle);
    }

    @Override
    protected void requestList() {
        setHelpList();
    }



    /**
     * 목록 설정
     */
    private void setHelpList() {
        // Clearing first stops the rows from doubling when requestList runs again.
        mAdapter.clear();
        mAdapter.addList(getList());
    }




    /**
     * The order of this list sets the topic numbers that are sent: the first entry is 1 and the
     * last is 4.
     */
    private ArrayList<String> getList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("모바일이용증");
        list.add(getString(R.string.normal_reading_room));
        list.add(getString(R.string.dica_plaza));
        list.add(getString(R.string.group_study_room));
        return list;
    }


}
