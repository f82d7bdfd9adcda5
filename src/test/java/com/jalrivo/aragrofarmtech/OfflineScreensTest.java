/*
 * Exercises screens and adapters that need no server: each test builds an activity from a
 * hand-made Intent, or an adapter from hand-made model lists, and checks what the views show.
 * checkout() feeds CheckOutList a serialized list of three lines made by line(), and both the
 * total test and the offline confirm test use it. One test calls the Filter's worker-thread step
 * by reflection to show that the adapters change their shown rows only when results are published.
 */
package com.jalrivo.aragrofarmtech;

import static com.jalrivo.aragrofarmtech.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.aragrofarmtech.Addapter.ItemsAdapter;
import com.jalrivo.aragrofarmtech.Addapter.MyorderExapandAdapter;
import com.jalrivo.aragrofarmtech.Addapter.SearchItemAdapter;
import com.jalrivo.aragrofarmtech.Addapter.SubCategoryAdapter;
import com.jalrivo.aragrofarmtech.Bean.MyorderDetails;
import com.jalrivo.aragrofarmtech.Model.Items;
import com.jalrivo.aragrofarmtech.Model.MyordersModel;
import com.jalrivo.aragrofarmtech.Model.SubCategory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that work from what they are handed, with no server behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest {

    @Test
    public void otpShowsTheCodeAndRefusesAWrongOne() {
        // The OTP arrives as an extra and is shown unchanged. Entering a different code must
        // produce the mismatch toast.
        Intent intent = new Intent(app(), OTP.class).putExtra("otp", "4821").putExtra("mobile", "9876543210");
        OTP otp = Robolectric.buildActivity(OTP.class, intent).setup().get();
        assertEquals("4821", text(otp, R.id.otp));

        ((EditText) otp.findViewById(R.id.ed_otp)).setText("1111");
        otp.findViewById(R.id.proceed).performClick();
        assertEquals("OTP doesn't match", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one cart line with price and count as strings. The image is the literal text null,
     * not a null reference; the search-row test covers the null reference separately.
     */
    private static Items line(String id, String price, String count) {
        Items item = new Items();
        item.setId(id);
        item.setItem_name("item " + id);
        item.setItem_image("null");
        item.setPrice(price);
        item.setCount(count);
        return item;
    }

    /**
     * The three lines cover a set quantity, an empty one and a missing one. The list goes in as a
     * serialized ArrayList under ARRAYLIST, inside a bundle under cartlist, the same keys the cart
     * test reads from the checkout intent.
     */
    private static CheckOutList checkout() {
        ArrayList<Items> lines = new ArrayList<>();
        lines.add(line("1", "20", "3"));
        lines.add(line("2", "12.5", ""));
        lines.add(line("3", "4", null));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", lines);
        Intent intent = new Intent(app(), CheckOutList.class).putExtra("cartlist", bundle)
                .putExtra("name", "Ravi").putExtra("mobile", "9876543210");
        return Robolectric.buildActivity(CheckOutList.class, intent).setup().get();
    }

    @Test
    public void checkoutShowsEachLineAndTheSumCountingAnEmptyOrMissingQuantityAsOne() {
        CheckOutList screen = checkout();
        ListView list = (ListView) screen.findViewById(R.id.cartlist);
        // Each row shows price, quantity and line total, with prices printed as doubles: 20
        // becomes 20.0, and 20.0 × 3 = 60.0.
        assertEquals("Total Price  20.0  * 3 =  60.0",
                ((TextView) row(list, 0).findViewById(R.id.itempricecount)).getText().toString());
        // An empty count is counted as 1, so the line total stays 12.5.
        assertEquals("Total Price  12.5  * 1 =  12.5",
                ((TextView) row(list, 1).findViewById(R.id.itempricecount)).getText().toString());
        // A null count is also counted as 1, so 4 gives 4.0.
        assertEquals("Total Price  4.0  * 1 =  4.0",
                ((TextView) row(list, 2).findViewById(R.id.itempricecount)).getText().toString());
        // 60.0 + 12.5 + 4.0 = 76.5, shown after Rs. with no space.
        assertEquals("Rs.76.5", text(screen, R.id.total));
    }

    @Test
    public void searchFilteringLeavesTheShownRowsToThePublishingStep() throws Exception {
        ArrayList<Items> items = new ArrayList<>();
        ArrayList<SubCategory> subCategories = new ArrayList<>();
        // Only one of the three names contains urea, so a filter that changed the list while
        // filtering would leave a single row.
        for (String name : new String[] {"Tomato Seeds", "Brinjal Seeds", "Urea 10 kg"}) {
            Items item = line(name, "10", "1");
            item.setItem_name(name);
            items.add(item);
            SubCategory sub = new SubCategory();
            sub.setCate_name(name);
            subCategories.add(sub);
        }
        ItemsAdapter itemsAdapter = new ItemsAdapter(items, app(), null);
        SubCategoryAdapter subAdapter = new SubCategoryAdapter(subCategories, app(), null);
        // Both counts stay at 3, so each adapter changes its rows only when the results are
        // published on the UI thread, which this test never runs.
        assertEquals(3, shownAfterFilteringAlone(itemsAdapter, itemsAdapter::getCount));
        assertEquals(3, shownAfterFilteringAlone(subAdapter, subAdapter::getItemCount));
    }

    /**
     * Runs only the filter's worker-thread step on "urea" (a device runs it off the UI thread), and
     * gives the count that the list shows then.
     */
    private static int shownAfterFilteringAlone(Filterable adapter, Callable<Integer> count) throws Exception {
        // performFiltering is protected on Filter, so it is reached by reflection; invoking it on
        // the adapter's own filter runs that filter's override.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(adapter.getFilter(), "urea");
        return count.call();
    }

    @Test
    public void aSearchRowWithoutAnImageBindsAndDropsTheRecycledPicture() {
        ArrayList<Items> items = new ArrayList<>();
        items.add(line("1", "10", "1"));
        items.add(line("2", "10", "1"));
        // Only the first item gets a null image reference; the second keeps the text null.
        items.get(0).setItem_image(null);
        SearchItemAdapter adapter = new SearchItemAdapter(items, app());
        ListView parent = new ListView(app());
        View row = adapter.getView(0, null, parent);
        ImageView image = (ImageView) row.findViewById(R.id.image);
        // A solid green drawable marks a picture left over from binding the first item.
        image.setImageDrawable(new ColorDrawable(0xFF00FF00));
        // Rebinding the same row to the second item must clear that picture, so a recycled row
        // never shows another item's image.
        adapter.getView(1, row, parent);
        assertNull(image.getDrawable());
    }

    @Test
    public void anExpandedOrdersLineShowsItsItemsName() {
        ArrayList<MyordersModel> orders = new ArrayList<>();
        // Two orders make the group index matter: child 0 of group 0 must come from order 7, not
        // order 8.
        for (String id : new String[] {"7", "8"}) {
            MyordersModel order = new MyordersModel();
            order.setId(id);
            ArrayList<MyorderDetails> lines = new ArrayList<>();
            MyorderDetails detail = new MyorderDetails();
            detail.setItem_name("Seeds of order " + id);
            detail.setQuantity("2");
            detail.setPrice("40");
            lines.add(detail);
            order.setGet_details(lines);
            orders.add(order);
        }
        // getChildView is called directly with no convertView, which builds the child row without
        // an expandable list on screen.
        View line = new MyorderExapandAdapter(orders, app())
                .getChildView(0, 0, true, null, new ExpandableListView(app()));
        assertEquals("Seeds of order 7", ((TextView) line.findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void confirmOrderWithoutNetworkShowsTheSnackbar() {
        CheckOutList screen = checkout();
        // The network goes down only after the screen is built, so the confirm click is what meets
        // the check. The looper is then idled so the snackbar is in the window before the views
        // are searched by its text.
        networkDown();
        screen.findViewById(R.id.checkout).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(screen.getWindow().getDecorView(), "Sorry! Not connected to internet"));
    }

    @Test
    public void orderDetailsShowTheDateAddressAndLines() {
        MyordersModel order = new MyordersModel();
        order.setCreated_at("2020-03-05 10:12:00");
        order.setStreet("Main Road");
        order.setVillage("Kondapur");
        order.setMandal("Serilingampally");
        order.setDist("Rangareddy");
        order.setPin("500084");
        order.setState("Telangana");
        // Processing status 4 is expected to show as Dispatched in the line's status.
        order.setProcessing_status("4");
        ArrayList<MyorderDetails> lines = new ArrayList<>();
        MyorderDetails detail = new MyorderDetails();
        detail.setItem_name("Tomato seeds");
        detail.setPrice("40");
        detail.setQuantity("3");
        detail.setTotal_price("120");
        detail.setItem_image("null");
        lines.add(detail);
        order.setGet_details(lines);
        ArrayList<MyordersModel> orders = new ArrayList<>();
        orders.add(order);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orders", orders);
        // item picks which order of the serialized list the screen shows.
        bundle.putInt("item", 0);

        OrederDetailsAct screen = Robolectric.buildActivity(OrederDetailsAct.class,
                new Intent(app(), OrederDetailsAct.class).putExtra("list", bundle)).setup().get();
        // The created_at timestamp is shown as day, short month name and year.
        assertEquals("05 Mar 2020", text(screen, R.id.date));
        // Address parts are joined with spaced commas, with a dash before the pin.
        assertEquals("Main Road , Kondapur , Serilingampally , Rangareddy - 500084 , Telangana",
                text(screen, R.id.contact_address));
        View line = row((ListView) screen.findViewById(R.id.items_list), 0);
        assertEquals("Tomato seeds", ((TextView) line.findViewById(R.id.order_itemname)).getText().toString());
        assertEquals("Rs. 40 /-", ((TextView) line.findViewById(R.id.itemprice)).getText().toString());
        assertEquals("3", ((TextView) line.findViewById(R.id.quantity)).getText().toString());
        // The line total is formatted like the unit price but with a leading space.
        assertEquals(" Rs. 120 /-", ((TextView) line.findViewById(R.id.totalprice)).getText().toString());
        assertEquals("Dispatched", ((TextView) line.findViewById(R.id.order_status)).getText().toString());
    }
}
