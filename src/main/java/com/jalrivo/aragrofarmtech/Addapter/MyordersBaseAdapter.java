/*
 * Renders each order as a list row, with its line items, delivery address, total and a payment
 * state that decides which of pay, delete and cancel are offered, and sends those row actions to
 * the shop API through Volley. Paying is a chain: the pay click loads the row into the shared
 * fields `orderid`, `total_price`, `mobile_no` and `buyer_name`. `paymentPost` registers the
 * payment and stores `reference_id` and `get_purpose`. `doPayment` then opens the InstamojoPay
 * checkout, and its listener reports the outcome through `Paymentupdatestatus`. Cancel and delete
 * reload the order list afterwards, through the callback or the `MyOrders` fragment.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.CallBack;
import com.jalrivo.aragrofarmtech.MainActivity;
import com.jalrivo.aragrofarmtech.Model.MyordersModel;
import com.jalrivo.aragrofarmtech.MyOrders;
import com.jalrivo.aragrofarmtech.OrederDetailsAct;
import com.jalrivo.aragrofarmtech.R;
import com.jalrivo.aragrofarmtech.ShopApi;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyordersBaseAdapter extends BaseAdapter {
    /**
     * These view fields are reassigned on every getView call, so they point at the most recently
     * rendered row; handlers that must act on a specific row look up that row's own views instead.
     */
    LinearLayout order_status_lay,payment_lay;
    String reference_id,get_purpose;
    SaveData savedata;
    TextView pay,order_cancel,order_cancel_status;
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    ImageView thumbnail;
    Typeface fontAwesomeFont;
    /**
     * Backing list of orders, indexed by list position; getCount, getItem and every row binding
     * read from it.
     */
    List<MyordersModel> getdetails;
    private Context context;
    private Fragment fragment;
    private CallBack mCallBack;
    @Override
    public int getCount() {

        return getdetails.size();
    }
    /**
     * mCallBack is used to reload orders after a cancel, while fragment is cast to MyOrders to
     * reload after a delete, so the fragment passed in must be a MyOrders.
     */
    public MyordersBaseAdapter(List<MyordersModel> getdetails,CallBack myCallBack,Context context, Fragment fragment) {
        this.getdetails = getdetails;
        this.context = context;
        this.fragment=fragment;
        this.mCallBack = myCallBack;
    }
    @Override
    public Object getItem(int position) {
        return getdetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list contents shift.
        return position;
    }
    /**
     * Payment inputs shared by the pay click, paymentPost, doPayment and Paymentupdatestatus;
     * getView also overwrites them for every row it renders, so they only describe the row being
     * paid after the pay listener refreshes them.
     */
    String orderid,total_price,mobile_no,buyer_name;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final   View vi;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never reused, so the appends
        // below start from the layout's own text each time.
        vi=inflater.inflate(R.layout.myorders_baseadapter, parent,false);
        // A new dialog and SaveData are created per rendered row, and the request methods use
        // whichever instance the last getView stored.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        savedata=new SaveData(context);

        TextView order_date=(TextView)vi.findViewById(R.id.order_date);
        TextView address=(TextView)vi.findViewById(R.id.address);
        TextView status=(TextView) vi.findViewById(R.id.status);
        TextView quantity=(TextView) vi.findViewById(R.id.quantity);
        TextView amount=(TextView) vi.findViewById(R.id.amount);
        TextView item_name=(TextView) vi.findViewById(R.id.item_name);
        TextView payment_status=(TextView) vi.findViewById(R.id.payment_status);
        order_cancel_status=(TextView) vi.findViewById(R.id.order_cancel_status);
         pay=(TextView) vi.findViewById(R.id.pay);
        TextView delete=(TextView) vi.findViewById(R.id.delete);
        order_cancel=(TextView) vi.findViewById(R.id.order_cancel);
        TextView order_id=(TextView) vi.findViewById(R.id.order_id);
        payment_lay=(LinearLayout) vi.findViewById(R.id.payment_layout);
        order_status_lay=(LinearLayout) vi.findViewById(R.id.order_status_lay);
        // Cancel and the cancelled-status layout start hidden; only the status branches at the end
        // reveal them.
        order_cancel.setVisibility(View.GONE);
        order_status_lay.setVisibility(View.GONE);
        // Builds three parallel columns by appending each line item followed by a blank line, so
        // entries line up across item, quantity and amount; two items "Seed" and "Urea" give item
        // text "Seed\n\nUrea\n\n".
        for(int i=0;i<getdetails.get(position).getGet_details().size();i++){
            String item_data=getdetails.get(position).getGet_details().get(i).getItem_name()+"\n";
            item_data+="\n";
            String quantity_data=getdetails.get(position).getGet_details().get(i).getQuantity()+"\n";
            quantity_data+="\n";
            String amount_data=getdetails.get(position).getGet_details().get(i).getPrice()+"\n";
           amount_data+="\n";

            item_name.append(item_data);
            quantity.append(quantity_data);
            amount.append(amount_data);
        }
        TextView total_price=(TextView) vi.findViewById(R.id.total_price);

        // The underline marks the status text as tappable; its click opens the order details
        // screen.
        status.setPaintFlags(status.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

        order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setMessage("Are you sure you want to cancel this order ?");

                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The row's own cancel button and status layout are fetched from vi,
                        // because the order_cancel and order_status_lay fields may already hold a
                        // later row's views.
                        cancelOrder(getdetails.get(position).getId(), vi.findViewById(R.id.order_cancel), vi.findViewById(R.id.order_status_lay));
                    }});
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }});

                adb.show();

            }
        });
