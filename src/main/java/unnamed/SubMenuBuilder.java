/*
 * The MenuBuilder of a submenu.
 */
package unnamed;

import android.view.SubMenu;

public class SubMenuBuilder extends MenuBuilder {
    public SubMenuBuilder(SubMenu subMenu) {
        super(subMenu);
    }
}
