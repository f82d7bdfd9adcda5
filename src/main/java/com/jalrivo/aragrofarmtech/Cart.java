/*
 * Shows the cart fetched from the server and collects a delivery address. load() fetches the cart
 * lines, saves the server's cart count and binds the lines to the list. RemoveItemToCart asks the
 * server to drop one item and then calls load() again, so the list matches the server. Check Out
 * sends the last loaded lines and the eight address fields to CheckOutList.
 */
package com.jalrivo.aragrofarmtech;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.jalrivo.aragrofarmtech.Addapter.CartItemsAdapter;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.Model.Items;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart's lines from the server, with the delivery address; Check Out hands both to
 * CheckOutList.
 */
public class Cart extends AppCompatActivity {
    /**
     * Replaced, not appended to, by each load; it starts empty, so a Check Out before the first
     * answer sends an empty list.
     */
    ArrayList<Items> items = new ArrayList<>();
    ListView listView;
    SaveData savedata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        setTitle("Cart");
        savedata = new SaveData(this);
        listView = (ListView) findViewById(R.id.cartlist);
        findViewById(R.id.checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOut();
            }
        });
        // The cart is requested once on creation, and the list stays empty until the answer
        // arrives.
        load();
    }

    /**
     * Asks the server to take the item out of the cart, then shows the cart again.
     */
    public void RemoveItemToCart(String itemId) {
        ShopApi.call(this, Request.Method.GET, ShopApi.URL + "removeCart?item_id=" + itemId, null,
                new ShopApi.Answer() {
                    @Override
                    public void onAnswer(JSONObject response) throws JSONException {
                        // Reloads instead of removing the row locally, so after a removal the list
                        // and the count both come from the server's cart.
                        load();
                    }
                });
    }

    private void load() {
        ShopApi.call(this, Request.Method.GET, ShopApi.URL + "cart", null, new ShopApi.Answer() {
            @Override
            public void onAnswer(JSONObject response) throws JSONException {
                items = ShopApi.items(response.getJSONArray("cart"));
                // Saved through SaveData, where ItemDetailsActivity also writes the count after
                // adding an item.
                savedata.setCartcout(response.getString("cartCount"));
                listView.setAdapter(new CartItemsAdapter(items, Cart.this));
            }
        });
    }

    private void checkOut() {
        Bundle bundle = new Bundle();
        // Items is Serializable, which lets the whole list go into the Bundle under ARRAYLIST.
        bundle.putSerializable("ARRAYLIST", items);
        Intent intent = new Intent(this, CheckOutList.class);
        intent.putExtra("cartlist", bundle);
        // The address fields go on exactly as typed, empty strings included; nothing here checks
        // them.
        intent.putExtra("name", text(R.id.name));
        intent.putExtra("mobile", text(R.id.mobile));
        intent.putExtra("street", text(R.id.street));
        intent.putExtra("village", text(R.id.village));
        intent.putExtra("mandal", text(R.id.mandal));
        intent.putExtra("dist", text(R.id.district));
        intent.putExtra("state", text(R.id.state));
        intent.putExtra("pin", text(R.id.pin));
        startActivity(intent);
    }

    private String text(int id) {
        // The id must name an EditText in the cart layout; any other view type makes this cast
        // throw a ClassCastException.
        return ((EditText) findViewById(id)).getText().toString();
    }
}
