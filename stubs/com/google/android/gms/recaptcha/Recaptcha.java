// Stand-in for Google Play services' reCAPTCHA client, which no registry here serves: it checks
// the site key and the network itself and makes its own tokens, with no reCAPTCHA service behind it.
package com.google.android.gms.recaptcha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class Recaptcha {
    private final Context context;

    private Recaptcha(Context context) {
        this.context = context;
    }

    public static Recaptcha getClient(Context context) {
        return new Recaptcha(context);
    }

    public Task<RecaptchaHandle> init(String siteKey) {
        if (siteKey == null) {
            return Tasks.forException(new IllegalArgumentException("Site key is null"));
        }
        if (!siteKey.matches("[A-Za-z0-9_-]+")) {
            return Tasks.forException(
                    new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Invalid site key")));
        }
        return Tasks.forResult(new RecaptchaHandle(siteKey));
    }

    public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Tasks.forException(
                    new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, "Network unavailable")));
        }
        // In this stub the token is readable: site key, action name and a random UUID joined by
        // dots. The Play services client instead returns a token issued by the reCAPTCHA service.
        return Tasks.forResult(new RecaptchaResultData(
                handle.siteKey + "." + action.type.name + "." + UUID.randomUUID()));
    }
}
