/*
 * Robolectric tests for the drawer's reports and user-responses screens, driven through their
 * views. open() signs in, launches the drawer and taps one drawer entry; screen() returns the view
 * of whichever fragment fills fragment_space, so list() and visible() read the screen shown last.
 * Expected dates derive from TODAY and are formatted as dd-MM-yyyy to match the screen's date
 * text, and ranges are chosen through the start and end date layouts. The bar chart is checked by
 * dispatching synthetic touches and reading its marker view by reflection.
 */
package com.pelrirex.foodypartner;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.pelrirex.foodypartner.Activity.FoodyDrawer;
import com.pelrirex.foodypartner.Activity.OrderDetail;
import com.pelrirex.foodypartner.Helper.Global_data;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 9: reports with the bar chart, user responses. */
public class ReportsAndResponsesTest extends AppTestBase {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Fixed once when the class loads; every expected date and range below is measured from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private FoodyDrawer open(int entry) {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        click(drawer, entry);
        return drawer;
    }

    private static View screen(FoodyDrawer drawer) {
        Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_space);
        return shown.getView();
    }

    private static RecyclerView list(FoodyDrawer drawer, int id) {
        return screen(drawer).findViewById(id);
    }

    private static int count(RecyclerView list) {
        // A list whose adapter is not set yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean visible(FoodyDrawer drawer, int id) {
        return screen(drawer).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the chart at that share of its width, as a finger would. */
    private static void tapChart(BarChart chart, float share) {
        // The tap point is a share of the width at half height; for example 0.3 on a
        // 1000-pixel-wide chart gives x = 300.
        float x = chart.getWidth() * share;
        float y = chart.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point 50 ms later reads as a single tap; the last argument
        // is a meta state of 0.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void reportsShowTodaysCompletedOrdersWithTheirChart() {
        FoodyDrawer drawer = open(R.id.report_layout);
        waitUntil(() -> list(drawer, R.id.reports_in_recycler).getChildCount() == 2);
        View reports = screen(drawer);
        assertEquals("Spice Garden", text(reports, R.id.hotel_name));
        assertEquals("ID: FP-0012", text(reports, R.id.hotel_id));
        assertEquals("₹ 719.00", text(reports, R.id.total_revenue));
        assertEquals("2", text(reports, R.id.order_count));
        assertEquals("1", text(reports, R.id.total_days));
        assertEquals("List Of Orders (2)", text(reports, R.id.list_order_count));
        // With no range picked yet the filter reads today to today.
        assertEquals(TODAY.format(SHOWN) + " To " + TODAY.format(SHOWN), text(reports, R.id.filter_date));

        BarChart chart = reports.findViewById(R.id.chart);
        // 0.3 of the width lands on the revenue bar and 0.7 on the order bar; the same marker
        // object is read after both taps, so the chart refills one marker view rather than making
        // a new one.
        tapChart(chart, 0.3f);
        CustomMarkerTexts marker = new CustomMarkerTexts(chart);
        assertEquals("Revenue|₹ 719.0", marker.read());
        tapChart(chart, 0.7f);
        assertEquals("Order|2", marker.read());

        list(drawer, R.id.reports_in_recycler).getChildAt(0).performClick();
        assertEquals("DC-AA-12-1-050", Global_data.OrderIdForOrderDetail);
        assertNextActivity(OrderDetail.class, drawer);
    }

    /** The two texts of the chart's marker view, read through the view the chart was given. */
    private static final class CustomMarkerTexts {
        private final View marker;

        CustomMarkerTexts(BarChart chart) {
            try {
                // getDeclaredField finds only fields declared on BarChart itself, not inherited
                // ones; a lookup failure fails the test as an AssertionError.
                java.lang.reflect.Field field = BarChart.class.getDeclaredField("marker");
                field.setAccessible(true);
                marker = (View) field.get(chart);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        String read() {
            // Both texts are joined with "|" so a single assertEquals checks them together.
            return text(marker, R.id.tt_text) + "|" + text(marker, R.id.tt_count);
        }
    }

    /**
     * Start date first, then end date: each layout tap opens a picker and the date is handed to
     * pickDate.
     */
    private static void pickRange(View screen, LocalDate from, LocalDate to) {
        screen.findViewById(R.id.start_date_layout).performClick();
        pickDate(from);
        screen.findViewById(R.id.end_date_layout).performClick();
        pickDate(to);
    }

    @Test
    public void turningThePhoneWhileAReportLoadsKeepsTheAppRunning() {
        signedIn();
        // A controller is used so the activity can be recreated while the report request is still
        // unanswered and its progress dialog is showing.
        ActivityController<FoodyDrawer> drawer = controller(FoodyDrawer.class);
        waitUntil(() -> Global_data.LiveOrderApiCall);
        // while the test holds the stand-in server's lock, its replies wait
        synchronized (server) {
            click(drawer.get(), R.id.report_layout);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            drawer.recreate();
        }
        // After the lock is released no dialog is left showing and the recreated drawer's title
        // reads Live Orders.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("Live Orders", text(drawer.get(), R.id.app_bar_page_title));
    }

    @Test
    public void pickingADateRangeRefetchesItAndTheChartPanelFolds() {
        FoodyDrawer drawer = open(R.id.report_layout);
        waitUntil(() -> list(drawer, R.id.reports_in_recycler).getChildCount() == 2);
        View reports = screen(drawer);
        // From three days ago up to today covers four days counting both ends, matching the
        // total_days of 4.
        LocalDate from = TODAY.minusDays(3);
        pickRange(reports, from, TODAY);
        waitUntil(() -> text(reports, R.id.list_order_count).equals("List Of Orders (5)"));
        assertEquals("4", text(reports, R.id.total_days));
        String range = from.format(SHOWN) + " To " + TODAY.format(SHOWN);
        assertEquals(range, text(reports, R.id.filter_date));

        View arrow = reports.findViewById(R.id.up_down_arrow);
        // Each show_bar_chart tap folds or unfolds the chart panel and swaps the arrow icon, and
        // the filter range text stays the same.
        reports.findViewById(R.id.show_bar_chart).performClick();
        assertFalse(visible(drawer, R.id.bar_chart_layout));
        assertEquals(R.drawable.ic_arrow_down, shadowOf(arrow.getBackground()).getCreatedFromResId());
        reports.findViewById(R.id.show_bar_chart).performClick();
        assertTrue(visible(drawer, R.id.bar_chart_layout));
        assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getBackground()).getCreatedFromResId());
        assertEquals(range, text(reports, R.id.filter_date));

        // the last of the three days' order bar shows that day's count
        tapChart(reports.findViewById(R.id.chart), 0.9f);
        assertEquals("Order|2", new CustomMarkerTexts(reports.findViewById(R.id.chart)).read());
    }

    @Test
    public void aRangeWithoutOrdersShowsTheEmptyLayout() {
        FoodyDrawer drawer = open(R.id.report_layout);
        waitUntil(() -> list(drawer, R.id.reports_in_recycler).getChildCount() == 2);
        // The range of five to four days ago holds no orders: the count reads 0, the empty layout
        // shows and the list is hidden.
        pickRange(screen(drawer), TODAY.minusDays(5), TODAY.minusDays(4));
        waitUntil(() -> visible(drawer, R.id.empty_feedback_layout));
        assertEquals("List Of Orders (0)", text(screen(drawer), R.id.list_order_count));
        assertFalse(visible(drawer, R.id.reports_in_recycler));
    }

    @Test
    public void offlineReportsOfferARetry() {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        offline();
        click(drawer, R.id.report_layout);
        assertTrue(visible(drawer, R.id.no_internet_layout));
        // Once back online, try_again refetches and hides the no-internet layout again.
        assertEquals("There is no internet connection available!", text(screen(drawer), R.id.no_internet_txt));
        online();
        screen(drawer).findViewById(R.id.try_again).performClick();
        waitUntil(() -> list(drawer, R.id.reports_in_recycler).getChildCount() == 2);
        assertFalse(visible(drawer, R.id.no_internet_layout));
    }

    private static String row(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        // The five shown fields of a row are joined with "|" for one comparison.
        return text(row, R.id.order_type) + "|" + text(row, R.id.order_amount_items) + "|" + text(row, R.id.order_id)
                + "|" + text(row, R.id.subject) + "|" + text(row, R.id.comments);
    }

    @Test
    public void userResponsesListFeedbackWithReadMore() {
        FoodyDrawer drawer = open(R.id.user_resp_layout);
        waitUntil(() -> count(list(drawer, R.id.user_res_recycler)) == 3);
        RecyclerView list = list(drawer, R.id.user_res_recycler);
        String whole = "The biryani was fragrant and well spiced, the portion was generous and the staff at the counter were very friendly. Will come again!";
        // A comment longer than 80 characters is cut to its first 80 plus "... Read More", while
        // the shorter one in row 1 shows whole; tapping the cut text shows the full comment.
        assertEquals("DINE IN (TABLE NO. T7)|₹ 515.00 (2 Items)|DC-AA-12-1-050|Great biryani|" + whole.substring(0, 80) + "... Read More", row(list, 0));
        assertEquals("PAY n PICK(TIME 12:45 PM)|₹ 272.50 (1 Items)|DC-AA-12-2-046|Pickup was late|Had to wait ten minutes at the counter.", row(list, 1));
        list.getChildAt(0).findViewById(R.id.comments).performClick();
        assertEquals(whole, text(list.getChildAt(0), R.id.comments));

        View screen = screen(drawer);
        screen.findViewById(R.id.star3_layout).performClick();
        int accent = drawer.getResources().getColor(R.color.colorAccent);
        for (int star = 1; star <= 5; star++) {
            // The indicator views are looked up by name, indicator1 to indicator5; the assertion
            // holds only if star 3 alone has the accent colour.
            int id = drawer.getResources().getIdentifier("indicator" + star, "id", drawer.getPackageName());
            int color = ((android.graphics.drawable.ColorDrawable) screen.findViewById(id).getBackground()).getColor();
            assertEquals(star == 3, color == accent);
        }

        // View-order-details stores that row's order ID and opens OrderDetail.
        list.getChildAt(1).findViewById(R.id.view_order_details).performClick();
        assertEquals("DC-AA-12-2-046", Global_data.OrderIdForOrderDetail);
        assertNextActivity(OrderDetail.class, drawer);
    }

    @Test
    public void theDateFilterPopupRefetchesItsRange() {
        FoodyDrawer drawer = open(R.id.user_resp_layout);
        waitUntil(() -> count(list(drawer, R.id.user_res_recycler)) == 3);
        click(drawer, R.id.filter_icon);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Inside the filter popup a today-only range leaves only the order dated today.
        pickRange(popup, TODAY, TODAY);
        waitUntil(() -> count(list(drawer, R.id.user_res_recycler)) == 1);
        assertEquals("DC-AA-12-1-050", text(list(drawer, R.id.user_res_recycler).getChildAt(0), R.id.order_id));

        click(drawer, R.id.filter_icon);
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        // A single day two days ago returns nothing, and a tap on filter_hole_layout closes the
        // popup.
        pickRange(filter.getWindow().getDecorView(), TODAY.minusDays(2), TODAY.minusDays(2));
        waitUntil(() -> visible(drawer, R.id.empty_feedback_layout));
        filter.findViewById(R.id.filter_hole_layout).performClick();
        assertFalse(filter.isShowing());
    }

    @Test
    public void offlineUserResponsesOfferARetry() {
        signedIn();
        FoodyDrawer drawer = launch(FoodyDrawer.class);
        offline();
        click(drawer, R.id.user_resp_layout);
        assertTrue(visible(drawer, R.id.no_internet_layout));
        online();
        screen(drawer).findViewById(R.id.try_again).performClick();
        waitUntil(() -> count(list(drawer, R.id.user_res_recycler)) == 3);
    }
}
