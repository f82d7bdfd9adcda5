/*
 * Shows one order chosen from a list passed in by the launching intent. It reads the order's
 * creation date, reformatted for display, and its address, joined from the order's fields. The
 * whole list plus the chosen index go to MyOrdersDetailsAdapter for the item rows. initToolBar
 * adds an up arrow that finishes the activity.
 */
package com.jalrivo.aragrofarmtech;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivo.aragrofarmtech.Addapter.MyOrdersDetailsAdapter;
import com.jalrivo.aragrofarmtech.Model.MyordersModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrederDetailsAct extends AppCompatActivity {

    RelativeLayout rootlayout;
    Toolbar toolbar;
    ArrayList<MyordersModel> object;
    MyordersModel orders_obj;
    List<MyordersModel> object_list;
    TextView date, contact_address;
    ListView listView;

    /**
     * Index into object of the order being shown. It is also passed to the adapter.
     */
    int itemposition = 0;
    String itemposi;
    ProgressDialog pDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        // The intent must hold a bundle "list" containing a serializable ArrayList of
        // MyordersModel under "orders". Without it, the next lines throw.
        Bundle extras = getIntent().getBundleExtra("list");
        object = (ArrayList<MyordersModel>) extras.getSerializable("orders");
        // Bundle.getInt returns 0 when "item" is absent, which selects the first order.
        itemposition = extras.getInt("item");
        rootlayout = (RelativeLayout) findViewById(R.id.checkoutxml);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        Window window = OrederDetailsAct.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("Order Details");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        date = (TextView) findViewById(R.id.date);
        contact_address = (TextView) findViewById(R.id.contact_address);
        listView = (ListView) findViewById(R.id.items_list);

        // A created_at starting with a year-month-day date becomes day, short month name and year.
        // An unparsable value shows as an empty string.
        date.setText(formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", object.get(itemposition).getCreated_at()));

        // Built as street , village , mandal , district - pincode , state, with each getter's
        // value inserted as it is.
        String address = object.get(itemposition).getStreet() + " , " + object.get(itemposition).getVillage() + " , " +
                object.get(itemposition).getMandal() + " , " + object.get(itemposition).getDist() + " - "
                + object.get(itemposition).getPin() + " , " + object.get(itemposition).getState();
        contact_address.setText(address);

        MyOrdersDetailsAdapter adapter = new MyOrdersDetailsAdapter(object, OrederDetailsAct.this, itemposition);
        listView.setAdapter(adapter);

        initToolBar();
    }

    /**
     * setSupportActionBar must run before getSupportActionBar is used. The navigation icon only
     * exists after setDisplayHomeAsUpEnabled(true), so this order is required before it is tinted
     * white.
     */
    public void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        Drawable homeAsUpIndicator = toolbar.getNavigationIcon();
        homeAsUpIndicator.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Parses inputDate with inputFormat and formats the result with outputFormat, both in the
     * default locale. DateFormat.parse reads from the start of the text and ignores anything after
     * the matched pattern, so a time appended after the date still parses. On ParseException the
     * stack trace is printed and "" is returned.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;

    }

}
