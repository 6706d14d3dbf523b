/*
 * Robolectric tests that drive the drawer's menu screen and the notifications screen through their
 * views, then check both the drawn rows and the lists held in Global_data that those screens fill
 * from server replies. menu() signs in, opens the drawer, taps the items entry and returns once
 * tab 0 shows four rows. list() and count() then find each tab's RecyclerView among the pager's
 * attached pages. Several tests queue taps and searches inside synchronized(server) blocks so
 * replies arrive after the input. Notification tests seed stored notifications through prefs and
 * compare the merged store, where a star marks a read entry.
 */
package com.pelrirex.foodypartner;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelrirex.foodypartner.Activity.FoodyDrawer;
import com.pelrirex.foodypartner.Activity.Notifications;
import com.pelrirex.foodypartner.Activity.OrderDetail;
import com.pelrirex.foodypartner.ClassHelper.ItemCustomHelper;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.Fragment.ItemCustomization;
import com.pelrirex.foodypartner.Helper.Global_data;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 10: meals and menu, notifications. */
public class MenuAndNotificationsTest extends AppTestBase {

    /**
     * RecyclerView IDs indexed by tab position (0 items, 1 add-ons, 2 category, 3 tables); list()
     * reads LISTS[tab], so this order must match the tab order.
     */
    private static final int[] LISTS = {R.id.items_recycler, R.id.add_ons_recycler, R.id.category_recycler, R.id.tables_recycler};

    private FoodyDrawer menu() {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        click(drawer, R.id.items_layout);
        // count() gives 0 until the list exists, is visible and has an adapter, so this wait also
        // covers the whole first load.
        waitUntil(() -> count(drawer, 0) == 4);
        return drawer;
    }

    private static TabLayout tabs(FoodyDrawer drawer) {
        return drawer.findViewById(R.id.tabLayout);
    }

