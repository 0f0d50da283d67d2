/*
 * Shows help topics as a plain list: each row uses the row_text layout and puts the string at that
 * position into its title view. The adapter starts with an empty list that callers fill later.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * Help topics, one title a row.
 */
public class HelpAdapter extends BaseListAdapter<String> {

    public HelpAdapter(Context context) {
        super(context, new ArrayList<String>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its title text is replaced.
        if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position));
        return convertView;
    }
}
