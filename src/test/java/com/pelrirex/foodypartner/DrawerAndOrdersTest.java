/*
 * Drives FoodyDrawer, its live-order tabs, OrderDetail and the Firebase messaging service against
 * the test server's seeded orders. Replies arrive on background threads and are posted to the main
 * looper. For that reason, most tests wait for Global_data or stored preferences to change rather
 * than sleeping a fixed time. Helpers read the drawer's ViewPager pages and RecyclerView rows
 * directly. settle draws frames so the drawer's slide can finish.
 */
package com.pelrirex.foodypartner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrirex.foodypartner.Activity.FoodyDrawer;
import com.pelrirex.foodypartner.Activity.Notifications;
import com.pelrirex.foodypartner.Activity.OrderDetail;
import com.pelrirex.foodypartner.Activity.SignIn;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.Fragment.ItemCustomization;
import com.pelrirex.foodypartner.Fragment.LiveOrders;
import com.pelrirex.foodypartner.Fragment.Reports;
import com.pelrirex.foodypartner.Fragment.UserResponses;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5, 6 and 11: main drawer, live orders, order detail, push messages. */
public class DrawerAndOrdersTest extends AppTestBase {

    private static void idle() {
        // One second of looper time, enough for fragment transactions and list layouts that clicks
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer's slide finish: it moves as the window draws. */
    private static void settle(FoodyDrawer drawer) {
        View decor = drawer.getWindow().getDecorView();
        // Each draw into a throwaway bitmap the size of the window lets the slide take a step.
        // Five 300 ms rounds give it a second and a half to reach its end.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // Runs anything the finished slide posted, such as open or close callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does what a pull on the list does: hands the refresh to the screen's listener. */
    private static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        try {
            // Reads the layout's private listener field by reflection, so the screen's own refresh
            // handler runs just as after a real swipe.
            java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is shown first, as a real pull would show it before the listener fires.
            layout.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be read, the test fails here rather than silently skipping the
            // refresh.
            throw new AssertionError(e);
        }
    }

    private Fragment shownFragment(FoodyDrawer drawer) {
        // The drawer swaps its screens into fragment_space, so the fragment found there is the one
        // shown.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_space);
    }

    @Test
    public void drawerShowsTheHotelAndSwapsScreens() {
        signedIn();
        // Two unread entries are stored first. Ending at four rather than six shows the stored
        // entries were not simply added to the fetched ones.
        prefs.SET_SHARED_NOTIFICAITON_ARRALIST(new ArrayList<>(Arrays.asList(
                new NotificationDetailsHelper("1", "t", "1", "o", "m", false),
                new NotificationDetailsHelper("2", "t", "2", "o", "m", false))));
        ActivityController<FoodyDrawer> controller = controller(FoodyDrawer.class);
        FoodyDrawer drawer = controller.get();
        // the live orders' chained fetch merges the server's four notifications over the stored two
        waitUntil(() -> prefs.GET_SHARED_NOTIFICAITON_ARRALIST().size() == 4);
        assertEquals("4", text(drawer, R.id.notification_count));
        assertEquals("4", text(drawer, R.id.site_notification_count));
        // Keeping only the first entry and cycling the activity through stop and restart checks
        // that both badges recount from storage on return, dropping from 4 to 1.
        prefs.SET_SHARED_NOTIFICAITON_ARRALIST(new ArrayList<>(prefs.GET_SHARED_NOTIFICAITON_ARRALIST().subList(0, 1)));
        controller.pause().stop().restart().start().resume();
        assertEquals("1", text(drawer, R.id.notification_count));
        assertEquals("1", text(drawer, R.id.site_notification_count));
        assertEquals("Spice Garden", text(drawer, R.id.hotel_name));
        assertEquals("ID : FP-0012", text(drawer, R.id.hotel_id));
        assertEquals("Live Orders", text(drawer, R.id.app_bar_page_title));
        // Only checks that some drawable is set on the logo view.
        assertNotNull(((ImageView) drawer.findViewById(R.id.hotel_logo_image)).getDrawable());

        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        click(drawer, R.id.nav_menu_icon);
        settle(drawer);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        click(drawer, R.id.nav_side_menus_back);
        settle(drawer);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));

        // Each row gives the menu entry, expected title, fragment class and filter icon
        // visibility; only User Responses shows the filter. Ending on Live Orders leaves the
        // drawer as it started.
        Object[][] entries = {
                {R.id.report_layout, "Reports", Reports.class, View.GONE},
                {R.id.items_layout, "Meals and Menu", ItemCustomization.class, View.GONE},
                {R.id.user_resp_layout, "User Responses", UserResponses.class, View.VISIBLE},
                {R.id.live_order_layout, "Live Orders", LiveOrders.class, View.GONE}};
        for (Object[] entry : entries) {
            click(drawer, (int) entry[0]);
            idle();
            assertEquals(entry[1], text(drawer, R.id.app_bar_page_title));
            assertEquals(entry[2], shownFragment(drawer).getClass());
            assertEquals(entry[3], drawer.findViewById(R.id.filter_icon).getVisibility());
        }

