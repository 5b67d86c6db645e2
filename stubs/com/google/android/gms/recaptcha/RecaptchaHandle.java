// Stand-in for Play services' reCAPTCHA handle: it holds the site key it was made for.
package com.google.android.gms.recaptcha;

public class RecaptchaHandle {
    final String siteKey;

    RecaptchaHandle(String siteKey) {
        this.siteKey = siteKey;
    }
}
