// Stand-in for Play services' reCAPTCHA result: it holds the token that execute made.
package com.google.android.gms.recaptcha;

public class RecaptchaResultData {
    private final String tokenResult;

    RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
