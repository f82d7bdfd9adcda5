/*
 * Drives the catalogue screens end to end under Robolectric. A new user signs in against the local
 * server, and each test walks from the home screen into categories, sub-categories, the item
 * search, an item's details and the cart. The static helpers chain the screens: each one clicks,
 * takes the activity that the previous screen asked to start through Screens.next, and polls the
 * main looper until an adapter, a row count or a toast shows the server's answer. OrdersTest
 * imports these helpers, so their waits also decide when its screens count as loaded.
 */
package com.jalrivo.aragrofarmtech;

import static com.jalrivo.aragrofarmtech.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.aragrofarmtech.Model.Items;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the home screen through the catalogue to the cart, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Returns the home screen only once the category grid and the slide pager both have adapters,
     * so callers never read them while they are still empty.
     */
    static MainActivity home() throws Exception {
        final MainActivity main = signIn();
        waitFor(() -> ((GridView) main.findViewById(R.id.grid)).getAdapter() != null
                && ((ViewPager) main.findViewById(R.id.slider)).getAdapter() != null);
        return main;
    }

    /**
     * Reads a TextView inside a row rather than inside an activity. It throws ClassCastException
     * if id is not a TextView and NullPointerException if the row lacks it.
     */
    static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static SubCategoryActivity subCategories(MainActivity main, int position) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // The click goes through the grid's item-click listener with a freshly built row, so the
        // tile need not be laid out; the position is passed as the id as well.
        grid.performItemClick(row(grid, position), position, position);
        final SubCategoryActivity screen = next(main, SubCategoryActivity.class);
        // The sub-category list is filled later, so this waits for its RecyclerView to get an
        // adapter before returning.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.list)).getAdapter() != null);
        return screen;
    }

    /**
     * Serves both the sub-category path and the search path: whichever screen started
     * ItemsActivity, it waits until the items grid has an adapter.
     */
    static ItemsActivity items(Activity from) throws Exception {
        final ItemsActivity screen = next(from, ItemsActivity.class);
        waitFor(() -> ((GridView) screen.findViewById(R.id.list)).getAdapter() != null);
        return screen;
    }

    /**
     * The toolbar's search action opens ItemsActivity with every item, not a separate search
     * screen.
     */
    static ItemsActivity searchScreen(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_search);
        return items(main);
    }

    static ItemDetailsActivity details(ItemsActivity items, int position) throws Exception {
        // Item tiles open the details through their own click listener, so performClick on the
        // built row is enough, unlike the category grid.
        row((GridView) items.findViewById(R.id.list), position).performClick();
        return next(items, ItemDetailsActivity.class);
    }

    static void addToCart(ItemDetailsActivity details) throws Exception {
        // The reset comes first so a toast left by an earlier add cannot satisfy the wait; the
        // toast is the signal this helper treats as the add being done.
        ShadowToast.reset();
        details.findViewById(R.id.add_cart).performClick();
        waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * lines is the expected number of cart rows. Waiting on the count rather than the adapter
     * covers a cart list that fills after it is created.
     */
    static Cart cart(MainActivity main, final int lines) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_cart);
        final Cart cart = next(main, Cart.class);
        waitFor(() -> ((ListView) cart.findViewById(R.id.cartlist)).getCount() == lines);
        return cart;
    }

    @Test
    public void homeShowsTheSlidesAndCategoriesWithTheirFallbackImages() throws Exception {
        MainActivity main = home();
        ViewPager slider = (ViewPager) main.findViewById(R.id.slider);
        assertEquals(3, slider.getAdapter().getCount());
        // Building page 0 through the adapter gives its view without relying on the pager's layout
        // pass.
        View slide = (View) slider.getAdapter().instantiateItem(slider, 0);
        assertNotNull(((ImageView) slide.findViewById(R.id.image_view)).getDrawable());

        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        View seeds = row(grid, 0);
        assertEquals("Seeds", name(seeds, R.id.name));
        // The category picture falls back to the bundled flowers mipmap, checked through the
        // resource id the drawable was created from.
        assertEquals(R.mipmap.flowers,
                shadowOf(((ImageView) seeds.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals("Tools", name(row(grid, 2), R.id.name));
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndTheSearchNarrowsThem() throws Exception {
        SubCategoryActivity screen = subCategories(home(), 0);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The details text of a sub-category gives its variant count; the first one has three,
        // matching the three items listed in the next test.
        assertEquals("3 Variants Available", name(list.findViewHolderForAdapterPosition(0).itemView, R.id.details));

        // Upper-case FLOW still narrows the list to one row, so matching ignores case; results are
        // published on the looper, hence the wait.
        type(screen, R.id.search, "FLOW");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Flower Seeds", name(list.findViewHolderForAdapterPosition(0).itemView, R.id.cate_name));
    }

    @Test
    public void aSubCategoryShowsItsItemsAndTheSearchNarrowsThem() throws Exception {
        SubCategoryActivity subs = subCategories(home(), 0);
        ((RecyclerView) subs.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ItemsActivity screen = items(subs);
        final GridView list = (GridView) screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());

        // A lower-case prefix of the item name narrows the grid in the same way.
        type(screen, R.id.search, "brin");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Brinjal Seeds", name(row(list, 0), R.id.name));
    }

    @Test
    public void theSearchFindsAnItemOfAnotherSubCategory() throws Exception {
        ItemsActivity screen = searchScreen(home());
        final GridView list = (GridView) screen.findViewById(R.id.list);
        // The search screen starts with all eight items. It then finds Urea, which is not among
        // the first sub-category's items.
        assertEquals(8, list.getAdapter().getCount());

        type(screen, R.id.search, "urea");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Urea 10 kg", name(row(list, 0), R.id.name));
    }

    @Test
    public void anItemsDetailsShowItsGalleryAndAddToCartPutsItInTheCart() throws Exception {
        MainActivity main = home();
        // Position 2 of the full list is Chilli Seeds, shown as out of stock, yet adding it to the
        // cart still succeeds.
        ItemDetailsActivity details = details(searchScreen(main), 2);
        assertEquals("Chilli Seeds", text(details, R.id.name));
        assertEquals("Price : 55", text(details, R.id.itemprice));
        assertEquals("Stock is not available.", text(details, R.id.stock_available));
        assertEquals(2, ((ViewPager) details.findViewById(R.id.gallery)).getAdapter().getCount());

        addToCart(details);
        Cart cart = cart(main, 1);
        assertEquals("Chilli Seeds", name(row((ListView) cart.findViewById(R.id.cartlist), 0), R.id.catename));
    }

    @Test
    public void theCartHandsQuantityAndAddressToCheckoutAndRemovesALine() throws Exception {
        MainActivity main = home();
        ItemsActivity search = searchScreen(main);
        addToCart(details(search, 0));
        addToCart(details(search, 1));
        final Cart cart = cart(main, 2);
        final ListView list = (ListView) cart.findViewById(R.id.cartlist);
        type(cart, R.id.name, "Ravi");
        type(cart, R.id.pin, "500084");
        // Passing row 1 as convertView makes the adapter recycle a view built for the second cart
        // line, so a count left over from that line would fail this check.
        View recycled = list.getAdapter().getView(0, row(list, 1), list);
        assertEquals("1", name(recycled, R.id.itemcounnt));
        ((TextView) recycled.findViewById(R.id.itemcounnt)).setText("3");

        // The count of 3 typed into the recycled row must reach the first cart item, because
        // checkout receives quantities through the serialized item list.
        cart.findViewById(R.id.checkout).performClick();
        CheckOutList checkout = next(cart, CheckOutList.class);
        Bundle handed = checkout.getIntent().getBundleExtra("cartlist");
        assertEquals("3", ((ArrayList<Items>) handed.getSerializable("ARRAYLIST")).get(0).getCount());
        assertEquals("Ravi", checkout.getIntent().getStringExtra("name"));
        assertEquals("500084", checkout.getIntent().getStringExtra("pin"));
        // 3 × 40 for Tomato Seeds is 120, and the second line at quantity one adds 35.5, giving
        // 155.5.
        assertEquals("Rs.155.5", text(checkout, R.id.total));

        // Removing the second row must leave only Tomato Seeds once the list reloads with one row.
        row(list, 1).findViewById(R.id.remove).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals("Tomato Seeds", name(row(list, 0), R.id.catename));
    }
}
