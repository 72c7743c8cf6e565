/*
 * Tests the com.quanebex.test.game AppActivity with its strings readable, so each script sent to
 * JavaScript is checked as a whole JSBridge.callByNative line. Each test builds the activity with
 * Robolectric's setup, which here runs create to the end. It then checks the splash views in the
 * decor view, the order of SDKWrapper's lifecycle log, deep links, keyboard and device facts,
 * rotation, and the splash sizes that calculateImageMargin computes. Scripts are awaited through
 * the Js rule by their opening text, and the matching line is compared in full.
 */
package com.quanebex.test.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cocos.service.SDKWrapper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.Js;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Records the scripts that reach JavaScript; js.await hands back the line matching the text
     * given.
     */
    @Rule
    public final Js js = new Js();

    /**
     * The splash is added to the window's decor view, so tests find it and measure sizes there.
     */
    private static ViewGroup decor(AppActivity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void startShowsTheSplashAndHandsEveryLifecycleCallToSdkWrapper() {
        // setup runs create, start, postCreate, resume and visible, and create completes here,
        // unlike in the jy variant.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertSame(activity, SDKWrapper.shared().getActivity());
        // The splash is the decor view's last child: a FrameLayout of two views, whose first is an
        // ImageView with a drawable.
        ViewGroup splash = (ViewGroup) decor(activity).getChildAt(decor(activity).getChildCount() - 1);
        assertTrue(splash instanceof FrameLayout);
        assertEquals(2, splash.getChildCount());
        assertTrue(splash.getChildAt(0) instanceof ImageView);
        assertNotNull(((ImageView) splash.getChildAt(0)).getDrawable());
        // both R classes name the same resources, and the drawables decode
        assertEquals(R.drawable.splash, com.jy.mybetzcasino.R.drawable.splash);
        // splash1 from the other variant's R decodes into a bitmap under this activity's
        // resources.
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), com.jy.mybetzcasino.R.drawable.splash1));

        // This extra round of save, pause, stop, restart and resume appears in the log in the
        // order called. So do onLowMemory and onBackPressed, called straight on the activity, all
        // before the final pause, stop and destroy.
        controller.saveInstanceState(new android.os.Bundle()).pause().stop().restart().resume();
        activity.onLowMemory();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        List<String> calls = ShadowLog.getLogsForTag("SDKWrapper").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("init", "onStart", "onResume", "onSaveInstanceState", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onLowMemory", "onBackPressed", "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void deepLinkReachesJsAtStartAndOnNewIntent() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybetzcasino://open?room=7"))).setup();
        // The JSON escapes each slash, and each backslash is then doubled for the single-quoted
        // JavaScript string, so //open reads \\/\\/open in the line.
        assertEquals("JSBridge.callByNative('java-schemeOpen', '{\"schemeSpecificPart\":\"\\\\/\\\\/open?room=7\",\"query\":\"room=7\"}')",
                js.await("JSBridge.callByNative('java-schemeOpen'"));

        // A link under another scheme sends no script: the count at the end is three, one each for
        // the open, O'Brien and room=9 links.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/?room=1")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mybetzcasino://lobby?name=O'Brien")));
        // A single quote in the query is escaped with a backslash, so it cannot end the JavaScript
        // string.
        assertEquals("JSBridge.callByNative('java-schemeOpen', '{\"schemeSpecificPart\":\"\\\\/\\\\/lobby?name=O\\'Brien\","
                + "\"query\":\"name=O\\'Brien\"}')", js.lines().get(js.lines().size() - 2));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mybetzcasino://lobby?room=9")));
        // getSchemeStr holds the last link as plain JSON, without the script's escaping.
        JSONObject last = new JSONObject(JsbBridge.getSchemeStr());
        assertEquals("//lobby?room=9", last.getString("schemeSpecificPart"));
        assertEquals("room=9", last.getString("query"));
        assertEquals(3, js.lines().stream().filter(l -> l.contains("java-schemeOpen")).count());
    }

    @Test
    public void keyboardInsetsReachJsAndHeightsAreAnswered() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Before any inset, the keyboard height is 0.
        assertEquals(0, JsbBridge.getKeyboardH());
        Js.showKeyboard(decor(activity), 300);
        assertEquals("JSBridge.callByNative('java-showKeyboard', '{\"keyboardHeight\":300}')",
                js.await("JSBridge.callByNative('java-showKeyboard'"));
        assertEquals(300, JsbBridge.getKeyboardH());
        assertEquals(decor(activity).getHeight(), JsbBridge.getViewH());
        // JsbBridge.getViewH agrees with the activity's own getViewH.
        assertEquals(activity.getViewH(), JsbBridge.getViewH());
    }

    @Test
    public void deviceFactsAreAnswered() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The ANDROID_ID put in Settings.Secure is what getAndrid answers.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals("a1b2c3", JsbBridge.getAndrid());
        assertEquals(Surface.ROTATION_90, JsbBridge.getDeviceAngle());
        JSONObject info = new JSONObject(JsbBridge.getDeviceInfo());
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        // The device info JSON carries the model and the SDK level, 35 here.
        assertEquals(35, info.getInt("sdkVer"));
    }

    @Test
    public void rotationSendsIsLand() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals("JSBridge.callByNative('java-rotationApp', '{\"isLand\":true}')",
                js.await("JSBridge.callByNative('java-rotationApp'"));
    }

    @Test
    public void splashIsLaidOutByCalculateImageMarginAndClosed() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup decor = decor(activity);
        int w = decor.getWidth();
        int h = decor.getHeight();
        // The defaults cover two images: 240 by 240 with both ratios 0.63 and offset 3, and 320 by
        // 80 with 0.68 and offset -8. Each is reduced by ratio to "width;height", and the two are
        // joined with "|".
        String defaults = ratio(AppActivity.calculateImageMargin(w, h, 240, 240, 0.63, 0.63, 3))
                + "|" + ratio(AppActivity.calculateImageMargin(w, h, 320, 80, 0.68, 0.68, -8));
        assertEquals(defaults, JsbBridge.getSplashRatio());

        // The given ratios and offsetY set the first image. The second takes each ratio plus 0.05,
        // giving 0.25 and 0.45, and keeps its offset of -8.
        JsbBridge.showSplash("{\"min_width_ratio\":0.2,\"max_width_ratio\":0.4,\"offsetY\":1}");
        // Idles the main looper before the ratios are read, so any work showSplash queued there
        // has run.
        ShadowLooper.idleMainLooper();
        assertEquals(ratio(AppActivity.calculateImageMargin(w, h, 240, 240, 0.2, 0.4, 1))
                + "|" + ratio(AppActivity.calculateImageMargin(w, h, 320, 80, 0.25, 0.45, -8)), JsbBridge.getSplashRatio());
        int withSplash = decor.getChildCount();

        JsbBridge.closeSplash();
        // closeSplash removes exactly one child from the decor view.
        assertEquals(withSplash - 1, decor.getChildCount());
    }

    /**
     * Keeps the first two values, the drawn width and height, joined as "width;height".
     */
    private static String ratio(double[] values) {
        return values[0] + ";" + values[1];
    }

    @Test
    public void calculateImageMarginKeepsTheWidthRatioBetweenMinAndMax() {
        // 100 of 1000 wide is a ratio of 0.1: raised to the minimum 0.5, so drawn 500 wide (times 1.0048)
        double[] narrow = AppActivity.calculateImageMargin(1000, 2000, 100, 50, 0.5, 0.8, 0);
        // The height keeps the 2:1 shape at 251.2, and the left margin is (1000 - 502.4) / 2 =
        // 248.8. The top (2000 - 251.2) / 2 = 874.4 is scaled by 1.0098, and the scale is 0.5 *
        // 1000 / 100 * 1.0048 = 5.024.
        assertArrayEquals(new double[]{502.4, 251.2, 248.8, 874.4 * 1.0098, 5.024}, narrow, 1e-6);
        // 900 of 1000 wide is lowered to the maximum 0.8; offsetY lifts the top by offsetY tenths of the space above
        double[] wide = AppActivity.calculateImageMargin(1000, 2000, 900, 900, 0.5, 0.8, 2);
        // With 803.84 drawn high, 598.08 lies above. Its tenth, taken as a float and cast to int,
        // is 59, so offsetY 2 takes off 118.
        double top = (2000 - 803.84) / 2;
        assertArrayEquals(new double[]{803.84, 803.84, 98.08, (top - 2 * (int) (top * 0.1f)) * 1.0098, 0.8 * 1000 / 900 * 1.0048},
                wide, 1e-6);
        // a ratio between the two is kept
        double[] kept = AppActivity.calculateImageMargin(1000, 1000, 600, 300, 0.5, 0.8, 0);
        // 0.6 lies between 0.5 and 0.8, so the width stays 600 before the 1.0048 factor.
        assertEquals(600 * 1.0048, kept[0], 1e-6);
    }
}
