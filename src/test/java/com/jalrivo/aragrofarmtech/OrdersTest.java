/*
 * Runs the order flow against the local server: a new user signs in, puts one searched item in the
 * cart, fills the delivery fields and confirms checkout, and the tests then check My Orders with
 * its pay, delete, cancel and status actions, order details, the contact page and the connectivity
 * checks. Two shadow classes replace the payment library's start call so that it answers paid, one
 * of them after changing the saved user token so the server refuses the status update. Without a
 * shadow, checkout ends with a Failed: Payment gateway not available toast. checkout, order and
 * myOrders build on the CatalogueTest helpers, and each waits for the next screen or list before
 * returning.
 */
package com.jalrivo.aragrofarmtech;

import static com.jalrivo.aragrofarmtech.CatalogueTest.*;
import static com.jalrivo.aragrofarmtech.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalrivo.aragrofarmtech.Bean.SaveData;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout, My Orders and its actions, order details, contact and the network state, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The payment gateway answering paid, as only a test may make it. */
    @Implements(InstamojoPay.class)
    public static class PaidGateway {
        /**
         * Instead of opening the gateway, start reports success at once with a fixed response
         * string, so the order is recorded as paid. The shadow applies only in tests whose Config
         * names it and instruments the library's package.
         */
        @Implementation
        protected void start(Activity activity, JSONObject pay, InstapayListener listener) {
            listener.onSuccess("status=success:orderId=PR1:txnId=T1:paymentId=MOJO1:token=x");
        }
    }

    /** The gateway answering paid once the session has ended, so the server refuses the status update. */
    @Implements(InstamojoPay.class)
    public static class PaidAfterTheSessionEnds {
        /**
         * The saved token is overwritten before success is reported, so the status update that
         * follows the success answer carries a token the server rejects.
         */
        @Implementation
        protected void start(Activity activity, JSONObject pay, InstapayListener listener) {
            new SaveData(activity).setUsertoken("expired");
            listener.onSuccess("status=success:orderId=PR1:txnId=T1:paymentId=MOJO1:token=x");
        }
    }

    /** Puts the item at position of the search screen in the cart, and gives the checkout screen. */
    static CheckOutList checkout(MainActivity main, int position) throws Exception {
        // position is the item's place in the full search list, and the cart must then hold
        // exactly one line, so this needs a user whose cart starts empty.
        addToCart(details(searchScreen(main), position));
        Cart cart = cart(main, 1);
        // Every delivery field is filled; the My Orders row later shows them joined as the
        // address.
        type(cart, R.id.name, "Ravi");
        type(cart, R.id.mobile, "9876543210");
        type(cart, R.id.street, "Main Road");
        type(cart, R.id.village, "Kondapur");
        type(cart, R.id.mandal, "Serilingampally");
        type(cart, R.id.district, "Rangareddy");
        type(cart, R.id.state, "Telangana");
        type(cart, R.id.pin, "500084");
        cart.findViewById(R.id.checkout).performClick();
        return next(cart, CheckOutList.class);
    }

    /** Orders Tomato Seeds; the gateway's answer opens the home screen. */
    static MainActivity order() throws Exception {
        // Position 0 of the search list is Tomato Seeds.
        CheckOutList checkout = checkout(home(), 0);
        checkout.findViewById(R.id.checkout).performClick();
        // Unshadowed or with PaidGateway, confirming ends on a new home screen. The MainActivity
        // returned is that new one, not the one that signed in.
        return next(checkout, MainActivity.class);
    }

    static ListView myOrders(final MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_myorders);
        // The list view exists only once the fragment is attached, and it has rows only after the
        // orders arrive, so both are checked; for a user with no orders this wait times out.
        waitFor(() -> main.findViewById(R.id.list_view) != null
                && ((ListView) main.findViewById(R.id.list_view)).getCount() > 0);
        return (ListView) main.findViewById(R.id.list_view);
    }

    static String shown(View row, int id) {
        // Gives null for a view that is hidden or gone, so assertNull on the result checks that
        // the view is not shown.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? name(row, id) : null;
    }

    static void hidesCartAndSearch(MainActivity main) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(!menu.findItem(R.id.action_cart).isVisible() && !menu.findItem(R.id.action_search).isVisible());
    }

    @Test
    public void checkoutAnswersUnpaidAndTheOrderStandsPendingInMyOrders() throws Exception {
        MainActivity main = order();
        // Even though the gateway is unavailable, the order is placed and the saved cart count
        // drops to 0.
        assertEquals("Failed: Payment gateway not available", ShadowToast.getTextOfLatestToast());
        assertEquals("0", new SaveData(app()).getCartcout());

        View row = row(myOrders(main), 0);
        hidesCartAndSearch(main);
        // The order date is today in the screen's display format, so the expected value is
        // computed, not fixed.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), name(row, R.id.order_date));
        // Unlike the order details screen, the address breaks onto a second line after the mandal.
        assertEquals("Main Road , Kondapur , Serilingampally\nRangareddy - 500084 , Telangana", name(row, R.id.address));
        // The item name is followed by two newlines.
        assertEquals("Tomato Seeds\n\n", name(row, R.id.item_name));
        assertEquals("Rs. 40 /-", name(row, R.id.total_price));
        assertEquals("Pending", name(row, R.id.payment_status));
        // An unpaid order offers Pay and hides Cancel.
        assertEquals("Pay", shown(row, R.id.pay));
        assertNull(shown(row, R.id.order_cancel));
    }

    @Test
    @Config(shadows = PaidAfterTheSessionEnds.class, instrumentedPackages = "instamojo.library")
    public void aRefusedStatusUpdateAfterPayingIsShownAndTheScreenStays() throws Exception {
        MainActivity main = home();
        SaveData saved = new SaveData(app());
        // The real token is kept so it can be restored after the shadow overwrites it.
        String token = saved.getUsertoken();
        CheckOutList checkout = checkout(main, 0);
        checkout.findViewById(R.id.checkout).performClick();
        // The refused update leaves the checkout screen open, with no activity started.
        waitFor(() -> "Payment status not updated".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(checkout).getNextStartedActivity());

        // With the real token back, My Orders loads. Pay then runs the same shadow, which
        // overwrites the token again, so the retry is refused too.
        saved.setUsertoken(token);
        ListView list = myOrders(main);
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.pay).performClick();
        waitFor(() -> "Payment status not updated".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aUserWithNoOrdersSeesNoDataFound() throws Exception {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_myorders);
        // A fresh user has no orders, so only the No data found toast appears and myOrders() would
        // never return.
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteRemovesThePendingOrderAndTheListReloads() throws Exception {
        MainActivity main = order();
        final ListView list = myOrders(main);
        // Deleting the only order reloads the list empty: the reload shows No data found and
        // leaves the list without an adapter.
        row(list, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        // showedToast looks at every toast shown so far, which is needed because the reload's
        // toast follows the delete toast.
        assertTrue(ShadowToast.showedToast("Order deleted Successfully"));
        assertNull(list.getAdapter());
    }

    @Test
    public void payOnAPendingOrderGoesThroughTheGateway() throws Exception {
        MainActivity main = order();
        ListView list = myOrders(main);
        // The reset makes sure the assertion below sees this payment's toast, not the one left by
        // order().
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.pay).performClick();
        // Pay takes the same gateway path as checkout and ends on a new home screen with the same
        // failure toast.
        next(main, MainActivity.class);
        assertEquals("Failed: Payment gateway not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidGateway.class, instrumentedPackages = "instamojo.library")
    public void cancelOnAPaidOrderAsksThenCancels() throws Exception {
        MainActivity main = order();
        final ListView list = myOrders(main);
        View row = row(list, 0);
        // With PaidGateway the order is paid, so Pay is hidden and Cancel is offered.
        assertEquals("Paid", name(row, R.id.payment_status));
        assertNull(shown(row, R.id.pay));

        // Cancel asks for confirmation in an AlertDialog; its positive button sends the
        // cancellation.
        row.findViewById(R.id.order_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is rebuilt with row() on each poll because the list reloads and the earlier row
        // view no longer reflects it.
        waitFor(() -> row(list, 0).findViewById(R.id.order_status_lay).getVisibility() == View.VISIBLE);
        assertEquals(" this order was cancelled ", name(row(list, 0), R.id.order_cancel_status));
        assertNull(shown(row(list, 0), R.id.order_cancel));
    }

    @Test
    public void theStatusLinkOpensTheOrdersDetails() throws Exception {
        MainActivity main = order();
        // The status link opens this order's details, where a new order's status reads Just
        // Ordered.
        row(myOrders(main), 0).findViewById(R.id.status).performClick();
        OrederDetailsAct details = next(main, OrederDetailsAct.class);
        View line = row((ListView) details.findViewById(R.id.items_list), 0);
        assertEquals("Tomato Seeds", name(line, R.id.order_itemname));
        // As on the order details screen, the line total has a leading space.
        assertEquals(" Rs. 40 /-", name(line, R.id.totalprice));
        assertEquals("Just Ordered", name(line, R.id.order_status));
    }

    @Test
    public void contactShowsTheServersHtmlAndHidesCartAndSearchUntilBack() throws Exception {
        MainActivity main = home();
        // Contact replaces the home content. The WebView exists only once it is shown, and it
        // receives its HTML from the server.
        shadowOf(main).clickMenuItem(R.id.action_contact);
        waitFor(() -> main.findViewById(R.id.WebView) != null
                && shadowOf((WebView) main.findViewById(R.id.WebView)).getLastLoadData() != null);
        assertTrue(shadowOf((WebView) main.findViewById(R.id.WebView)).getLastLoadData().data
                .contains("<h3>Contact us</h3>"));
        hidesCartAndSearch(main);
        // Back must bring the grid back, show the cart action again and reset the title to the app
        // name.
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.grid).isShown());
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).isVisible());
        assertEquals(main.getString(R.string.app_name), main.getTitle());
    }

    @Test
    public void myOrdersRefusedForAnUnknownTokenReachesTheErrorListener() throws Exception {
        final MainActivity main = home();
        // With the saved token changed, the server refuses the orders request.
        new SaveData(app()).setUsertoken("expired");
        shadowOf(main).clickMenuItem(R.id.action_myorders);
        waitFor(() -> main.findViewById(R.id.list_view) != null);
        final MyOrders orders = (MyOrders) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The progress dialog is up while the request runs. The error listener must dismiss it and
        // leave the list without an adapter.
        assertTrue(orders.pDialog.isShowing());
        waitFor(() -> !orders.pDialog.isShowing());
        assertNull(orders.listView.getAdapter());
    }

    @Test
    public void withoutNetworkRemoveInCartAndMyOrdersShowTheSnackbar() throws Exception {
        MainActivity main = home();
        addToCart(details(searchScreen(main), 0));
        Cart cart = cart(main, 1);
        // The network goes down only after the cart is loaded, so the remove click and the My
        // Orders request are what meet the check.
        networkDown();
        ((ListView) cart.findViewById(R.id.cartlist)).getChildAt(0).findViewById(R.id.remove).performClick();
        waitFor(() -> find(cart.getWindow().getDecorView(), "Sorry! Not connected to internet") != null);

        shadowOf(main).clickMenuItem(R.id.action_myorders);
        waitFor(() -> find(main.getWindow().getDecorView(), "Sorry! Not connected to internet") != null);
    }

    @Test
    public void theReceiverIsRegisteredAndNetworkUtilAnswersTheState() {
        List<ResolveInfo> receivers = app().getPackageManager()
                .queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0);
        // The manifest registers NetworkChangeReceiver for connectivity changes, as the first
        // receiver found.
        assertEquals(NetworkChangeReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // With the default connection the status text differs from the offline message; after
        // networkDown it equals that message.
        assertTrue(!NetworkUtil.getConnectivityStatusString(app()).equals("Not connected to Internet"));
        networkDown();
        assertEquals("Not connected to Internet", NetworkUtil.getConnectivityStatusString(app()));
    }
}
