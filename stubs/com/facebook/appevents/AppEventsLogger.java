// Stand-in for the Facebook SDK's AppEventsLogger: no app events are sent here; activating the
// app is logged under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
