/*
 * Base class for popup menus. Subclasses supply the positioning, anchoring and display setters,
 * while this class handles list item clicks and offers a helper that measures content width. A
 * click goes from the list's adapter to that adapter's menu, which invokes the chosen item. A
 * HeaderViewListAdapter is unwrapped first when one is present. The MenuPresenter callbacks for
 * init and submenus do nothing, and the submenu ones return false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopup implements MenuView, MenuPresenter, AdapterView.OnItemClickListener {
    public Rect bounds;
    public abstract void setHorizontalOffset(int horizontalOffset);

    public abstract void setVerticalOffset(int verticalOffset);

    public abstract void setGravity(int gravity);

    public abstract void setAnchorView(View anchorView);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setModal(boolean modal);

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        // When the list has header views, getAdapter returns a HeaderViewListAdapter, so the
        // ItemInvoker is its wrapped adapter. The item itself is still read from the outer
        // adapter, whose positions count the header rows.
        ItemInvoker invoker = adapter instanceof HeaderViewListAdapter ? (ItemInvoker) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (ItemInvoker) adapter;
        MenuItem item = (MenuItem) adapter.getItem(position);
        invoker.menuBuilder.invokeItem(item, this, !(this instanceof SubMenuPopup) ? 0 : 4);
    }

    @Override
    public final boolean onSubMenuClosed(SubMenuBuilder subMenu) {
        return false;
    }

    /**
     * Measures each item with an unconstrained spec and returns the widest, capped at maxWidth. It
     * stops as soon as one item reaches the cap. For example, widths 120 then 300 with maxWidth
     * 250 return 250 at the second item. An empty adapter returns 0.
     */
    public static int measureContentWidth(ListAdapter adapter, Context context, int maxWidth) {
        int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int numItems = adapter.getCount();
        int maxItemWidth = 0;
        int prevItemViewType = 0;
        FrameLayout containerLayout = null;
        View itemView = null;

        for (int i = 0; i < numItems; ++i) {
            int viewType = adapter.getItemViewType(i);
            // The previous view is reused as convertView only while the view type stays the same,
            // so the adapter is never handed a view of another type.
            if (viewType != prevItemViewType) {
                itemView = null;
                prevItemViewType = viewType;
            }

            // One FrameLayout is created lazily and serves as the parent for every getView call.
            // It is created only when there is at least one item.
            if (containerLayout == null) {
                containerLayout = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, containerLayout);
            itemView.measure(itemWidthSpec, itemHeightSpec);
            int measuredWidth = itemView.getMeasuredWidth();
            if (measuredWidth >= maxWidth) {
                return maxWidth;
            }

            if (measuredWidth > maxItemWidth) {
                maxItemWidth = measuredWidth;
            }
        }

        return maxItemWidth;
    }
}