    /** The list of that tab (0 items .. 3 tables) in the pager. */
    private static RecyclerView list(FoodyDrawer drawer, int tab) {
        // The pager holds only the pages it has attached, and not by tab index, so each child is
        // searched for the tab's list ID; null means that tab's page is not attached yet.
        ViewPager pager = drawer.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(LISTS[tab]);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static int count(FoodyDrawer drawer, int tab) {
        RecyclerView list = list(drawer, tab);
        // Missing, hidden or adapter-less lists all count as 0, so a wait on a positive count
        // cannot pass on a list that is not ready.
        return list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static int background(View view) {
        // Robolectric's drawable shadow records the resource ID the drawable was created from, so
        // icons are compared by resource ID rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static List<String> statuses(List<ItemCustomHelper> rows) {
        List<String> statuses = new ArrayList<>();
        for (ItemCustomHelper row : rows) {
            statuses.add(row.getStatus());
        }
        return statuses;
    }

    private static void search(FoodyDrawer drawer, String text) {
        ((EditText) drawer.findViewById(R.id.search_edit_frame)).setText(text);
    }

    @Test
    public void mealsAndMenuFillFourTabsAndFlipAvailability() {
        FoodyDrawer drawer = menu();
        // Expected custom tab texts, in tab order 0 to 3.
        String[] titles = {"ITEMS", "ADD ONS", "CATEGORY", "TABLES"};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(titles[tab], text(tabs(drawer).getTabAt(tab).getCustomView(), R.id.custom_tab_text));
        }
        // The first three rows are read by position: row 0 is veg and switched on, row 1 is
        // non-veg, row 2 is switched off.
        View paneer = list(drawer, 0).getChildAt(0);
        assertEquals("Paneer Tikka", text(paneer, R.id.item_name));
        assertEquals(R.drawable.ic_veg_icon, background(paneer.findViewById(R.id.veg_non_veg_iocn)));
        assertEquals(R.drawable.ic_non_veg_icon, background(list(drawer, 0).getChildAt(1).findViewById(R.id.veg_non_veg_iocn)));
        assertEquals(R.drawable.ic_switch_on, background(paneer.findViewById(R.id.switch_on_off)));
        assertEquals(R.drawable.ic_switch_off, background(list(drawer, 0).getChildAt(2).findViewById(R.id.switch_on_off)));

        paneer.findViewById(R.id.switch_on_off).performClick();
        // The row is looked up again inside the wait because the list redraws once the change is
        // applied.
        waitUntil(() -> background(list(drawer, 0).getChildAt(0).findViewById(R.id.switch_on_off)) == R.drawable.ic_switch_off);
        // the flip is the server's too: a fresh list keeps it
        search(drawer, "paneer");
        waitUntil(() -> count(drawer, 0) == 1);
        // The search refetches the list, so finding the first item still not_available in
        // Global_data shows the change came back from the server, not only from the drawn switch.
        assertEquals("not_available", Global_data.itemCustomizationHelpers.get(0).getItems().get(0).getStatus());
    }

    @Test
    public void eachTabFlipsItsOwnRows() {
        FoodyDrawer drawer = menu();
        // Starts at tab 1 because tab 0 is already shown; a selected tab's page may attach later,
        // so the wait checks both that its list exists and that it has rows.
        for (int tab = 1; tab < 4; tab++) {
            tabs(drawer).getTabAt(tab).select();
            // The lambdas need an effectively final copy of the loop variable.
            int current = tab;
            waitUntil(() -> list(drawer, current) != null && list(drawer, current).getChildCount() > 0);
            list(drawer, tab).getChildAt(0).findViewById(R.id.switch_on_off).performClick();
            waitUntil(() -> background(list(drawer, current).getChildAt(0).findViewById(R.id.switch_on_off)) == R.drawable.ic_switch_off);
        }
        // Each of the three lists has its first row flipped while the first item stays available,
        // so each tab's switch changes only its own list.
        assertEquals("not_available", Global_data.itemCustomizationHelpers.get(0).getAdd_ons().get(0).getStatus());
        assertEquals("not_available", Global_data.itemCustomizationHelpers.get(0).getCategory().get(0).getStatus());
        assertEquals("not_available", Global_data.itemCustomizationHelpers.get(0).getTables().get(0).getStatus());
        assertEquals("available", Global_data.itemCustomizationHelpers.get(0).getItems().get(0).getStatus());
    }

    @Test
    public void searchFiltersTheSelectedTabOnTheServer() {
        FoodyDrawer drawer = menu();
        EditText box = drawer.findViewById(R.id.search_edit_frame);
        // The hint follows the selected tab, as the category check below shows.
        assertEquals("Search for item", box.getHint().toString());
        search(drawer, "PA");
        // Exactly one of the four items is expected to match "PA".
        waitUntil(() -> count(drawer, 0) == 1);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.search_cancel_icon).getVisibility());

        // Cancelling the search brings back all four rows and hides the cancel icon again.
        click(drawer, R.id.search_cancel_icon);
        waitUntil(() -> count(drawer, 0) == 4);
        assertEquals(View.GONE, drawer.findViewById(R.id.search_cancel_icon).getVisibility());

        tabs(drawer).getTabAt(2).select();
        assertEquals("Search for category", box.getHint().toString());
        search(drawer, "main");
        // A search on the category tab narrows only the category list: items keep their four
        // entries and the selected tab stays at 2 after the reply.
        waitUntil(() -> Global_data.itemCustomizationHelpers.get(0).getCategory().size() == 1);
        assertEquals(4, Global_data.itemCustomizationHelpers.get(0).getItems().size());
        assertEquals(2, tabs(drawer).getSelectedTabPosition());

