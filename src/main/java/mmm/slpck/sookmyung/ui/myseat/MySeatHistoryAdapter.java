/*
 * Binds seat-history items to a RecyclerView, with one optional footer view after the last item.
 * Callers fill it with clear and addValues, read getValueCount for how many real items are loaded,
 * and toggle the footer with setShowFooter; each change calls notifyDataSetChanged. The cancel
 * control of a row reports its item to the listener.
 */
package mmm.slpck.sookmyung.ui.myseat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.MySeatHistoryData;

/**
 * Seat history rows, with a footer row while the next page loads. A reserved group room (status
 * "5") shows a cancel control.
 */
public class MySeatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told which item's cancel control was tapped.
     */
    public interface MySeatHistoryAdapterListener {
        void onCancelReservation(MySeatHistoryData.Item item);
    }

    private static final int TYPE_ROW = 0;
    private static final int TYPE_FOOTER = 1;

    private final LayoutInflater mInflater;
    private final MySeatHistoryAdapterListener mListener;
    private final List<MySeatHistoryData.Item> mValues = new ArrayList<>();
    /**
     * Whether one extra footer position is counted after the items.
     */
    private boolean mShowFooter;

    public MySeatHistoryAdapter(Context context, MySeatHistoryAdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    public void addValues(List<MySeatHistoryData.Item> values) {
        mValues.addAll(values);
        notifyDataSetChanged();
    }

    public int getValueCount() {
        return mValues.size();
    }

    public void setShowFooter(boolean show) {
        // Notifies only when the value changes, so repeated calls with the same value cause no
        // redraw.
        if (mShowFooter != show) {
            mShowFooter = show;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 10 items with the footer shown gives 11 positions, the last being the footer.
        return mValues.size() + (mShowFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the items is the footer, which sits at index mValues.size().
        return position < mValues.size() ? TYPE_ROW : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ROW ? R.layout.row_seat_history : R.layout.footer_show_more;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer view has nothing to bind.
        if (getItemViewType(position) != TYPE_ROW) return;
        final MySeatHistoryData.Item item = mValues.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.tv_title)).setText(item.getUseDt() + " " + item.getRoomNm() + " " + item.getSeatNo());
        ((TextView) v.findViewById(R.id.tv_descr)).setText(item.getStartTm() + "~" + item.getEndTm() + " " + item.getStatNm());
        View btnCancel = v.findViewById(R.id.btn_cancel);
        // Visibility is set on every bind because rows are recycled between items of different
        // status.
        btnCancel.setVisibility("5".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        // A new listener per bind keeps the click tied to the item now shown, not the one the
        // recycled view held before.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onCancelReservation(item);
            }
        });
    }
}
