/*
 * Presents a menu and follows its submenus.
 */
package unnamed;

import android.content.Context;

public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    boolean onSubMenuClosed(SubMenuBuilder subMenu);
}
