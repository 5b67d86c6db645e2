// Stand-in for Play services' reCAPTCHA action: it holds the action's type.
package com.google.android.gms.recaptcha;

public class RecaptchaAction {
    final RecaptchaActionType type;

    public RecaptchaAction(RecaptchaActionType type) {
        this.type = type;
    }
}
