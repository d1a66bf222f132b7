/*
 * The kind of MenuPopup that keeps its menu open when a submenu opens; a click in it invokes the
 * item with flags 4.
 */
package unnamed;

public abstract class SubMenuPopup extends MenuPopup {
}
