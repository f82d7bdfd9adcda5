/*
 * Runs the sign-in flow under Robolectric against a backend that is started once for the whole
 * class before any test. Two tests reach the OTP screen for a fresh mobile number, copy the code
 * the screen displays into the input and expect MainActivity next. The third checks that a
 * five-digit number only brings up the server's toast.
 */
package com.jalrivo.aragrofarmtech;

import static com.jalrivo.aragrofarmtech.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrivo.aragrofarmtech.Bean.SaveData;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new user signs in with the OTP that the backend stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        backend();
    }

    @Test
    public void theServersCodeSignsInAndIsSaved() throws Exception {
        String mobile = newMobile();
        OTP otp = otpFor(mobile);
        // The screen must show a four-digit code before it is typed back.
        assertTrue(text(otp, R.id.otp).matches("\\d{4}"));

        type(otp, R.id.ed_otp, text(otp, R.id.otp));
        otp.findViewById(R.id.proceed).performClick();
        next(otp, MainActivity.class);
        SaveData saved = new SaveData(app());
        assertEquals(mobile, saved.getMobile());
        // Sign-in must leave a non-empty token and user id saved.
        assertNotEquals("", saved.getUsertoken());
        assertNotEquals("", saved.getUser_id());
    }

    @Test
    public void aShortMobileShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, "98765");
        login.findViewById(R.id.proceed).performClick();
        // The toast comes from the server's reply, so this waits for it rather than reading it at
        // once.
        waitFor(() -> "Please enter a valid 10 digit mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so the user stays on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resendAfterTheCountdownShowsTheNewCode() throws Exception {
        OTP otp = otpFor(newMobile());
        assertEquals(false, otp.findViewById(R.id.resend).isEnabled());
        // Advancing main-looper time runs the countdown's delayed callbacks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("Resend", text(otp, R.id.textView1));

        otp.findViewById(R.id.resend).performClick();
        // This toast marks the resend reply, so the code shown afterwards is the new one.
        waitFor(() -> "Please enter OTP".equals(ShadowToast.getTextOfLatestToast()));
        type(otp, R.id.ed_otp, text(otp, R.id.otp));
        otp.findViewById(R.id.proceed).performClick();
        next(otp, MainActivity.class);
    }
}
