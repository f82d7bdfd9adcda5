/*
 * Signs the user in by mobile number. The typed number is posted to the sign-in endpoint, and an
 * answer carrying OTP opens the OTP screen with both the code and the number. Any other answer
 * shows its msg as a toast, and a failed request shows ShopApi's retry message.
 */
package com.jalrivo.aragrofarmtech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: asks the server for an OTP for the typed mobile number and opens OTP with it.
 */
public class LoginActivity extends Activity {
    EditText mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mobile = (EditText) findViewById(R.id.mobile);
        findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent as typed, with no check on its length or digits.
                signin(mobile.getText().toString());
            }
        });
    }

    private void signin(final String number) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses a full address instead of ShopApi.URL, but call still appends the token that
        // SaveData holds at this moment.
        ShopApi.call(this, Request.Method.POST, "https://agro-shop.example/api/user/signin", body,
                new ShopApi.Answer() {
                    @Override
                    public void onAnswer(JSONObject response) throws JSONException {
                        // Only the presence of the key is tested, not its value. Without it the
                        // answer must hold msg, or getString throws and the retry toast shows
                        // instead.
                        if (response.has("OTP")) {
                            Intent intent = new Intent(LoginActivity.this, OTP.class);
                            // The code from the answer is passed on, with the number, for the next
                            // screen.
                            intent.putExtra("otp", response.getString("OTP"));
                            intent.putExtra("mobile", number);
                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, response.getString("msg"),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
