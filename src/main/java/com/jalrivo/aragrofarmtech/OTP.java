/*
 * Runs the OTP step of sign-in for the mobile number and code passed in the launching intent. The
 * expected code is shown on screen, and a two-minute countdown keeps the resend link disabled.
 * Proceed first compares the typed code locally with getotp and only then posts it to the server.
 * Success stores the token, mobile and user id in SaveData and opens MainActivity. ResendOtp asks
 * the server for a new code, replaces getotp and restarts the countdown. getotp is the state
 * shared between the resend path and the proceed listener.
 */
package com.jalrivo.aragrofarmtech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivo.aragrofarmtech.Bean.SaveData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OTP extends Activity {

    Button proceed,cancel;
    /**
     * getotp starts as the intent's code and is replaced by each resend that returns "OTP". mobile
     * stays fixed for the life of the activity.
     */
    String getotp,mobile;
    private EditText otp;
    TextView Resend_otp;
    SaveData savedata;
    ProgressDialog pDialog;
    /**
     * Two zero-padded fields for the countdown, minutes then seconds.
     */
    private static final String FORMAT = "%02d:%02d";
    int minutes, seconds;
    TextView countdown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);

        // getExtras() is dereferenced directly, so the launching intent must carry extras
        // containing "otp" and "mobile".
        getotp = getIntent().getExtras().getString("otp");
        mobile = getIntent().getExtras().getString("mobile");
        savedata = new SaveData(OTP.this);

        Window window = OTP.this.getWindow();
        // The translucent flag is cleared and system-bar drawing is enabled so that the status bar
        // colour set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        pDialog = new ProgressDialog(OTP.this);
        pDialog.setMessage("Loading...");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any failure while setting the colour is printed and otherwise ignored.
                window.setStatusBarColor(getResources().getColor(R.color.black));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        proceed = (Button)findViewById(R.id.proceed);
        cancel = (Button) findViewById(R.id.cancel);
        Resend_otp = (TextView) findViewById(R.id.resend);
        otp = (EditText)findViewById(R.id.ed_otp);
        TextView textView = (TextView) findViewById(R.id.otp);
        textView.setText(getotp);

        cancel.setTextColor(getResources().getColor(R.color.white));
        proceed.setTextColor(getResources().getColor(R.color.white));
        setButtonTint(proceed,ColorStateList.valueOf(getResources().getColor(R.color.button_bg)));
        setButtonTint(cancel,ColorStateList.valueOf(getResources().getColor(R.color.button_bg1)));

        // Resend stays disabled until reverseTime's countdown reaches onFinish.
        Resend_otp.setEnabled(false);
        countdown = (TextView)findViewById(R.id.textView1);
        reverseTime();

        Resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResendOtp();
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field getotp is read at click time, so after a resend the new code is the
                // one checked.
                verifyotp(mobile,getotp);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the login screen without calling finish(), so this activity remains on
                    // the back stack beneath it.
                    Intent in = new Intent(OTP.this,LoginActivity.class);
                startActivity(in);}
        });
    }

    private void verifyotp(final String mobile, String getotp) {
        pDialog.show();

        String check = otp.getText().toString();
        // The comparison ignores case. An empty entry against a non-empty expected code fails
        // here, and no request is sent.
        if (!check.equalsIgnoreCase(getotp)) {
            Toast.makeText(OTP.this, "OTP doesn't match", Toast.LENGTH_LONG).show();
            pDialog.hide();
            return;
        }
        else {

            JSONObject object1 = new JSONObject();
            try {
                object1.put("mobile", mobile);
                // The code is sent as a JSON number, so an entry such as 0123 goes out as 123.
                object1.put("otp", Integer.parseInt(otp.getText().toString()));
            } catch (JSONException e) {
                // If a put fails, the request is still sent with whichever fields were already
                // added.
                e.printStackTrace();
            }

            RequestQueue rq1 = ShopApi.queue(getApplicationContext());
            JsonObjectRequest jrce1 = new JsonObjectRequest(Request.Method.POST, "https://agro-shop.example/api/user/signin/verifyOtp", object1, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response1) {
                    try {

                        // The dialog is dismissed before parsing. A missing "token" or "user.id"
                        // throws into the catch and shows a retry toast. If only "user" is
                        // missing, the token and mobile are already saved by then.
                        pDialog.dismiss();
                        savedata.setUsertoken(response1.getString("token"));

                        savedata.setMobile(mobile);

                        JSONObject customer_data = response1.getJSONObject("user");
                        savedata.setUser_id(customer_data.getString("id"));
                        Intent intent = new Intent(OTP.this, MainActivity.class);
                        // MainActivity is started, and finish() removes this screen so Back does
                        // not return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Toast.makeText(OTP.this, "Please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows Volley's own message for the failure.
                    Toast.makeText(OTP.this,error.getMessage(),Toast.LENGTH_LONG).show();
                    pDialog.hide();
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

        rq1.add(jrce1);
        }
    }

    /**
     * Posts the mobile number to the sign-in endpoint to get a fresh code. The dialog is hidden on
     * every outcome.
     */
    private void ResendOtp() {
        pDialog.show();

        JSONObject object1 = new JSONObject();
        try {
            object1.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue rq1 = ShopApi.queue(getApplicationContext());
        JsonObjectRequest jrce1 = new JsonObjectRequest(Request.Method.POST, "https://agro-shop.example/api/user/signin", object1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {
                try {
                    pDialog.hide();

                    // When the response includes "OTP", it replaces the expected code and the
                    // displayed code, disables resend again and restarts the countdown. Otherwise
                    // the server's "msg" is shown. If "msg" is also absent, get() throws and the
                    // exception is only printed.
                    if (response1.has("OTP")) {
                        getotp = response1.getString("OTP");
                        ((TextView) findViewById(R.id.otp)).setText(getotp);
                        Resend_otp.setEnabled(false);
                        reverseTime();
                        Toast.makeText(OTP.this, "Please enter OTP", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(OTP.this, response1.get("msg").toString(), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.hide();
                // Timeouts get a different message from other errors.
                if (error instanceof TimeoutError) {
                    Toast.makeText(OTP.this, "Please try again later", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(OTP.this, "OTP not sent, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
        rq1.add(jrce1);
    }

    private void reverseTime() {
        // Counts down 120000 ms in 1000 ms ticks. Each call starts a new timer.
        new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Takes minutes and seconds modulo the larger unit. For example, 95000 ms left
                // gives 1 minute, and 95 − 60 = 35 seconds, displayed as "01:35".
                countdown.setText(String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
            public void onFinish() {
                // The countdown view itself shows "Resend". The separate Resend_otp view is
                // enabled and recoloured.
                countdown.setText("Resend");
                Resend_otp.setEnabled(true);
                Resend_otp.setTextColor(getResources().getColor(R.color.colorAccent));

            }
        }.start();
    }

    /**
     * Exactly on API 21 an AppCompatButton is tinted through its support tint list. Every other
     * case uses ViewCompat. The lint suppression covers the call to the library-restricted setter.
     */
    @SuppressLint("RestrictedApi")
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
