/*
 * Robolectric tests of RecaptchaDetector against the reCAPTCHA stub. Each test resets the
 * singleton, then runs init and execute through helpers that idle the main looper so queued
 * callbacks fire. It then checks the token, or the status code and message, that reached the
 * listener.
 */
package com.lanrato.riversdk.core.monitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecaptchaDetectorTest {
    /**
     * Uses only letters, digits, underscore and hyphen, so it passes the stub's site-key pattern.
     */
    private static final String KEY = "6LdTestKey_0123-abc";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Whichever callback did not fire leaves its fields null.
     */
    private static class Result implements RecaptchaDetector.RecaptchaResponseListener {
        String token;
        String code;
        String msg;

        @Override
        public void onSuccess(String token) {
            this.token = token;
        }

        @Override
        public void onFailure(String statusCode, String errorMsg) {
            code = statusCode;
            msg = errorMsg;
        }
    }

    /**
     * Nulls the private static instance field by reflection, so no test sees a detector or handle
     * left by an earlier one.
     */
    @Before
    public void newProcess() throws Exception {
        Field instance = RecaptchaDetector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void init(String siteKey) {
        RecaptchaDetector.getInstance().initRecaptchaHandle(context, siteKey);
        // Idling runs the callbacks queued on the main looper, so the init result is delivered
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Result execute() {
        Result result = new Result();
        RecaptchaDetector.getInstance().executeRecaptcha(context, result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void loginTokens() {
        init(KEY);
        String first = execute().token;
        assertNotNull(first);
        // The stub ends each token with a random UUID, so two executions must differ.
        assertNotEquals(first, execute().token);
    }

    @Test
    public void initErrors() {
        Result result = execute();
        assertEquals("0", result.code);
        assertNull(result.msg);

        // The space and exclamation mark fail the stub's pattern, which yields DEVELOPER_ERROR,
        // code 10.
        init("bad key!");
        result = execute();
        assertEquals("10", result.code);
        assertEquals("Invalid site key", result.msg);

        init(null);
        result = execute();
        assertEquals("1000", result.code);
        assertEquals("Site key is null", result.msg);

        // With no idle here, the new init's result is not delivered yet, so the next execute still
        // reports the earlier null-key failure. The idles after it deliver the result, and the
        // execute after that gets a token.
        RecaptchaDetector.getInstance().initRecaptchaHandle(context, KEY);
        assertEquals("1000", execute().code);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(execute().token);
    }

    @Test
    public void executeWithoutNetwork() {
        init(KEY);
        // With no active network, the stub fails execute with NETWORK_ERROR, code 7.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Result result = execute();
        assertEquals("7", result.code);
        assertEquals("Network unavailable", result.msg);
    }
}