        search(drawer, "nothing like this");
        waitUntil(() -> Global_data.itemCustomizationHelpers.get(0).getCategory().isEmpty());
        // The empty layout sits beside the list, so it is found through the list's parent view.
        waitUntil(() -> list(drawer, 2) != null
                && ((View) list(drawer, 2).getParent()).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resetAsksFirstThenMakesEveryRowAvailable() {
        FoodyDrawer drawer = menu();
        // Reset first shows a confirmation dialog; answering no closes it and leaves at least one
        // item still not_available.
        click(drawer, R.id.reset_icon);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(drawer.getString(R.string.reset_confirmation_txt), text(ask.getWindow().getDecorView(), R.id.message));
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(statuses(Global_data.itemCustomizationHelpers.get(0).getItems()).contains("not_available"));

        click(drawer, R.id.reset_icon);
        // After yes, both items and tables hold no not_available row, and row 2, switched off at
        // the start, redraws as on.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitUntil(() -> !statuses(Global_data.itemCustomizationHelpers.get(0).getItems()).contains("not_available"));
        assertFalse(statuses(Global_data.itemCustomizationHelpers.get(0).getTables()).contains("not_available"));
        waitUntil(() -> list(drawer, 0).getChildCount() > 2
                && background(list(drawer, 0).getChildAt(2).findViewById(R.id.switch_on_off)) == R.drawable.ic_switch_on);
    }

    @Test
    public void changesMadeWhileTheMenuLoadsAreSentAfterIt() {
        FoodyDrawer drawer = menu();
        // Row 0 is flipped first so that the later searches and the reset all run against a
        // changed item.
        list(drawer, 0).getChildAt(0).findViewById(R.id.switch_on_off).performClick();
        waitUntil(() -> statuses(Global_data.itemCustomizationHelpers.get(0).getItems()).contains("not_available"));
        // while the test holds the stand-in server's lock, its replies wait
        synchronized (server) {
            // Two searches are sent back to back; the list settling at one row shows the later
            // query's result is the one shown.
            search(drawer, "a");
            search(drawer, "paneer");
        }
        waitUntil(() -> count(drawer, 0) == 1);

        synchronized (server) {
            // A search and a confirmed reset both go out before any reply; the end state must hold
            // all four rows and no unavailable item, so the reset is not lost behind the search.
            search(drawer, "i");
            click(drawer, R.id.reset_icon);
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        }
        waitUntil(() -> count(drawer, 0) == 4 && !statuses(Global_data.itemCustomizationHelpers.get(0).getItems()).contains("not_available"));
    }

    @Test
    public void leavingTheMenuBeforeItsReplyKeepsTheAppRunning() throws Exception {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        waitUntil(() -> Global_data.LiveOrderApiCall);
        // ApiHitAvailable is private to ItemCustomization, so it is read by reflection; it is
        // false while the menu request is still unanswered.
        Field answered = ItemCustomization.class.getDeclaredField("ApiHitAvailable");
        answered.setAccessible(true);
        Fragment menu;
        // The menu is opened and left for live orders before its reply can arrive; once the lock
        // is released the detached fragment still records the reply and the live-order flag turns
        // true again.
        synchronized (server) {
            click(drawer, R.id.items_layout);
            menu = drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_space);
            assertFalse((Boolean) answered.get(menu));
            click(drawer, R.id.live_order_layout);
        }
        // Field.get throws the checked IllegalAccessException, which a wait condition cannot
        // throw, so it is rethrown as an AssertionError that fails the test.
        waitUntil(() -> {
            try {
                return (Boolean) answered.get(menu);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        waitUntil(() -> Global_data.LiveOrderApiCall);
    }

    @Test
    public void offlineMenuOffersARetry() {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        // Going offline before the tap shows the no-internet layout instead of the tap layout;
        // back online, try_again loads the four items.
        offline();
        click(drawer, R.id.items_layout);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.tap_layout).getVisibility());
        online();
        click(drawer, R.id.try_again);
        waitUntil(() -> count(drawer, 0) == 4);
    }

    private static List<String> ids(List<NotificationDetailsHelper> list) {
        List<String> ids = new ArrayList<>();
        for (NotificationDetailsHelper n : list) {
            // A trailing "*" marks a read notification, so one list comparison checks order and
            // read state together.
            ids.add(n.getId() + (n.isClicked() ? "*" : ""));
        }
        return ids;
    }

    @Test
    public void notificationsMergeNewFirstDropStaleAndKeepReadState() {
        signedIn();
        // The store is seeded with 9002 already read and 1234 unread.
        prefs.SET_SHARED_NOTIFICAITON_ARRALIST(new ArrayList<>(Arrays.asList(
                new NotificationDetailsHelper("2", "Item added", "9002", "DC-AA-12-1-058", "Table T4 added Masala Dosa", true),
                new NotificationDetailsHelper("1", "New order", "1234", "GONE-1", "no longer on the server", false))));
        Notifications screen = launch(Notifications.class);
        waitUntil(() -> text(screen, R.id.notification_count).equals("4"));
        // After the merge 1234 is gone, 9002 keeps its star at the end, and 9004, 9003 and 9001
        // come before it in that order.
        assertEquals(Arrays.asList("9004", "9003", "9001", "9002*"), ids(prefs.GET_SHARED_NOTIFICAITON_ARRALIST()));

        RecyclerView list = screen.findViewById(R.id.notificaiton_recycler);
        waitUntil(() -> list.getChildCount() >= 2);
        View cancelled = list.getChildAt(0);
        // Row 0 is a cancelled order: no title, the message names the order and the cancel icon is
        // set; the hidden gray overlay marks it unread.
        assertEquals(View.GONE, cancelled.findViewById(R.id.notification_title).getVisibility());
        assertEquals("Order DC-AA-12-2-060 was cancelled by the customer", text(cancelled, R.id.notification_msg));
        assertEquals(R.drawable.ic_order_cancel_icon, background(cancelled.findViewById(R.id.type_icon)));
        assertEquals(R.drawable.ic_item_cancel_icon, background(list.getChildAt(1).findViewById(R.id.type_icon)));
        assertEquals(View.GONE, cancelled.findViewById(R.id.gray_transparent).getVisibility());

        // Tapping a row stores its order ID and the Notifications route in Global_data, opens
        // OrderDetail, stars 9004 in the store and redraws the row with its gray overlay.
        cancelled.findViewById(R.id.notificaiton_layout).performClick();
        assertEquals("DC-AA-12-2-060", Global_data.OrderIdForOrderDetail);
        assertEquals("Notifications", Global_data.WayToOrderDetail);
        assertNextActivity(OrderDetail.class, screen);
        assertEquals(Arrays.asList("9004*", "9003", "9001", "9002*"), ids(prefs.GET_SHARED_NOTIFICAITON_ARRALIST()));
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.gray_transparent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void notificationsOfNewOrdersNameTheOrder() {
        signedIn();
        Notifications screen = launch(Notifications.class);
        waitUntil(() -> text(screen, R.id.notification_count).equals("4"));
        // with nothing stored the server's order stands
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004"), ids(prefs.GET_SHARED_NOTIFICAITON_ARRALIST()));
        RecyclerView list = screen.findViewById(R.id.notificaiton_recycler);
        waitUntil(() -> list.getChildCount() >= 2);
        // A new-order row shows a fixed title with the order ID as its message; an item-added row
        // gets its own title and icon.
        assertEquals("New order is placed", text(list.getChildAt(0), R.id.notification_title));
        assertEquals("DC-AA-12-1-061", text(list.getChildAt(0), R.id.notification_msg));
        assertEquals(R.drawable.ic_new_order_icon, background(list.getChildAt(0).findViewById(R.id.type_icon)));
        assertEquals("Item added to order", text(list.getChildAt(1), R.id.notification_title));
        assertEquals(R.drawable.ic_item_added_icon, background(list.getChildAt(1).findViewById(R.id.type_icon)));

        click(screen, R.id.notification_nav_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedFetchShowsTheEmptyLayout() {
        signedIn();
        // With the server stopped the fetch fails: the empty layout shows, the list is hidden and
        // a toast starting with the connection message appears.
        server.stop();
        Notifications screen = launch(Notifications.class);
        waitUntil(() -> screen.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.notificaiton_recycler).getVisibility());
        waitUntil(() -> shownToast().startsWith("Internet Connection Failed"));
    }
}
