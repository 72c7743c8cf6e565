// Stand-in for Firebase Crashlytics: no reports are kept or sent here, so there was no crash and
// nothing is unsent; custom keys are kept and logged under the tag "Crashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new HashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public boolean didCrashOnPreviousExecution() {
        return false;
    }

    public Task<Boolean> checkForUnsentReports() {
        return new Task<>(false, null);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d("Crashlytics", "setCustomKey " + key + "=" + value);
    }
}
