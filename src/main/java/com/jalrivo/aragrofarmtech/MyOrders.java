/*
 * Fetches the signed-in user's orders and shows them in a list inside a fragment. onCreateView
 * calls Morders only when a connection is available. Morders sends an authenticated GET and parses
 * each order, its optional item details and each item's assignment records into MyordersModel,
 * MyorderDetails and orderAssign objects. The full list then goes to MyordersBaseAdapter on the
 * list view. The progress dialog created in onCreateView is shown when the request starts and
 * hidden by whichever handler runs, so onCreateView must run before Morders.
 */
package com.jalrivo.aragrofarmtech;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivo.aragrofarmtech.Addapter.MyOrderAdapter;
import com.jalrivo.aragrofarmtech.Addapter.MyordersBaseAdapter;
import com.jalrivo.aragrofarmtech.Bean.MyorderDetails;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.Bean.orderAssign;
import com.jalrivo.aragrofarmtech.Model.MyordersModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrders extends Fragment implements CallBack {

    RequestQueue requestQueue;
    ProgressDialog pDialog;
    Typeface fontAwesomeFont;
    public String fileName = "aboutus.html";
    /**
     * Reassigned to a fresh model for each order in the response, so after a load it refers to the
     * last order parsed.
     */
    MyordersModel order_details;
    String order_id;

    WebView webView;
    Dialog dialog, dialog1, prograss_dialog;

    SaveData savedata;
    ListView listView;
    ExpandableListView expandableListView;
    MyOrderAdapter mAdapter;
    /**
     * Both lists are replaced with new instances for every order or detail. Each model keeps its
     * own list, and these fields only point at the most recent one.
     */
    List<MyorderDetails> myorders_info_details;
    List<orderAssign> orders_assign_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.myorders, container, false);
        // Required for onPrepareOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        savedata = new SaveData(getActivity());

        // The request is made only when connected. Otherwise a snackbar with red text is shown and
        // the list stays empty, and this method makes no later retry.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            Morders();
        } else {
            Snackbar snackbar = Snackbar.make(container, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }

        // Morders only adds the request to the queue and returns. The handlers that use listView
        // run later, when the response is delivered.
        listView = (ListView) linearLayout.findViewById(R.id.list_view);

        return linearLayout;
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        getActivity().setTitle("My Orders");
    }

    @Override
    public void Morders() {
        // Both the success and the error handler call hide rather than dismiss, so the same dialog
        // can be shown again on a later call.
        pDialog.show();
        requestQueue = ShopApi.queue(getActivity());
        // The session token from SaveData travels in the query string. The headers added below
        // carry no credentials.
        String order_url = "https://agro-shop.example/api/myOrders" + "?token=" + savedata.getUsertoken();

        JsonObjectRequest jsobj = new JsonObjectRequest(Request.Method.GET, order_url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.hide();

                try {
                    // getJSONArray throws JSONException if "orders" is missing or is not an array.
                    // That lands in the catch below, which shows the retry toast and sets no
                    // adapter.
                    JSONArray object_data = response.getJSONArray("orders");
                    List<MyordersModel> listdata = new ArrayList<MyordersModel>();

                    for (int i = 0; i < object_data.length(); i++) {
                        JSONObject jobj = object_data.getJSONObject(i);

                        order_details = new MyordersModel();

                        // Every key is read with getString, which throws when a key is absent. A
                        // single incomplete order therefore aborts the whole parse, and no orders
                        // are shown.
                        order_details.setId(jobj.getString("id"));
                        order_details.setCustomer_id(jobj.getString("customer_id"));
                        order_details.setContact_name(jobj.getString("contact_name"));
                        order_details.setAddress(jobj.getString("address"));
                        order_details.setMobile(jobj.getString("mobile"));
                        order_details.setStatus(jobj.getString("status"));
                        order_details.setTotal_price(jobj.getString("total_price"));
                        order_details.setProcessing_status(jobj.getString("processing_status"));
                        order_details.setPayment_mode(jobj.getString("payment_mode"));
                        order_details.setAssigned_to(jobj.getString("assigned_to"));
                        order_details.setDispatched_on(jobj.getString("dispatched_on"));
                        order_details.setDispatched_through(jobj.getString("dispatched_through"));
                        order_details.setEstimated_delivery_date(jobj.getString("estimated_delivery_date"));
                        order_details.setActual_delivered_date(jobj.getString("actual_delivered_date"));
                        order_details.setCreated_at(jobj.getString("created_at"));
                        order_details.setUpdated_at(jobj.getString("updated_at"));
                        order_details.setStreet(jobj.getString("street"));
                        order_details.setVillage(jobj.getString("village"));
                        order_details.setMandal(jobj.getString("mandal"));
                        order_details.setDist(jobj.getString("district"));
                        order_details.setState(jobj.getString("state"));
                        order_details.setPin(jobj.getString("pincode"));
                        order_details.setCancellation_period(jobj.getString("cancellation_period_completed"));

                        // "orderdetails" is optional. An order without it never has setGet_details
                        // called here.
                        if (jobj.has("orderdetails")) {
                            JSONArray object_subarray = jobj.getJSONArray("orderdetails");
                            myorders_info_details = new ArrayList<>();

                            for (int o = 0; o < object_subarray.length(); o++) {
                                JSONObject jsobject = object_subarray.getJSONObject(o);
                                MyorderDetails myinfo_details = new MyorderDetails();

                                myinfo_details.setId(jsobject.getString("id"));
                                myinfo_details.setOrder_id(jsobject.getString("order_id"));
                                myinfo_details.setItem_id(jsobject.getString("item_id"));
                                myinfo_details.setQuantity(jsobject.getString("quantity"));
                                myinfo_details.setPrice(jsobject.getString("price"));
                                myinfo_details.setTotal_price(jsobject.getString("total_price"));
                                myinfo_details.setCreated_at(jsobject.getString("created_at"));
                                myinfo_details.setUpdated_at(jsobject.getString("updated_at"));
                                myinfo_details.setItem_name(jsobject.getString("item_name"));
                                myinfo_details.setItem_image(jsobject.getString("item_image"));

                                // Unlike "orderdetails", "order_assign" is read without a has()
                                // check, so a detail without it throws and aborts the whole
                                // response.
                                JSONArray array = jsobject.getJSONArray("order_assign");
                                orders_assign_list = new ArrayList<orderAssign>();

                                for (int l = 0; l < array.length(); l++) {
                                    JSONObject jobject = array.getJSONObject(l);
                                    orderAssign orderassign = new orderAssign();

                                    orderassign.setId(jobject.getString("id"));
                                    orderassign.setOrder_id(jobject.getString("order_id"));
                                    orderassign.setOrder_detail_id(jobject.getString("order_detail_id"));
                                    orderassign.setItem_id(jobject.getString("item_id"));
                                    orderassign.setQuantity(jobject.getString("quantity"));
                                    orderassign.setAssigned_to(jobject.getString("assigned_to"));
                                    orderassign.setProcessing_status(jobject.getString("processing_status"));
                                    orderassign.setDispatched_on(jobject.getString("dispatched_on"));
                                    orderassign.setDispatched_through(jobject.getString("dispatched_through"));
                                    orderassign.setEstimated_delivery_date(jobject.getString("estimated_delivery_date"));
                                    orderassign.setActual_delivery_date(jobject.getString("actual_delivery_date"));

                                    orders_assign_list.add(orderassign);
                                }
                                myinfo_details.setOrderAssignList(orders_assign_list);
                                myorders_info_details.add(myinfo_details);

                                // Overwritten for each detail, so after a load order_id holds the
                                // order_id of the last detail of the last order that has details.
                                // It keeps its old value when no order carries details.
                                order_id = jsobject.getString("order_id");
                            }
                            order_details.setGet_details(myorders_info_details);
                        }

                        listdata.add(order_details);
                    }

                    // An empty "orders" array gives a toast and clears any earlier adapter, so
                    // rows from a previous load do not remain.
                    if (listdata.size() == 0) {
                        Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                        listView.setAdapter(null);
                    } else {
                        MyordersBaseAdapter baseAdapter = new MyordersBaseAdapter(listdata, MyOrders.this, getContext(), MyOrders.this);
                        listView.setAdapter(baseAdapter);
                    }

                } catch (JSONException e) {
                    // A parse failure leaves whatever adapter an earlier load set in place.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged with a fixed message. The user sees the
                // dialog close with no toast.
                pDialog.hide();
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new header map is built on each call. Content-Type is sent even though this
                // GET has no body.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsobj);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id that is not in the inflated menu, so both items must
        // exist in the menu the activity supplies.
        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }
}
