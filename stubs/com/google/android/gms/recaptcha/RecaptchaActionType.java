// Stand-in for Play services' reCAPTCHA action type: it holds the action's name.
package com.google.android.gms.recaptcha;

public class RecaptchaActionType {
    final String name;

    public RecaptchaActionType(String name) {
        this.name = name;
    }
}
