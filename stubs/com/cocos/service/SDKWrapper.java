// Stand-in for the Cocos Creator engine's SDKWrapper: the real one hands the activity and its
// lifecycle calls on to the SDK services that the game's build registers. None are registered
// here, so each call is logged under the tag "SDKWrapper" and the activity is kept.
package com.cocos.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private Activity activity;

    public static SDKWrapper shared() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
        log("init");
    }

    public Activity getActivity() {
        return activity;
    }

    public void onResume() { log("onResume"); }
    public void onPause() { log("onPause"); }
    public void onDestroy() { log("onDestroy"); }
    public void onRestart() { log("onRestart"); }
    public void onStop() { log("onStop"); }
    public void onStart() { log("onStart"); }
    public void onBackPressed() { log("onBackPressed"); }
    public void onLowMemory() { log("onLowMemory"); }
    public void onNewIntent(Intent intent) { log("onNewIntent"); }
    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }
    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    private static void log(String call) {
        Log.d("SDKWrapper", call);
    }
}
