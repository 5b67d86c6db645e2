/*
 * Wraps the Google Play services reCAPTCHA client in two asynchronous steps. initRecaptchaHandle
 * obtains a handle for a site key and stores it, or records the failure's status code and message.
 * executeRecaptcha uses the stored handle to run a "login" action and passes the token or an error
 * to a RecaptchaResponseListener. Until an init succeeds, execute only reports the last recorded
 * error, which before any init attempt is code "0" with a null message.
 */
package com.lanrato.riversdk.core.monitor;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.recaptcha.Recaptcha;
import com.google.android.gms.recaptcha.RecaptchaAction;
import com.google.android.gms.recaptcha.RecaptchaActionType;
import com.google.android.gms.recaptcha.RecaptchaHandle;
import com.google.android.gms.recaptcha.RecaptchaResultData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

public class RecaptchaDetector {
    public static final String TAG = "RecaptchaDetector";
    /**
     * Code reported for failures that are not ApiException, delivered to listeners as the string
     * "1000".
     */
    private final int UNKNOWN_CODE = 1000;
    /**
     * Holds the outcome of the latest failed init; a successful init resets it to 0 and the
     * message to null.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Set only by a successful init callback; while null, execute runs no reCAPTCHA call.
     */
    private RecaptchaHandle recaptchaHandle;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static RecaptchaDetector instance;

    public static RecaptchaDetector getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each constructing one.
        if (instance == null) {
            synchronized (RecaptchaDetector.class) {
                if (instance == null) {
                    instance = new RecaptchaDetector();
                }
            }
        }
        return instance;
    }

    public RecaptchaDetector() {
    }

    public void executeRecaptcha(Context context, final RecaptchaResponseListener listener) {
        // The task completes later, so the listener is called after this method has returned, not
        // during it.
        if (recaptchaHandle != null) {
            Recaptcha.getClient(context)
                    .execute(recaptchaHandle, new RecaptchaAction(new RecaptchaActionType("login")))
                    .addOnSuccessListener(new OnSuccessListener<RecaptchaResultData>() {
                        @Override
                        public void onSuccess(RecaptchaResultData response) {
                            String tokenResult = response.getTokenResult();
                            // An empty token triggers neither onSuccess nor onFailure, so the
                            // caller receives no callback at all.
                            if (!tokenResult.isEmpty()) {
                                LogHelper.d(TAG, "reCAPTCHA response token received");
                                listener.onSuccess(tokenResult);
                            }
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    LogHelper.e(TAG, "executeRecaptcha onFailure! msg:" + e.getMessage());
                                    // The numeric status code is sent as a decimal string, for
                                    // example 7 becomes "7".
                                    if (e instanceof ApiException) {
                                        ApiException apiException = (ApiException) e;
                                        Status status = apiException.getStatus();
                                        int statusCode = status.getStatusCode();
                                        String statusMessage = status.getStatusMessage();
                                        LogHelper.e(TAG, "executeRecaptcha onFailure! CODE:" + statusCode);
                                        LogHelper.e(TAG, "executeRecaptcha onFailure! msg:" + statusMessage);
                                        listener.onFailure(Objects.toString(statusCode), statusMessage);
                                    } else {
                                        // Any other exception is reported as "1000" with its own
                                        // message, which may be null.
                                        listener.onFailure(Objects.toString(UNKNOWN_CODE), e.getMessage());
                                    }
                                }
                            });
        } else {
            // No handle yet: report the error left by the last init attempt
            listener.onFailure(Objects.toString(errorCode), errorMsg);
        }
    }


    public void initRecaptchaHandle(Context context, String siteKey) {
        // The handle arrives asynchronously; an execute call made before this success callback
        // runs takes the no-handle branch.
        Recaptcha.getClient(context).init(siteKey).addOnSuccessListener(new OnSuccessListener<RecaptchaHandle>() {
                            @Override
                            public void onSuccess(RecaptchaHandle handle) {
                                LogHelper.w(TAG, "initRecaptchaHandle success!");
                                recaptchaHandle = handle;
                                errorMsg = null;
                                errorCode = 0;
                            }
                        }
                ).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogHelper.w(TAG, "initRecaptchaHandle onFailure! msg:" + e.getMessage());
                        // A failure does not clear recaptchaHandle, so a handle from an earlier
                        // successful init stays in use.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Status status = apiException.getStatus();
                            errorCode = status.getStatusCode();
                            errorMsg = status.getStatusMessage();
                            LogHelper.e(TAG, "executeRecaptcha onFailure! CODE:" + errorCode);
                            LogHelper.e(TAG, "executeRecaptcha onFailure! msg:" + errorMsg);
                        } else {
                            errorCode = UNKNOWN_CODE;
                            errorMsg = e.getMessage();
                        }
                    }
                });
    }

    /**
     * onSuccess receives only non-empty tokens; onFailure receives the status code as a decimal
     * string and a message that may be null.
     */
    public interface RecaptchaResponseListener {
        void onSuccess(String token);

        void onFailure(String statusCode, String errorMsg);
    }
}
