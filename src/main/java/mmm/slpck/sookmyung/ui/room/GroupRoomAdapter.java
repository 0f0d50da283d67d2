/*
 * Binds a floor's group study rooms to list rows. Each row shows the room title and a line built
 * from the room name and its minimum number of users. Each row's photo control hands its item to
 * the listener, which decides how to show the photo.
 */
package mmm.slpck.sookmyung.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.GroupRoomData;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * Group study rooms of a floor; the photo control of a row asks for the room's photo.
 */
public class GroupRoomAdapter extends BaseListAdapter<GroupRoomData.Item> {

    public interface GroupRoomAdapterListener {
        void showGroupPhotoPopup(GroupRoomData.Item item);
    }

    /**
     * May be null, in which case photo taps are ignored.
     */
    private final GroupRoomAdapterListener mListener;

    public GroupRoomAdapter(Context context, GroupRoomAdapterListener listener) {
        super(context, new ArrayList<GroupRoomData.Item>());
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.row_group_room, parent, false);
        final GroupRoomData.Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getMainTitle());
        ((TextView) convertView.findViewById(R.id.tv_descr)).setText(
                getContext().getString(R.string.group_min_cnt, item.getRoomName(), item.getMinCnt()));
        // A new listener per call ties the tap to the item now in the row, since convertView may
        // have shown another room before.
        convertView.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.showGroupPhotoPopup(item);
            }
        });
        return convertView;
    }
}
