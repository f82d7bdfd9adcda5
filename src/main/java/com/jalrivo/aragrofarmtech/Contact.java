/*
 * Fetches the contact page HTML from the server's about-us endpoint, using the saved user token,
 * and shows it in a WebView. onCreateView inflates the layout, creates one progress dialog and
 * starts getDetails. getDetails' GET request hides the dialog whether it succeeds or fails, and on
 * success loads the "contact_us" field as HTML. While shown, the fragment sets the activity title
 * and hides the cart and search menu items.
 */
package com.jalrivo.aragrofarmtech;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivo.aragrofarmtech.Bean.SaveData;
import com.jalrivo.aragrofarmtech.Bean.details;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Contact extends Fragment {
    WebView webView;
    SaveData savedata;
    String URL;
    RequestQueue requestQueue;
    Dialog dialog;
    Dialog dialog1;

    Typeface fontAwesomeFont;

    Dialog prograss_dialog;

    public Contact() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout linearLayout = (LinearLayout)
                inflater.inflate(R.layout.contact, container, false);
        savedata = new SaveData(getActivity());
        // Without this call onPrepareOptionsMenu below would never be invoked for this fragment.
        setHasOptionsMenu(true);
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("Loading...");
        // Both fields point to one ProgressDialog, so the Lollipop and pre-Lollipop branches in
        // getDetails show and dismiss the same dialog.
        dialog = dialog1 = progress;

        webView = (WebView) linearLayout.findViewById(R.id.WebView);
        // JavaScript is enabled so scripts inside the returned HTML run.
        webView.getSettings().setJavaScriptEnabled(true);

        // A new request is sent each time the view is created.
        getDetails();
        return linearLayout;
    }

    public void getDetails() {
        requestQueue = ShopApi.queue(getActivity());
        URL = "https://greenmarket.example/api/aboutus/?token=" + savedata.getUsertoken();
        // Only the Lollipop-and-up branch catches exceptions from show and dismiss; the
        // older-version branch calls them unguarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }


                try {
                    JSONObject info = response.getJSONObject("aboutus");
                    String id = info.getString("id");
                    String contact = info.getString("contact_us");

                    details contact_us = new details();


                    contact_us.setId(id);
                    contact_us.setContact_us(contact);


                    // The HTML is loaded as a string rather than a URL; with a null encoding it is
                    // not treated as base64, and the charset comes from the MIME type.
                    webView.loadData(contact, "text/html; charset=UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "aboutus" object or key leaves the WebView empty and shows a retry
                    // toast.
                    Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // Request errors are only logged; the user sees no message, and the page stays
                // empty.
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set each time the view is created, so it replaces whatever the previous
        // screen set.
        getActivity().setTitle("Contact");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) { // Hides the cart and search items
        // Both ids must exist in the host activity's menu; otherwise findItem returns null and
        // setVisible throws.
        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }

}
