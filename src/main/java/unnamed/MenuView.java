/*
 * A view that shows a menu.
 */
package unnamed;

public interface MenuView {
}
