/*
 * A menu whose items a popup lists. Performing an item is handed on to the platform's menu, which
 * runs the item's own action.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

public class MenuBuilder {
    public final Menu menu;

    public MenuBuilder(Menu menu) {
        this.menu = menu;
    }

    /** Performs the item with the given flags and returns whether it was handled. */
    public boolean invokeItem(MenuItem item, MenuPresenter presenter, int flags) {
        return menu.performIdentifierAction(item.getItemId(), flags);
    }
}
