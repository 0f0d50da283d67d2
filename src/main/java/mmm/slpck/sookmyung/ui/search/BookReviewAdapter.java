/*
 * Binds a book's reviews to list rows and reuses recycled rows through a ViewHolder stored in each
 * row's tag. Each row shows the review text, plus the writer name and write date joined by a
 * divider string. Rows whose delYN is "Y" also show edit and delete buttons, which report that
 * row's item to the OnReviewListener given at construction.
 */
package mmm.slpck.sookmyung.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.BookReviewData;
import mmm.slpck.sookmyung.ui.common.BaseListAdapter;
import mmm.slpck.sookmyung.util.Utils;

public class BookReviewAdapter extends BaseListAdapter<BookReviewData.Item> {
    /**
     * May be null; the click handlers check it before calling.
     */
    private OnReviewListener listener;

    public interface OnReviewListener {
        void onEdit(BookReviewData.Item item);
        void onDelete(BookReviewData.Item item);
    }

    public BookReviewAdapter(Context context, OnReviewListener listener) {
        // Starts with an empty list of items.
        super(context, new ArrayList<BookReviewData.Item>());
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_book_review, parent, false);
            holder = new ViewHolder();
            holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
            holder.tv_descr = (TextView) convertView.findViewById(R.id.tv_descr);
            holder.ll_group_edit = convertView.findViewById(R.id.ll_group_edit);
            holder.btn_review_edit = convertView.findViewById(R.id.btn_review_edit);
            holder.btn_review_delete = convertView.findViewById(R.id.btn_review_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BookReviewData.Item item = getItem(position);

        holder.tv_review.setText(item.getReview());
        String divider = getContext().getString(R.string.loan_divider);
        String descr = item.getUserNm() + divider +item.getWriteDt();
        // The combined name, divider and date text is passed through Utils.fromHtml rather than
        // set as plain text.
        holder.tv_descr.setText(Utils.fromHtml(descr));

        // Click handlers are set again on each bind because a recycled row may have shown another
        // item; each handler captures this position's item.
        if ("Y".equals(item.getDelYN())) {
            holder.ll_group_edit.setVisibility(View.VISIBLE);
            holder.btn_review_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BookReviewAdapter.this.listener != null) {
                        BookReviewAdapter.this.listener.onEdit(item);
                    }
                }
            });
            holder.btn_review_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BookReviewAdapter.this.listener != null) {
                        BookReviewAdapter.this.listener.onDelete(item);
                    }
                }
            });
        } else {
            holder.ll_group_edit.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_review;
        TextView tv_descr;
        View ll_group_edit;
        View btn_review_edit;
        View btn_review_delete;
    }

}
