/*
 * Backs a list view with one caller-supplied list: count, item and id come straight from it, and
 * clear and addList change it and then notify the view.
 */
package mmm.slpck.sookmyung.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one list of rows; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    private final Context mContext;
    private final List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        // Held by reference, not copied, so clear and addList also change the caller's list.
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes.
        return position;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
