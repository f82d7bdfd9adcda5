/*
 * Shows the cart items passed in by the launching Intent, totals them, and on confirmation runs a
 * chain of three requests. postdata sends the order with the delivery fields taken from the
 * Intent, and its success handler stores the returned order id, buyer name, amount and mobile
 * before calling paymentPost. paymentPost stores the reference id and purpose, then doPayment
 * opens the Instamojo checkout. The Instamojo listener reports success or failure to
 * Paymentupdatestatus, which posts the outcome and returns to MainActivity once the server accepts
 * it. The steps pass data only through fields, so each must finish before the next reads them, and
 * pDialog is shown at the start of each request and hidden in its callbacks.
 */
package com.jalrivo.aragrofarmtech;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivo.aragrofarmtech.Addapter.CheckouttemsAdapter;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.Model.Items;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutList extends AppCompatActivity {
    RelativeLayout rootlayout;
    Toolbar toolbar;
    Button orderbtn;
    EditText name, mobile, address;
    Button check_out;
    TextView total_amount;
    /**
     * Delivery details read from the launching Intent in onCreate; postdata sends these values,
     * not the text typed into the name, mobile and address fields.
     */
    String u_Name, u_Mobile, u_Street, u_Village, u_Mandal, u_dist, u_State, u_Pin;
    SaveData savedata;
    ProgressDialog pDialog;
    /**
     * Cart items taken from the "ARRAYLIST" entry of the "cartlist" bundle; the list adapter,
     * SETTotalPrice and postdata all read this same list.
     */
    ArrayList<Items> object;
    /**
     * Set by postdata's success handler from the "Order details" object; paymentPost sends orderid
     * and total_price, and doPayment passes total_price, buyer_name and mobile_no to Instamojo.
     */
    String orderid, buyer_name, total_price, mobile_no;
    InstapayListener listener;
    /**
     * Set by paymentPost's success handler; Paymentupdatestatus sends reference_id back, and
     * get_purpose becomes the Instamojo purpose.
     */
    String reference_id, get_purpose;
    /**
     * Receiver registered in callInstamojoPay and unregistered in both listener callbacks, so each
     * payment attempt registers a fresh instance.
     */
    InstamojoPay instamojoPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderlist);
        savedata = new SaveData(CheckOutList.this);
        Intent intent = getIntent();
        // If the Intent carries no "cartlist" bundle, getBundleExtra returns null and this line
        // throws; the cast is unchecked, so the entry must really hold Items.
        object = (ArrayList<Items>)
                intent.getBundleExtra("cartlist").getSerializable("ARRAYLIST");
        u_Name = intent.getStringExtra("name");
        u_Mobile = intent.getStringExtra("mobile");
        u_Street = intent.getStringExtra("street");
        u_Village = intent.getStringExtra("village");
        u_Mandal = intent.getStringExtra("mandal");
        u_dist = intent.getStringExtra("dist");
        u_State = intent.getStringExtra("state");
        u_Pin = intent.getStringExtra("pin");
        rootlayout = (RelativeLayout) findViewById(R.id.checkoutxml);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        Window window = this.getWindow();
        // Clearing translucency and enabling system bar backgrounds is what lets the colour set
        // below show; setStatusBarColor exists only from Lollipop, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(CheckOutList.this, R.color.black));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("Check Out");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        name = (EditText) findViewById(R.id.name);
        address = (EditText) findViewById(R.id.address);
        mobile = (EditText) findViewById(R.id.mobile);

        check_out = (Button) findViewById(R.id.checkout);
        total_amount = (TextView) findViewById(R.id.total);
        // Must run after total_amount is looked up, because SETTotalPrice writes the total into
        // it.
        SETTotalPrice();
        check_out.setTextColor(getResources().getColor(R.color.white));
        check_out.setText("Confirm Order");
        check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is sent directly when the connectivity check passes; otherwise only
                // the offline snackbar appears and nothing is posted.
                if (InternetConnet.InternetConnection.checkConnection(CheckOutList.this)) {
                    postdata();
                } else {
                    nointernet();
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.cartlist);
        CheckouttemsAdapter adapter = new CheckouttemsAdapter(object, CheckOutList.this);
        listView.setAdapter(adapter);
        // Runs after the toolbar lookup above, since it installs that toolbar as the action bar.
        initToolBar();
    }

    /**
     * Checks name, then address, then mobile, marking only the first empty field with an error,
     * and calls postdata only when all three hold text.
     */
    private void Validatedata() {
        if (name.getText().toString().equalsIgnoreCase("")) {
            name.setError("please fill the details");
        } else if (address.getText().toString().equalsIgnoreCase("")) {
            address.setError("please fill the details");
        } else if (mobile.getText().toString().equalsIgnoreCase("")) {
            mobile.setError("please fill the details");
        } else {
            postdata();
        }
    }

    /**
     * Returns true only for a 10-character sequence (length above 9 and below 11) whose first
     * character is 7, 8 or 9. For example "9876543210" passes, while "6876543210" and "987654321"
     * fail. Only length and first character are checked, and null gives false.
     */
    public final static boolean isValidPhoneNumber(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.length() > 9 && target.length() < 11) {
                if (target.toString().startsWith("7") || target.toString().startsWith("8") || target.toString().startsWith("9")) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Returns true and shows a toast when the text has zero length; text made only of spaces
     * counts as filled.
     */
    private boolean isEmptyField(EditText editText) {
        boolean isEmpty = editText.getText().toString().length() <= 0;
        if (isEmpty) {
            Toast.makeText(this, "Fill all fields!", Toast.LENGTH_SHORT).show();
        }
        return isEmpty;
    }

    /**
     * Works on StaticContstans.arrayList, not on object, and overwrites each price in place with
     * count × price. For example, count "3" and price "20" becomes "60.0", and a second call would
     * turn that into "180.0". Count must parse as an int and price as a double, or
     * NumberFormatException is thrown.
     */
    public void updateTotalOrderdetails() {
        for (int i = 0; i < StaticContstans.arrayList.size(); i++) {
            Items itemDTO = StaticContstans.arrayList.get(i);
            int quantity = Integer.parseInt(itemDTO.getCount());
            double price_total = quantity * Double.parseDouble(itemDTO.getPrice());
            StaticContstans.arrayList.get(i).setPrice(price_total + "");
        }
    }

    public void initToolBar() {
        setSupportActionBar(toolbar);
        // Enabling the up button is what gives the toolbar a navigation icon, so getNavigationIcon
        // below returns non-null only after this line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow simply closes this screen and returns to the previous activity.
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sums count × price over object and shows it as "Rs." followed by the total. A null or blank
     * count counts as 1. For example, items (count "2", price "50") and (no count, price "30")
     * give 100.0 + 30.0, shown as "Rs.130.0".
     */
    private void SETTotalPrice() {
        JSONArray jsonArray = new JSONArray();
        double price_total = 0.0;
        for (int i = 0; i < object.size(); i++) {
            Items itemDTO = object.get(i);
            String quantity = "1";
            // The empty branch keeps the default quantity "1" for a missing or blank count.
            if (itemDTO.getCount() == null || itemDTO.getCount().trim().equalsIgnoreCase("")) {
            } else {
                quantity = itemDTO.getCount();
            }
            // A non-numeric count or price throws NumberFormatException, which the JSONException
            // handler below does not catch.
            double p_total = Double.parseDouble(quantity) * Double.parseDouble(itemDTO.getPrice());
            price_total += p_total;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_id", itemDTO.getId());
                jsonObject.put("quantity", quantity);
                jsonObject.put("price", itemDTO.getPrice());
                jsonObject.put("total_price", p_total);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        total_amount.setText("Rs." + price_total);
    }

    /**
     * Recomputes the per-item and overall totals with the same rule as SETTotalPrice, so the
     * total_price sent matches the one on screen, then posts the order.
     */
    public void postdata() {
        pDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        double price_total = 0.0;
        try {
            for (int i = 0; i < object.size(); i++) {
                Items itemDTO = object.get(i);
                String quantity = "1";
                if (itemDTO.getCount() == null || itemDTO.getCount().trim().equalsIgnoreCase("")) {
                } else {
                    quantity = itemDTO.getCount();
                }
                double p_total = Double.parseDouble(quantity) * Double.parseDouble(itemDTO.getPrice());
                price_total += p_total;
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("item_id", itemDTO.getId());
                jsonObject1.put("quantity", quantity);
                jsonObject1.put("price", itemDTO.getPrice());
                jsonObject1.put("total_price", p_total);
                jsonArray.put(jsonObject1);
            }
            // Contact and address values come from the Intent fields; payment_mode is always sent
            // as "1".
            jsonObject.put("contact_name", u_Name);
            jsonObject.put("mobile", u_Mobile);
            jsonObject.put("street", u_Street);
            jsonObject.put("village", u_Village);
            jsonObject.put("mandal", u_Mandal);
            jsonObject.put("district", u_dist);
            jsonObject.put("state", u_State);
            jsonObject.put("pincode", u_Pin);
            jsonObject.put("items", jsonArray);
            jsonObject.put("total_price", price_total);
            jsonObject.put("payment_mode", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user token saved in SaveData is passed as a query parameter on each of this screen's
        // requests.
        String url = "https://greenmarket.example/api/order?token=" + savedata.getUsertoken();

        RequestQueue requestQueue = ShopApi.queue(getApplicationContext());
        // Volley's JsonObjectRequest uses POST when a non-null body is given without a method, so
        // this sends the order as a JSON POST.
        JsonObjectRequest objectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                pDialog.hide();
                try {
                    // cartCount is optional; when present it replaces the saved cart count.
                    if (response.has("cartCount")) {
                        String cart_cout = response.getString("cartCount");
                        savedata.setCartcout(cart_cout);
                    }
                    // A missing "Order details" object or key throws here; the catch only logs it,
                    // so paymentPost is not reached and no message is shown.
                    JSONObject bodyObject = response.getJSONObject("Order details");
                    String customerid = bodyObject.getString("customer_id");
                    String contact_name = bodyObject.getString("contact_name");
                    String mobile = bodyObject.getString("mobile");
                    String total_price = bodyObject.getString("total_price");
                    String payment_mode = bodyObject.getString("payment_mode");
                    String id = bodyObject.getString("id");
                    buyer_name = bodyObject.getString("contact_name");
                    CheckOutList.this.total_price = bodyObject.getString("total_price");
                    orderid = bodyObject.getString("id");
                    mobile_no = bodyObject.getString("mobile");
                    // Called only after orderid, total_price, buyer_name and mobile_no are all
                    // set, since paymentPost and doPayment read them.
                    paymentPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                Toast.makeText(CheckOutList.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same two headers are sent with each of this screen's requests.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;

            }

        };

        requestQueue.add(objectRequest);

    }


    /**
     * Posts the order id and amount stored by postdata's response and, on success, keeps the
     * returned reference id and purpose for the payment step.
     */
    public void paymentPost() {
        pDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderid);
            jsonObject.put("amount", total_price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://greenmarket.example/api/payment?token=" + savedata.getUsertoken();

        RequestQueue requestQueue = ShopApi.queue(getApplicationContext());
        JsonObjectRequest objectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                pDialog.hide();
                try {
                    JSONObject bodyObject = response.getJSONObject("payment");
                    String customer_id = bodyObject.getString("customer_id");
                    String order_id = bodyObject.getString("order_id");
                    String purpose = bodyObject.getString("purpose");
                    String amount = bodyObject.getString("amount");
                    String status = bodyObject.getString("status");
                    String reference_id_ = bodyObject.getString("reference_id");
                    String id = bodyObject.getString("id");
                    reference_id = bodyObject.getString("reference_id");
                    get_purpose = bodyObject.getString("purpose");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CheckOutList.this, "Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }

                // check_out is passed only to satisfy the View parameter; doPayment does not use
                // it.
                doPayment(check_out);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                Toast.makeText(CheckOutList.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;

            }

        };

        requestQueue.add(objectRequest);

    }

    /**
     * Payment uses a fixed merchant email, while phone, amount, purpose and name come from the
     * fields filled by the two earlier responses.
     */
    public void doPayment(View view) {
        callInstamojoPay("orders@greenmarket.example", mobile_no, total_price, get_purpose, buyer_name);
    }

    /**
     * Registers the Instamojo receiver for the "ai.devsupport.instamojo" action before starting,
     * builds the payment JSON with SMS and email receipts on, and starts checkout.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();


        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Must run before start, because start receives the listener field that this assigns.
        initListener();
        instamojoPay.start(this, pay, listener);

    }

    /**
     * On success the raw response is split on ":" into "key=value" parts, and the value after "="
     * is taken from part 0 (status), part 1 (payment request id) and part 3 (payment id). For
     * example, "a=1:b=2:c=3:d=4" yields "1", "2" and "4". Fewer than four parts, or a part without
     * "=", throws ArrayIndexOutOfBoundsException.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // Unregistering first on both paths releases the receiver registered for this
                // attempt.
                unregisterReceiver(instamojoPay);
                String[] getpaymentstatus = response.split(":");
                String status = getpaymentstatus[0];
                String status_Code = status.split("=")[1];

                String status_ID = getpaymentstatus[1];
                String PaymentRequestID = status_ID.split("=")[1];


                String response_Id = getpaymentstatus[3];
                String PaymentID = response_Id.split("=")[1];

                // Success reports status 1 with the full raw response as transaction details.
                Paymentupdatestatus(response, 1, PaymentRequestID, PaymentID);
            }

            @Override
            public void onFailure(int code, String reason) {
                unregisterReceiver(instamojoPay);
                // Failure reports status 0, the reason as transaction details, and empty request
                // and payment ids.
                Paymentupdatestatus(reason, 0, "", "");
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG)
                        .show();
            }
        };
    }

    /**
     * Posts the reference id and amount with the given status and ids. On success it opens
     * MainActivity and finishes this screen; on error it stays here and shows a toast.
     */
    private void Paymentupdatestatus(String response, int i, String paymentRequestID, String paymentID) {
        pDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reference_id", reference_id);
            jsonObject.put("transaction_details", response);
            jsonObject.put("status", i);
            jsonObject.put("amount", total_price);
            jsonObject.put("payment_request_id", paymentRequestID);
            jsonObject.put("payment_id", paymentID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://greenmarket.example/api/payment/updatestatus?token=" + savedata.getUsertoken();

        RequestQueue requestQueue = ShopApi.queue(getApplicationContext());
        JsonObjectRequest objectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                pDialog.dismiss();
                Intent intent = new Intent(CheckOutList.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                Toast.makeText(CheckOutList.this, "Payment status not updated", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;

            }

        };

        requestQueue.add(objectRequest);

    }


    /**
     * Shows a red-text snackbar on rootlayout; R.id.snackbar_text is the design library's id for
     * the snackbar's message view.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make(rootlayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

}
