package com.jalrivo.aragrofarmtech;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.Model.Category;
import com.jalrivo.aragrofarmtech.Model.Items;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON call of the sign-in, home, catalogue and cart screens, sent with the signed-in user's
 * token; a refused call, or an answer that can't be read, shows "Please try again later".
 */
public class ShopApi {
    public static final String URL = "http://shop.example/api/";
    private static RequestQueue queue;

    /** The app's one request queue, made at the first call; every screen sends through it. */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public interface Answer {
        void onAnswer(JSONObject response) throws JSONException;
    }

    public static void call(final Context context, int method, String url, JSONObject body,
                            final Answer answer) {
        url += (url.contains("?") ? "&" : "?") + "token=" + new SaveData(context).getUsertoken();
        queue(context).add(new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            answer.onAnswer(response);
                        } catch (JSONException e) {
                            failed(context);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failed(context);
                    }
                }));
    }

    static void failed(Context context) {
        Toast.makeText(context, "Please try again later", Toast.LENGTH_LONG).show();
    }

    /**
     * Reads what a category and a sub-category share into the given one.
     */
    public static <T extends Category> T category(JSONObject object, T category) throws JSONException {
        category.setId(object.getString("id"));
        category.setCate_name(object.getString("cate_name"));
        category.setCate_image(object.getString("cate_image"));
        return category;
    }

    /**
     * Reads items or cart lines; a missing count or gallery stays empty.
     */
    public static ArrayList<Items> items(JSONArray array) throws JSONException {
        ArrayList<Items> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Items item = new Items();
            item.setId(object.getString("id"));
            item.setItem_name(object.getString("item_name"));
            item.setItem_image(object.getString("item_image"));
            item.setPrice(object.getString("price"));
            item.setIs_stock_available(object.getString("is_stock_available"));
            item.setCount(object.optString("count"));
            ArrayList<String> images = new ArrayList<>();
            JSONArray names = object.optJSONArray("images");
            for (int j = 0; names != null && j < names.length(); j++) {
                images.add(names.getString(j));
            }
            item.setImages(images);
            list.add(item);
        }
        return list;
    }
}
