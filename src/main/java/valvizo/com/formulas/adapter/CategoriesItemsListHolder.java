/*
 * Caches the name TextView of one list row, so a recycled row can be refilled without searching
 * its layout again.
 */
package valvizo.com.formulas.adapter;

import android.widget.TextView;

public class CategoriesItemsListHolder {
    public TextView category_item_name;

    public TextView getCategory_item_name() {
        return category_item_name;
    }

    public void setCategory_item_name(TextView category_item_name) {
        this.category_item_name = category_item_name;
    }
}
