/*
 * The adapter of a popup's items: lists the items of its MenuBuilder, one title a row.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ItemInvoker extends BaseAdapter {
    public final MenuBuilder menuBuilder;

    public ItemInvoker(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    @Override
    public int getCount() {
        return menuBuilder.menu.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return menuBuilder.menu.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the menu item's own id, not its position.
        return getItem(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as a TextView; otherwise a new TextView is made at wrap-content
        // size. Either way the row gets the title of the item at position.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.setText(getItem(position).getTitle());
        return row;
    }
}
