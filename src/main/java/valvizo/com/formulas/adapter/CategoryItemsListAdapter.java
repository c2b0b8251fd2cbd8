/*
 * Shows a list of strings in an AdapterView, one row per string. Rows are inflated from the
 * list_row layout, and each row's TextView is cached in a holder stored as the view's tag. The
 * adapter keeps the list reference it was given rather than a copy of it.
 */
package valvizo.com.formulas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import valvizo.com.formulas.R;

public class CategoryItemsListAdapter extends BaseAdapter {

	
	/**
	 * The constructor replaces this empty list with the caller's, so passing a null list would
	 * make getCount throw.
	 */
	private List<String> category_list = new ArrayList<>();

	private LayoutInflater inflater = null;
	Activity activity;
	public CategoryItemsListAdapter(Activity activity, List<String> category_list) {
	

		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		this.category_list = category_list;
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return category_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the string, so callers that need the text must read
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoriesItemsListHolder categoriesListHolder;

		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder is attached as the tag. Otherwise the holder attached when that row was first
		// inflated is reused.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.list_row, parent, false);

			categoriesListHolder = new CategoriesItemsListHolder();

			categoriesListHolder.setCategory_item_name((TextView) convertView
					.findViewById(R.id.item_name));

			convertView.setTag(categoriesListHolder);

		} else {
			categoriesListHolder = (CategoriesItemsListHolder) convertView.getTag();

		}

		// The text is set on every call because a recycled row still shows the string from the
		// position it last displayed.
		categoriesListHolder.getCategory_item_name().setText(
				category_list.get(position));


		return convertView;
	}


}
