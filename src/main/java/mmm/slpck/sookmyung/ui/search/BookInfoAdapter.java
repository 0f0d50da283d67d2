/*
 * Binds a book's copies to list rows: call number and barcode on the first line, a state name on
 * the second. The row's location control passes its copy to the listener given to the constructor.
 */
package mmm.slpck.sookmyung.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.json.BookSearchDetailData;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;

/**
 * Copies of a book; the location control of a row asks for that copy's location.
 */
public class BookInfoAdapter extends BaseListAdapter<BookSearchDetailData.ListItem> {

    public interface OnBookInfoListener {
        void onShowLocation(BookSearchDetailData.ListItem item);
    }

    /**
     * May be null; location taps are then ignored.
     */
    private final OnBookInfoListener mListener;

    public BookInfoAdapter(Context context, OnBookInfoListener listener) {
        super(context, new ArrayList<BookSearchDetailData.ListItem>());
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.row_book_info, parent, false);
        final BookSearchDetailData.ListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.callNo + " / " + item.barcode);
        ((TextView) convertView.findViewById(R.id.tv_descr)).setText(
                item.circulationState != null ? item.circulationState.name : item.itemState != null ? item.itemState.name : "");
        // Set on each call so the tap uses the copy now shown in a recycled row.
        convertView.findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onShowLocation(item);
            }
        });
        return convertView;
    }
}
