/*
 * Shows a single item passed in by the previous screen and lets the user add one unit of it to the
 * cart. onCreate reads the Items extra and fills the gallery, name, price and stock label from it.
 * Add to Cart posts the item's id with quantity 1; on success it saves the cart count the server
 * returns and shows a toast.
 */
package com.jalrivo.aragrofarmtech;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.jalrivo.aragrofarmtech.Addapter.ItemDetailsSwipe;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.Model.Items;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item, from the extra item: its gallery, name, price and stock, and Add to Cart.
 */
public class ItemDetailsActivity extends AppCompatActivity {
    Items item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_details);
        // The intent must carry an Items under "item", as ItemsActivity puts it there.
        item = (Items) getIntent().getSerializableExtra("item");
        ((ViewPager) findViewById(R.id.gallery)).setAdapter(new ItemDetailsSwipe(this, item.getImages()));
        ((TextView) findViewById(R.id.name)).setText(item.getItem_name());
        ((TextView) findViewById(R.id.itemprice)).setText("Price : " + item.getPrice());
        TextView stock = (TextView) findViewById(R.id.stock_available);
        // Only "1", compared ignoring case, counts as in stock; "0", an empty string or any other
        // value shows the red label.
        if (item.getIs_stock_available().equalsIgnoreCase("1")) {
            stock.setText("In Stock.");
            stock.setTextColor(getResources().getColor(R.color.button_bg));
        } else {
            stock.setText("Stock is not available.");
            stock.setTextColor(getResources().getColor(R.color.red_color));
        }
        findViewById(R.id.add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
    }

    private void addToCart() {
        JSONObject body = new JSONObject();
        try {
            body.put("item_id", item.getId());
            // Each tap adds exactly one unit; the resulting cart count is decided by the server.
            body.put("quantity", 1);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither occurs
            // with these values.
            e.printStackTrace();
        }
        ShopApi.call(this, Request.Method.POST, ShopApi.URL + "addToCart", body, new ShopApi.Answer() {
            @Override
            public void onAnswer(JSONObject response) throws JSONException {
                // The count is taken from the server's answer instead of being incremented
                // locally.
                new SaveData(ItemDetailsActivity.this).setCartcout(response.getString("cartCount"));
                Toast.makeText(ItemDetailsActivity.this, "Added to cart", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
