/*
 * Hand-run example of the detector as an app would use it. It inits with the key from the siteKey
 * system property, then executes and prints either the token or the failure code and message.
 */
package com.lanrato.riversdk.core.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app's part, with Robolectric as its Android host: mvn -q test -Dtest=RecaptchaExample -DsiteKey=... */
@RunWith(RobolectricTestRunner.class)
public class RecaptchaExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication().getApplicationContext();
        RecaptchaDetector detector = RecaptchaDetector.getInstance();
        // Without -DsiteKey, getProperty gives null, the case the tests expect to fail with code
        // 1000.
        detector.initRecaptchaHandle(context, System.getProperty("siteKey"));
        // This idle delivers the init result before execute needs the handle.
        shadowOf(Looper.getMainLooper()).idle();
        detector.executeRecaptcha(context, new RecaptchaDetector.RecaptchaResponseListener() {
            @Override
            public void onSuccess(String token) {
                System.out.println("token: " + token);
            }

            @Override
            public void onFailure(String statusCode, String errorMsg) {
                System.out.println("failure: code " + statusCode + ", " + errorMsg);
            }
        });
        // This idle delivers the execute callback, so something prints before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