        click(drawer, R.id.app_bar_noti_layout);
        // assertNextActivity consumes the started intent, so the second click is checked on its
        // own.
        assertNextActivity(Notifications.class, drawer);
        click(drawer, R.id.noti_icon_layout);
        assertNextActivity(Notifications.class, drawer);

        click(drawer, R.id.nav_menu_icon);
        settle(drawer);
        // Back with the drawer open closes the drawer; the activity must not finish, as checked
        // below.
        drawer.onBackPressed();
        settle(drawer);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(drawer.isFinishing());
    }

    @Test
    public void signOutForgetsTheHotelButKeepsItsId() {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        // Waits for the first live-order fetch, so sign-out has a non-empty list to clear.
        waitUntil(() -> !Global_data.liveOrderHelperArrayList.isEmpty());
        click(drawer, R.id.sign_out_layout);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        // Clear-task together with new-task leaves no drawer behind the sign-in screen to go back
        // to.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertFalse(prefs.GET_SHARED_USER_IS_LOGGED());
        assertEquals("", prefs.get_SharedHotel_name());
        // The last hotel id survives sign-out, and sign-in compares against it to decide whether
        // to drop stored notifications.
        assertEquals(HOTEL_ID, prefs.GET_SHARED_LAST_SIGNIN_HOTEL_ID());
        assertTrue(Global_data.liveOrderHelperArrayList.isEmpty());
        assertTrue(drawer.isFinishing());
    }

    private static TabLayout tabs(FoodyDrawer drawer) {
        return drawer.findViewById(R.id.tabLayout);
    }

    private static String tabCount(FoodyDrawer drawer, int tab) {
        return text(tabs(drawer).getTabAt(tab).getCustomView(), R.id.order_count);
    }

    /** The texts of the visible rows of the shown live-order tab: "table or time|id|amount". */
    private static ArrayList<String> rows(FoodyDrawer drawer, int recyclerId) {
        ArrayList<String> rows = new ArrayList<>();
        // Rows are gathered from every page the pager currently holds; a page without this list is
        // skipped.
        for (View page : pages(drawer)) {
            RecyclerView list = page.findViewById(recyclerId);
            if (list == null) {
                continue;
            }
            // Only laid-out children are read, so rows scrolled out of view are not included.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, R.id.table_no_timing) + "|" + text(row, R.id.order_id) + "|" + text(row, R.id.order_amount));
            }
        }
        return rows;
    }

    private static ArrayList<View> pages(FoodyDrawer drawer) {
        ArrayList<View> pages = new ArrayList<>();
        android.support.v4.view.ViewPager pager = drawer.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        return pages;
    }

    private FoodyDrawer liveOrders() {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        // Ready when the dine-in tab shows 2 and the chained notification fetch has stored four,
        // so both requests have finished before the test acts.
        waitUntil(() -> "2".equals(tabCount(drawer, 0)) && prefs.GET_SHARED_NOTIFICAITON_ARRALIST().size() == 4);
        // One more second lets the lists lay out their rows after the counts appear.
        idle();
        return drawer;
    }

    @Test
    public void liveOrdersListBothKindsWithCountsAndTotals() {
        FoodyDrawer drawer = liveOrders();
        assertEquals("DINE IN", text(tabs(drawer).getTabAt(0).getCustomView(), R.id.custom_tab_text));
        assertEquals("2", tabCount(drawer, 1));
        // The dine-in total is the sum of its rows: 673.50 + 283.50 = 957.00.
        assertEquals("₹ 957.00", text(drawer, R.id.live_order_net_total));
        assertEquals(Arrays.asList("T1|DC-AA-12-1-061|₹ 673.50", "T4|DC-AA-12-1-058|₹ 283.50"), rows(drawer, R.id.dine_in_recycler));

        tabs(drawer).getTabAt(1).select();
        idle();
        // The pay-and-pick total is found the same way: 199.00 + 335.50 = 534.50. These rows show
        // the pickup time where dine-in rows show the table.
        assertEquals("₹ 534.50", text(drawer, R.id.live_order_net_total));
        assertEquals(Arrays.asList("08:00 PM|DC-AA-12-2-060|₹ 199.00", "07:30 PM|DC-AA-12-2-059|₹ 335.50"), rows(drawer, R.id.paynpick_recycler));

        RecyclerView list = pages(drawer).get(1).findViewById(R.id.paynpick_recycler);
        // The second row is order 059; the click stores its id in Global_data before starting
        // OrderDetail.
        list.getChildAt(1).performClick();
        assertEquals("DC-AA-12-2-059", Global_data.OrderIdForOrderDetail);
        assertNextActivity(OrderDetail.class, drawer);
    }

    @Test
    public void sortingPullingAndTheRefreshBroadcastRefetch() {
        FoodyDrawer drawer = liveOrders();
        // The sorting control switches SortingBy from 1 to 2, after which the refetched dine-in
        // list puts T4 first.
        pages(drawer).get(0).findViewById(R.id.sorting_layout).performClick();
        assertEquals("2", Global_data.SortingBy);
        waitUntil(() -> rows(drawer, R.id.dine_in_recycler).size() == 2 && rows(drawer, R.id.dine_in_recycler).get(0).startsWith("T4|"));

        tabs(drawer).getTabAt(1).select();
        idle();
        // After each fetch the first element is a new object, so comparing identity detects that a
        // fresh reply arrived.
        Object fetched = Global_data.liveOrderHelperArrayList.get(0);
        pull(drawer.findViewById(R.id.swiperefreshlayout));
        waitUntil(() -> Global_data.liveOrderHelperArrayList.get(0) != fetched);
        // A pull keeps the pay-and-pick tab selected, while the broadcast below returns to
        // dine-in.
        assertEquals(1, tabs(drawer).getSelectedTabPosition());

        Object pulled = Global_data.liveOrderHelperArrayList.get(0);
        // "liveorderapicall" is the action that makes the drawer refetch; afterwards the selected
        // tab is back at 0.
        LocalBroadcastManager.getInstance(drawer).sendBroadcast(new Intent("liveorderapicall"));
        waitUntil(() -> Global_data.liveOrderHelperArrayList.get(0) != pulled);
        assertEquals(0, tabs(drawer).getSelectedTabPosition());
    }

    @Test
    public void leavingLiveOrdersBeforeTheirReplyKeepsTheAppRunning() {
        signedIn();
        FoodyDrawer drawer;
        // while the test holds the stand-in server's lock, its replies wait
        synchronized (server) {
            drawer = launch(FoodyDrawer.class);
            // The flag is false while the fetch is in flight, and the report screen is opened
            // before the reply can arrive.
            assertFalse(Global_data.LiveOrderApiCall);
            click(drawer, R.id.report_layout);
        }
        // The flag turns true once the late reply is handled. Reports must still be shown
        // afterwards, so the late reply did not replace the screen.
        waitUntil(() -> Global_data.LiveOrderApiCall);
        idle();
        assertEquals(Reports.class, shownFragment(drawer).getClass());
    }

    @Test
    public void emptyTabsShowTheirEmptyLayoutsUntilOrdersArrive() {
        signedIn();
        // With the server down every request fails, leaving both lists empty.
        server.stop();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        idle();
        assertEquals(View.VISIBLE, pages(drawer).get(0).findViewById(R.id.empty_dinein_layout).getVisibility());
        assertEquals(View.VISIBLE, pages(drawer).get(1).findViewById(R.id.empty_paynpick_layout).getVisibility());
        assertEquals("0", tabCount(drawer, 0));
        // With no orders, the total still shows the currency sign and two decimals.
        assertEquals("₹ 0.00", text(drawer, R.id.live_order_net_total));
    }

    private OrderDetail orderDetail(String orderId, String openedFrom) {
        signedIn();
        // OrderDetail takes the order id and the screen it came from out of Global_data, so both
        // are set before launch.
        Global_data.OrderIdForOrderDetail = orderId;
        Global_data.WayToOrderDetail = openedFrom;
        return launch(OrderDetail.class);
    }

    @Test
    public void orderDetailShowsAPayNPickOrder() {
        OrderDetail detail = orderDetail("DC-AA-12-2-059", "LiveOrder");
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.items_recycler)).getChildCount() > 0);
        // Pay-and-pick orders show the pickup time in the type line, while dine-in orders show the
        // table.
        assertEquals("PAY n PICK(TIME 07:30 PM)", text(detail, R.id.order_type));
        assertEquals("Vikram Shah", text(detail, R.id.customer_name));
        assertEquals("₹ 320.00", text(detail, R.id.sub_total));
        // The net total works out as 320.00 - 20.50 + 20.00 packing + 8.00 CGST + 8.00 SGST =
        // 335.50. Each tax is 2.5% of 320.00, and the result matches the row total in the live
        // list.
        assertEquals("- ₹ 20.50", text(detail, R.id.discount_total));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.packing_cost_layout).getVisibility());
        assertEquals("₹ 20.00", text(detail, R.id.packing_cost));
        assertEquals("CGST (2.5%)", text(detail, R.id.cgst_label));
        assertEquals("₹ 8.00", text(detail, R.id.sgst_amount));
        assertEquals("₹ 335.50", text(detail, R.id.net_total));
        // The bell shows when the screen is opened from live orders and hides when opened from
        // Notifications, as the next test checks.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noti_icon_layout).getVisibility());
        RecyclerView items = detail.findViewById(R.id.items_recycler);
        assertEquals(1, items.getChildCount());
        assertEquals("x 1", text(items.getChildAt(0), R.id.quantity));
        // getCreatedFromResId names the resource the background came from, here the non-veg icon.
        assertEquals(R.drawable.ic_non_veg_icon,
                shadowOf(items.getChildAt(0).findViewById(R.id.veg_no_veg_iocn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void orderDetailHidesPackingAtZeroAndTheBellFromNotifications() {
        OrderDetail detail = orderDetail("DC-AA-12-1-061", "Notifications");
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.items_recycler)).getChildCount() > 0);
        assertEquals("DINE IN(TABLE NO. T1)", text(detail, R.id.order_type));
        assertEquals("- ₹ 30.00", text(detail, R.id.discount_total));
        // A zero packing cost hides its row instead of showing a zero amount.
        assertEquals(View.GONE, detail.findViewById(R.id.packing_cost_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.noti_icon_layout).getVisibility());
        RecyclerView items = detail.findViewById(R.id.items_recycler);
        assertEquals("Extra Cheese", text(items.getChildAt(0), R.id.option_name));
        // An item without options hides its option line.
        assertEquals(View.GONE, items.getChildAt(1).findViewById(R.id.option_name).getVisibility());
        assertEquals("₹ 420.00", text(items.getChildAt(0), R.id.item_amount));
    }

    @Test
    public void orderDetailOfAnUnknownOrderShowsTheServersError() {
        orderDetail("NO-SUCH-ORDER", "Reports");
        // The server's error message for an unknown id is shown in a toast titled Order Details.
        waitUntil(() -> shownToast().equals("Order Details: Order not found"));
    }

    private static RemoteMessage push(String tag, String clickAction) {
        // The message carries the click action in its notification part and the tag in its data
        // map; the service checks both.
        return new RemoteMessage("m-1", new RemoteMessage.Notification("New order", "Table T1 placed an order", clickAction),
                Collections.singletonMap("tag", tag));
    }

    private static java.util.List<Notification> posted() {
        Context context = RuntimeEnvironment.getApplication();
        // Every notification posted since the test began.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNewOrderPushNotifiesAndRefetchesTheLiveOrders() {
        FoodyDrawer drawer = liveOrders();
        tabs(drawer).getTabAt(1).select();
        idle();
        Object fetched = Global_data.liveOrderHelperArrayList.get(0);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A new-order push with the live-orders click action posts one notification and makes the
        // live list refetch.
        service.onMessageReceived(push("new_order_push", "com.pelrirex.foodypartner.LIVE_ORDERS"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        // The notification must be posted on this channel.
        assertEquals("foody_isignal_partner_01", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        // The tap intent resolves through the package manager to FoodyDrawer, so the click action
        // is registered for that screen.
        assertEquals(FoodyDrawer.class.getName(), opens.activityInfo.name);

        waitUntil(() -> Global_data.liveOrderHelperArrayList.get(0) != fetched);
        // The refetch resets the tab to dine-in, as the broadcast does.
        assertEquals(0, tabs(drawer).getSelectedTabPosition());
    }

    @Test
    public void onlyNewOrderPushesWithAClickActionNotify() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A wrong tag, an empty click action and a data-only message are all ignored: no
        // notification and no pending live-order flag.
        service.onMessageReceived(push("offer_push", "com.pelrirex.foodypartner.LIVE_ORDERS"));
        service.onMessageReceived(push("new_order_push", ""));
        // a data-only message has no notification part, so no click action
        service.onMessageReceived(new RemoteMessage("m-2", null, Collections.singletonMap("tag", "new_order_push")));
        assertTrue(posted().isEmpty());
        assertFalse(Global_data.ApiPendingLiveOrder);
        // The tag still matches with padding and upper case, so it is compared trimmed and without
        // regard to case.
        service.onMessageReceived(push(" NEW_ORDER_PUSH ", "com.pelrirex.foodypartner.LIVE_ORDERS"));
        assertEquals(1, posted().size());
    }

    @Test
    public void aNewTokenIsSentOnlyWhenSignedIn() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Before sign-in there is no hotel to send the token for; the wait below passes only once
        // the later token is stored.
        service.onNewToken("token-before-sign-in");
        signedIn();
        service.onNewToken("token-after-sign-in");
        // deviceTokenOf reports the token the server holds for that hotel.
        waitUntil(() -> "token-after-sign-in".equals(server.deviceTokenOf(HOTEL_ID)));
    }
}
