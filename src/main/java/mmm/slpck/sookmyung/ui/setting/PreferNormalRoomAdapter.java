/*
 * Lists reading rooms: each row shows the room name as its title, and under it the remain_seat
 * string filled with the remaining seats, the total seats and the use rate. The adapter starts
 * empty and is filled by its caller.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.NormalRoomData;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * Reading rooms with their remaining and total seats and use rate.
 */
public class PreferNormalRoomAdapter extends BaseListAdapter<NormalRoomData.Item> {

    public PreferNormalRoomAdapter(Context context) {
        super(context, new ArrayList<NormalRoomData.Item>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.row_text, parent, false);
        NormalRoomData.Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getRoomName());
        ((TextView) convertView.findViewById(R.id.tv_descr)).setText(getContext().getString(R.string.remain_seat,
                item.getRemainSeat(), item.getTotalSeat(), item.getUseRate()));
        return convertView;
    }
}