status.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, OrederDetailsAct.class);
        Bundle args = new Bundle();
        // The whole order list goes in the bundle along with this row's position; the Serializable
        // cast succeeds only if the list's runtime class implements Serializable.
        args.putSerializable("orders",(Serializable)getdetails);
        args.putInt("item",position);
        intent.putExtra("list",args);

        context.startActivity(intent);
    }
});
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete runs immediately with this row's id, without the confirmation dialog that
                // cancel uses.
                order_Delete(getdetails.get(position).getId());

            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pay for this row's order, not the last row that was rendered
                orderid=getdetails.get(position).getId();
                MyordersBaseAdapter.this.total_price = getdetails.get(position).getTotal_price();
                mobile_no=getdetails.get(position).getMobile();
                buyer_name =getdetails.get(position).getContact_name();
                paymentPost();

            }
        });
        // Reformats the creation date from year-month-day into day, abbreviated month and year; an
        // unparseable value yields an empty string.
        order_date.setText(formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",getdetails.get(position).getCreated_at()));

        address.setText(getdetails.get(position).getStreet()+" , "+getdetails.get(position).getVillage()+" , "+getdetails.get(position).getMandal()+"\n"+
        getdetails.get(position).getDist()+" - "+getdetails.get(position).getPin()+" , "
                +getdetails.get(position).getState());
        order_id.setText(getdetails.get(position).getId());
        // Throws if the total is not numeric. The pattern drops trailing zeros and keeps up to
        // three decimals: 250.0 shows as "Rs. 250 /-" and 12.34567 as "Rs. 12.346 /-".
        Double total_amount=Double.valueOf(getdetails.get(position).getTotal_price());
        DecimalFormat df = new DecimalFormat("###.###");
        total_price.setText("Rs. "+df.format(total_amount)+" /-");
        // These assignments run for every rendered row, leaving the fields holding whichever row
        // was drawn last.
        orderid=getdetails.get(position).getId();
        this.total_price = getdetails.get(position).getTotal_price();
       mobile_no=getdetails.get(position).getMobile();
        buyer_name =getdetails.get(position).getContact_name();

       // Status "1" means paid: pay and delete are hidden, and cancel is offered only while the
       // cancellation period value is "0".
       if(getdetails.get(position).getStatus().equalsIgnoreCase("1")){

           payment_status.setText("Paid");
           pay.setVisibility(View.GONE);
           delete.setVisibility(View.GONE);
        if(getdetails.get(position).getCancellation_period().equalsIgnoreCase("0")){
            order_cancel.setVisibility(View.VISIBLE);
        }else{
            order_cancel.setVisibility(View.GONE);
        }

       }else if(getdetails.get(position).getStatus().equalsIgnoreCase("2")){
           // Status "2" is a cancelled order: it shows the cancellation note, hides pay and
           // delete, and still reports the payment as paid.
           order_cancel_status.setText(" this order was cancelled ");
           order_status_lay.setVisibility(View.VISIBLE);
           pay.setVisibility(View.GONE);
           delete.setVisibility(View.GONE);
           payment_status.setText("Paid");

       }else if(getdetails.get(position).getStatus().equalsIgnoreCase("0")){
           // Status "0" is unpaid: pay and delete are shown and cancel is hidden; any other status
           // value leaves the layout's default visibility.
           payment_status.setText("Pending");
           pay.setVisibility(View.VISIBLE);
          delete.setVisibility(View.VISIBLE);
           order_cancel.setVisibility(View.GONE);
       }

        return vi;
    }

    /**
     * Converts a date string between two SimpleDateFormat patterns in the device locale, returning
     * an empty string when parsing fails.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

        try {
            // parse only needs to match the start of inputDate, so text after the date part, such
            // as a time, is ignored.
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {
           e.printStackTrace();
        }

        return outputDate;

    }

    public void order_Delete(String id){

        // Shows the dialog that the last getView call stored, not necessarily one tied to the
        // deleted row.
        pDialog.show();
        requestQueue= ShopApi.queue(context);
        // The order id and user token travel as query parameters on a GET request with no body.
        String  url="http://shop.example/api/deleteOrder?order_id="+id+"&token="+savedata.getUsertoken();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.hide();
                try {
                    // The success toast shows without inspecting the response body; the list is
                    // then reloaded through the MyOrders fragment, and a failed cast there is
                    // caught and printed.
                    Toast.makeText(context,"Order deleted Successfully",Toast.LENGTH_LONG).show();
                    ((MyOrders) fragment).Morders();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();

                Log.e("Volley", "Error");
                // A failed delete also reloads the list, but here the fragment cast is outside any
                // try block.
                Toast.makeText(context, "Order not deleted", Toast.LENGTH_LONG).show();
                ((MyOrders) fragment).Morders();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request in this adapter sends the same JSON content type and
                // XMLHttpRequest marker headers.
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsObjRequest);

    }

    public void cancelOrder(String order_id, final View cancel, final View statusLay){

        pDialog.show();
        JSONObject params = new JSONObject();

        try {
            // The order id goes in the JSON body, while the token rides in the query string.
            params.put("order_id",order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String  url="http://shop.example/api/cancelOrder"+"?token="+savedata.getUsertoken();
        // Volley's two-argument JsonObjectRequest constructor issues a POST because the body
        // object is non-null.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url,params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.hide();
                Toast.makeText(context,response.toString(),Toast.LENGTH_SHORT).show();
                // On success the row's own cancel button is hidden and its cancelled note shown,
                // and the callback reloads the orders, which redraws the rows from fresh data.
                cancel.setVisibility(View.GONE);
                mCallBack.Morders();
                statusLay.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only shows the Volley error message; the row is left unchanged.
                pDialog.hide();
                Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        ShopApi.queue(context).add(jsObjRequest);
    }

    public void paymentPost(){

        pDialog.show();

        JSONObject params = new JSONObject();

        try {
            // Sends the order id and total that the pay click loaded from its row.
            params.put("order_id",orderid);
            params.put("amount",total_price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String  url="http://shop.example/api/payment"+"?token="+savedata.getUsertoken();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url,params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.hide();

                try {
                   // Every listed key must be present, or getString throws and the catch below
                   // runs; reference_id and purpose are kept in fields for the checkout and the
                   // status update.
                   JSONObject jsonObject = response.getJSONObject("payment");
                    String Customer_id =jsonObject.getString("customer_id");
                    String order_id =jsonObject.getString("order_id");
                     String purpose = jsonObject.getString("purpose");
                     String amount = jsonObject.getString("amount");
                     String status = jsonObject.getString("status");
                     String reference = jsonObject.getString("reference_id");
                     String id = jsonObject.getString("id");
                    reference_id = jsonObject.getString("reference_id");
                    get_purpose = jsonObject.getString("purpose");


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here keeps doPayment from starting a checkout without a payment
                    // reference.
                    Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checkout starts only after the server has returned the payment record, so
                // reference_id and get_purpose are already set.
                doPayment(pay);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        ShopApi.queue(context).add(jsObjRequest);
    }
    public void doPayment(View view) {

        // Uses a fixed email address with the buyer's mobile, amount, purpose and name taken from
        // the shared fields.
        callInstamojoPay("buyer@shop.example", mobile_no, total_price, get_purpose, buyer_name);
    }
    InstapayListener listener;
    InstamojoPay instamojoPay;

    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        // A new receiver is registered on each payment and unregistered in both listener outcomes,
        // so every start is paired with exactly one unregister.
        instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        context.registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            // Asks the payment library to send SMS and email notifications to the buyer.
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener must exist before start, because start receives the listener field.
        initListener();
        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context for checkout to work.
        instamojoPay.start((Activity)context, pay, listener);
    }

    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                context.unregisterReceiver(instamojoPay);

                // The response is split on colons into key=value pairs: "a=1:b=2:c=3:d=4" yields
                // pay_req "2" and pay_id "4"; fewer than four pairs throws
                // ArrayIndexOutOfBoundsException.
                String [] transaction = response.split(":");

String txn = transaction[0].split("=")[1];

String pay_req=transaction[1].split("=")[1];

String pay_id =transaction[3].split("=")[1];

                Paymentupdatestatus(response,1,pay_req,pay_id);
            }
            @Override
            public void onFailure(int code, String reason) {
                context.unregisterReceiver(instamojoPay);
                // Failures are also reported to the server, with status 0, the failure reason as
                // details and empty request and payment ids.
                Paymentupdatestatus(reason,0,"","");
                Toast.makeText(context, "Failed: " + reason, Toast.LENGTH_LONG).show();
            }
        };
    }

    private void Paymentupdatestatus(String response,int status,String pay_req,String pay_id) {
        pDialog.show();

        JSONObject params = new JSONObject();

        try {

            params.put("reference_id", reference_id);
            params.put("transaction_details", response);
            // Status is 1 for a successful checkout and 0 for a failed one, sent with the
            // reference id saved by paymentPost.
            params.put("status", status);
            params.put("amount", total_price);
            params.put("payment_request_id", pay_req);
            params.put("payment_id", pay_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://shop.example/api/payment/updatestatus" + "?token=" + savedata.getUsertoken();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.hide();
               // Once the server accepts the update, the app returns to MainActivity whatever the
               // response contains.
               Intent intent=new Intent(context, MainActivity.class);
               context.startActivity(intent);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                // An error keeps the user on the current screen with only a toast.
                Toast.makeText(context, "Payment status not updated", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        ShopApi.queue(context).add(jsObjRequest);
    }

    }
