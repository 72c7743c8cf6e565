// Stand-in for the Adjust SDK: no attribution server is reached here. initSdk keeps the config,
// logs it under the tag "Adjust", and tracks the first session at once: with an app token and an
// environment it succeeds and gives the device a random adid; without either it fails.
// getAdid answers with the adid (null before a session succeeded).
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static String adid;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d("Adjust", "initSdk appToken=" + config.appToken + " environment=" + config.environment
                + " logLevel=" + config.logLevel);
        if (config.appToken == null || config.appToken.isEmpty()
                || config.environment == null || config.environment.isEmpty()) {
            AdjustSessionFailure failure = new AdjustSessionFailure();
            failure.message = "app token or environment missing";
            failure.timestamp = String.valueOf(System.currentTimeMillis());
            failure.willRetry = false;
            failure.adid = adid;
            if (config.failedListener != null) config.failedListener.onSessionTrackingFailed(failure);
            return;
        }
        if (adid == null) adid = UUID.randomUUID().toString().replace("-", "");
        AdjustSessionSuccess success = new AdjustSessionSuccess();
        success.adid = adid;
        if (config.succeededListener != null) config.succeededListener.onSessionTrackingSucceeded(success);
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(adid);
    }
}
