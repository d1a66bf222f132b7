/*
 * Checks how a menu shown as ListView rows through ItemInvoker behaves when clicked and when
 * measured. A click through a plain MenuPopup runs the chosen item with invoke flags 0, and one
 * through a SubMenuPopup uses 4. A header row does not shift which item a position picks.
 * measureContentWidth returns the widest item's width, but never more than the cap it is given.
 * Each test adds its own items to a shared PopupMenu menu, whose listeners record the titles run
 * and whose invokeItem override records the flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> clicked = new ArrayList<>();
    private final List<Integer> flags = new ArrayList<>();
    private final Menu menu = new PopupMenu(context, new View(context)).getMenu();
    /**
     * Records the invoke flags and then calls super, so the item's own click listener still runs.
     */
    private final ItemInvoker adapter = new ItemInvoker(new MenuBuilder(menu) {
        @Override
        public boolean invokeItem(MenuItem item, MenuPresenter presenter, int invokeFlags) {
            flags.add(invokeFlags);
            return super.invokeItem(item, presenter, invokeFlags);
        }
    });

    /**
     * A no-op SubMenuPopup, used only as the click listener, to show the flags of that popup kind.
     */
    static final class SubPopup extends SubMenuPopup {
        @Override
        public void setHorizontalOffset(int horizontalOffset) {
        }

        @Override
        public void setVerticalOffset(int verticalOffset) {
        }

        @Override
        public void setGravity(int gravity) {
        }

        @Override
        public void setAnchorView(View anchorView) {
        }

        @Override
        public void setMenu(MenuBuilder menu) {
        }

        @Override
        public void setForceShowIcon(boolean forceShowIcon) {
        }

        @Override
        public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        }

        @Override
        public void setModal(boolean modal) {
        }
    }

    private void addItems(String... titles) {
        for (int id = 0; id < titles.length; id++) {
            // The listener returns the result of List.add, which is true, so each click counts as
            // handled.
            menu.add(Menu.NONE, id, id, titles[id]).setOnMenuItemClickListener(item -> clicked.add(item.getTitle().toString()));
        }
    }

    @Test
    public void aClickRunsTheChosenItemWithTheFlagsOfThePopupKind() {
        addItems("Cut", "Copy", "Paste");
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new LibraryExample.ListPopup());
        // Row 1 through the plain popup runs "Copy" with flags 0. Row 2 through SubPopup then runs
        // "Paste" with flags 4.
        list.performItemClick(null, 1, 1);
        list.setOnItemClickListener(new SubPopup());
        list.performItemClick(null, 2, 2);
        assertEquals(List.of("Copy", "Paste"), clicked);
        assertEquals(List.of(0, 4), flags);
    }

    @Test
    public void aHeaderRowDoesNotShiftTheItems() {
        addItems("Cut", "Copy");
        ListView list = new ListView(context);
        // The header is added before the adapter and takes position 0, so position 1 with id 0 is
        // the first item, "Cut".
        list.addHeaderView(new TextView(context));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new LibraryExample.ListPopup());
        list.performItemClick(null, 1, 0);
        assertEquals(List.of("Cut"), clicked);
    }

    @Test
    public void measuresTheWidestItemCappedAtMaxWidth() {
        // An empty menu measures 0 whatever the cap.
        assertEquals(0, MenuPopup.measureContentWidth(adapter, context, 500));
        addItems("Cut", "A much longer title", "Copy");
        TextView widest = new TextView(context);
        widest.setText("A much longer title");
        // measure(0, 0) is UNSPECIFIED both ways, which gives the title's natural width as the
        // expected value.
        widest.measure(0, 0);
        int width = widest.getMeasuredWidth();
        assertEquals(width, MenuPopup.measureContentWidth(adapter, context, 10_000));
        // A cap one pixel below the widest item is returned as it is.
        assertEquals(width - 1, MenuPopup.measureContentWidth(adapter, context, width - 1));
    }
}
