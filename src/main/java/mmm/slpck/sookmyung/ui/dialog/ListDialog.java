/*
 * Shows a titled list of selectable text rows inside a dialog. The caller passes the title, the
 * rows and an OnDialogEventListener to the constructor, and onCreate later binds them to the
 * layout's views. A private adapter reads the same Item list to draw each row and dims the rows
 * whose Item is disabled. Tapping an enabled row reports its position to the listener and closes
 * the dialog.
 */
package mmm.slpck.sookmyung.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mmm.slpck.sookmyung.R;

public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
	
	private String title;
	private TextView titleText;
	/**
	 * The adapter receives this same list object, so rows added or toggled here are what the
	 * adapter reads when it redraws.
	 */
	private List<Item> items;
	private ListView listview;
	
	public ListDialog(Context context, int cancelableFlag, String title, List<Item> items, OnDialogEventListener listener) {
		super(context, cancelableFlag, listener);
		
		this.title = title;
		this.items = items;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views are looked up only after super.onCreate, because they belong to the layout
		// that getContentLayoutId names.
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText(title);
		listview = (ListView)findViewById(R.id.list_view);
		listview.setAdapter(new SimpleDialogListAdapter(getContext(), R.layout.row_dialog_list, items));
		listview.setOnItemClickListener(this);
	}

	/**
	 * Call this only after onCreate has run; before that titleText is still null.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Disabled items neither notify the listener nor close the dialog
		if(items.get(position).isEnable()) {
			// Type 2 marks a list selection, and the data is the tapped index, for example 1 for
			// the second row.
			if(mListener != null) mListener.onDialogButtonClick(mTagId, 2, position);
			dismiss();
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.dialog_list;
	}

	public static class Item {
		private String contents = "";
		private boolean isEnable = true;
		
		public Item() {
		}
		
		public Item(String contents, boolean isEnbale) {
			this.contents = contents;
			this.isEnable = isEnbale;
		}
		
		public Item(String contents) {
			this(contents, true);
		}

		/**
		 * @return the contents
		 */
		public String getContents() {
			return contents;
		}

		/**
		 * @param contents the contents to set
		 */
		public void setContents(String contents) {
			this.contents = contents;
		}

		/**
		 * @return the isEnable
		 */
		public boolean isEnable() {
			return isEnable;
		}

		/**
		 * @param isEnable the isEnable to set
		 */
		public void setEnable(boolean isEnable) {
			this.isEnable = isEnable;
		}
	}
	
	private class SimpleDialogListAdapter extends ArrayAdapter {
		private int resource;
		private LayoutInflater mInflater;
		private List<Item> items = new ArrayList<Item>();
		
		public SimpleDialogListAdapter(Context context, int resource, List<Item> items) {
			// The items are not handed to ArrayAdapter, so getCount and getItem below are
			// overridden to read the adapter's own list.
			super(context, resource);
			this.resource = resource;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = items.get(position);
			
			View row = mInflater.inflate(resource, parent, false);
			TextView title = (TextView)row.findViewById(R.id.tv_title);
			title.setText(item.getContents());
			// A disabled row is drawn dimmed, and onItemClick ignores taps on it.
			title.setEnabled(item.isEnable());
			
			return row;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Item getItem(int position) {
			return items.get(position);
		}
		
	}
}
