/*
 * Runs the Cocos game activity and connects it to the native layer. onCreate initializes
 * SDKWrapper, both login managers and JsbBridge, then reads the orientation and shows a splash
 * overlay. It also passes any launch deep link to JsbBridge. The lifecycle callbacks below forward
 * to SDKWrapper. The static isLand, updated on creation and on each configuration change, decides
 * the splash geometry. showSplash and closeSplash share the static splashView, and both run on the
 * UI thread of the activity that SDKWrapper holds, so SDKWrapper must be initialized before either
 * is called.
 */
package com.jy.mybetzcasino;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quanebex.test.game.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity {

    /**
     * Non-null while an overlay is attached to the decor view. Only the UI-thread parts of
     * showSplash and closeSplash read or write it, which keeps the checks and the updates in
     * order.
     */
    private static View splashView;

    /**
     * Stays null until onCreate has finished the SDK and bridge init calls, so code called from
     * inside those calls cannot reach the activity through getInstance.
     */
    private static AppActivity instance;
    /**
     * Starts false and keeps its previous value when the configuration reports an orientation
     * other than landscape or portrait.
     */
    private static boolean isLand = false;
    /**
     * Set in onCreate. getKeyboardHeight and getViewH dereference it, so they must not be called
     * before onCreate.
     */
    private View decorView;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showSplash below, because showSplash and closeSplash get their activity
        // from SDKWrapper.
        SDKWrapper.shared().init(this);

        GoogleLoginManager.init(this);
        FacebookLoginManager.init(this);

        // The bridge is initialized before the insets listener and handleDeepLink, both of which
        // call into it.
        JsbBridge.init(this);

        instance = this;

        decorView = getWindow().getDecorView();

        // Fires on every insets dispatch. Only a positive IME height is sent to JsbBridge, so the
        // keyboard closing (height 0) is never reported here.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            int keyboardHeight = getKeyboardHeight();
            if (keyboardHeight > 0) {
                JsbBridge.showKeyboard(keyboardHeight);
            }
            return insets;
        });

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }

        // An empty param selects the built-in default layout values. isResize false lets the
        // splash be created even though none exists yet.
        showSplash("", false);
        // Abrir app
        handleDeepLink(getIntent());

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        boolean previousCrash = crashlytics.didCrashOnPreviousExecution();
        Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + previousCrash);

        // The check runs asynchronously. The listener logs whether it succeeded, and the result
        // only on success.
        crashlytics.checkForUnsentReports()
                .addOnCompleteListener(task -> {
                    Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + task.isSuccessful());
                    if (task.isSuccessful()) {
                        Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + task.getResult());
                    }
                });
    }

    /**
     * Configures and starts the Adjust SDK. An empty token falls back to a built-in token. A null
     * token is passed through unchanged, because "".equals(null) is false.
     */
    public void initAdjust(String token) {

        String appToken =  "".equals(token) ? StringFog.decrypt(new byte[]{}, new byte[]{}) : token;
        String environment = StringFog.decrypt(new byte[]{}, new byte[]{});
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) +sessionSuccessResponseData.adid);
            }
        });

        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));

                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + sessionFailureResponseData.message);
                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + sessionFailureResponseData.timestamp);
                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + sessionFailureResponseData.willRetry);
                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}) ,StringFog.decrypt(new byte[]{}, new byte[]{}) +sessionFailureResponseData.adid);
            }
        });

        // Called last so that both tracking listeners are already set on the config it receives.
        Adjust.initSdk(config);


    }

    /**
     * Ignores a null intent, an intent without data, or a URI whose scheme differs from the
     * expected one. Otherwise it forwards the decoded scheme-specific part and query to JsbBridge.
     * For a hierarchical URI the scheme-specific part already contains the authority, the path and
     * the query.
     */
    private void handleDeepLink(Intent intent) {
        if (intent != null && null != intent.getData()) {
            Uri uri = intent.getData();

            if(!StringFog.decrypt(new byte[]{}, new byte[]{}).equals(uri.getScheme())) {
                return;
            }
            String schemeSpecificPart = uri.getSchemeSpecificPart();
            String query = uri.getQuery();

            Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + schemeSpecificPart + StringFog.decrypt(new byte[]{}, new byte[]{}) + query);

            JsbBridge.schemeOpen(schemeSpecificPart, query);
        }
    }


    /**
     * onResume starts it and onPause stops it, but only when it is non-null.
     */
    private KeyboardHeightObserver keyboardObserver;

    /**
     * Installs a window-insets listener on rootView that reports IME visibility and height to the
     * listener. The started flag makes repeated start or stop calls no-ops.
     */
    public static final class KeyboardHeightObserver {

        public KeyboardHeightObserver(View rootView, KeyboardHeightListener listener) {
            this.rootView = rootView;
            this.listener = listener;
            // The started check makes a post that runs after stop do nothing.
            this.requestInsets = () -> {
                if (started) ViewCompat.requestApplyInsets(this.rootView);
            };
        }

        public void start() {
            if (started) return;
            started = true;

            // Replaces any listener already set on rootView, and stop later clears it to null.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());

                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                int imeVisibleHeight = visible ? ime.bottom : 0;
                // The navigation-bar inset is subtracted from the IME inset. For example, an IME
                // bottom of 900 and a nav bottom of 120 give a height of 900 and a keyboardHeight
                // of 780. Math.max keeps the result at 0 if the nav inset is larger.
                int keyboardHeight = visible ? Math.max(0, ime.bottom - nav.bottom) : 0;
                // The third value arrives in the listener's bottomGap parameter, and the raw IME
                // inset arrives in height.
                listener.onKeyboardChanged(visible, imeVisibleHeight, keyboardHeight);
                return insets;
            });

            // If the view is not attached, the request is posted so it runs once the view is
            // attached.
            if (ViewCompat.isAttachedToWindow(rootView)) requestInsets.run();
            else rootView.post(requestInsets);
        }

        public void stop() {
            if (!started) return;
            started = false;

            // Cancels a post still pending from start, then detaches the listener.
            rootView.removeCallbacks(requestInsets);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
        }

        private final View rootView;
        private final KeyboardHeightListener listener;
        private final Runnable requestInsets;
        private boolean started;
    }

    public interface KeyboardHeightListener {
        void onKeyboardChanged(boolean visible, int height, int bottomGap);
    }

    /**
     * Returns the IME bottom inset of the decor view in pixels. It returns 0 when no root insets
     * are available, for example before the view is attached. Unlike the observer, it does not
     * subtract the navigation bar.
     */
    public int getKeyboardHeight() {
        int keyboardHeight = 0;
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        if (insets != null) {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

            keyboardHeight = systemInsets.bottom;
        }
        return keyboardHeight;
    }

    public int getViewH() {
        return decorView.getHeight();
    }

    /**
     * The scaled width and height of each splash image, joined by a separator string. They are
     * written inside the posted layout runnable, so they stay null until a splash has been laid
     * out.
     */
    public static String img1Ratio;
    public static String img2Ratio;

    /**
     * With isResize true and no splash showing, nothing happens. This is how a rotation only
     * rebuilds an overlay that is already visible. Otherwise any current overlay is removed first.
     * Because closeSplash also goes through runOnUiThread, its removal runs before the build
     * below.
     */
    public static void showSplash(String param, boolean isResize) {
        if(isResize && splashView == null) {
            return;
        }

        closeSplash(false);

        Activity activity = SDKWrapper.shared().getActivity();



        activity.runOnUiThread(() -> {

            // Guards against two queued builds both adding an overlay.
            if(splashView != null) {
                return;
            }

            double extraH = 0;

            // In portrait the two default values are raised by 0.3, to 0.63. In landscape they
            // stay at 0.33.
            if (isLand) {
                extraH = 0;
            } else {
                extraH = 0.3;
            }

            JSONObject json;

            // An empty param uses defaults built here. A non-empty param must be valid JSON,
            // otherwise the RuntimeException is thrown on the UI thread.
            if("".equals(param)) {
                try {
                    int y = 3;
                    json = new JSONObject()
                            .put(StringFog.decrypt(new byte[]{}, new byte[]{}), 0.33 + extraH)
                            .put(StringFog.decrypt(new byte[]{}, new byte[]{}), 0.33 + extraH)
                            .put(StringFog.decrypt(new byte[]{}, new byte[]{}), y);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            else {
                try {
                    json = new JSONObject(param);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }


            // 加载本地图片资源
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, which fills outWidth and outHeight without allocating a
            // bitmap.
            options.inJustDecodeBounds = true;

            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.splash, options );

            BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.splash1, options1);


            // 创建 FrameLayout 作为容器
            FrameLayout layout = new FrameLayout(activity);
            // Color.parseColor throws IllegalArgumentException if the decoded string is not a
            // valid color.
            layout.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));

            // 创建 ImageView 展示第一张图片
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.splash);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // 创建 ImageView 展示第二张图片
            ImageView imageView1 = new ImageView(activity);
            imageView1.setImageResource(R.drawable.splash1);
            imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // 设置布局可见
            ViewGroup rootLayout = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay is added to the decor view at full size, so it covers the game surface.
            rootLayout.addView(layout, layoutParams);

            // Assigned before the posted runnable, so closeSplash can remove the overlay even
            // before its images are added.
            splashView = layout;

            // 添加布局渲染完成立马计算图片位置
            layout.post(() -> {

                // 获取当前容器尺寸
                int containerWidth = layout.getWidth();
                // Read inside the posted runnable, after the container has been added. Read
                // synchronously, these sizes would still be 0.
                int containerHeight = layout.getHeight();

                // 获取图片宽高
                int bm1w = options.outWidth;
                int bm1h = options.outHeight;

                int bm2w = options1.outWidth;
                int bm2h = options1.outHeight;

                // 获取配置文件

                double min = json.optDouble(StringFog.decrypt(new byte[]{}, new byte[]{}), 0.7);
                double max = json.optDouble(StringFog.decrypt(new byte[]{}, new byte[]{}), 0.9);
                int offset = json.optInt(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);


                // Gives -7 in landscape and -8 in portrait. A negative offset moves the second
                // image down by a multiple of a tenth of its centred top margin.
                int wzYoffset = (isLand ? 1 : 0) - 8;

                // 壁纸一
                double[] wz1 = calculateImageMargin(containerWidth, containerHeight, bm1w, bm1h, min, max, offset);

                // 壁纸二
                double[] wz2 = calculateImageMargin(containerWidth, containerHeight, bm2w, bm2h, min + 0.05, max + 0.05, wzYoffset);

                // Logs the container size that both image layouts were computed from.
                Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), containerWidth + StringFog.decrypt(new byte[]{}, new byte[]{}) + containerHeight);

                img1Ratio = wz1[0] + StringFog.decrypt(new byte[]{}, new byte[]{}) + wz1[1];
                img2Ratio = wz2[0] + StringFog.decrypt(new byte[]{}, new byte[]{}) + wz2[1];

                Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), wz1 [3]+"");
                Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), wz2 [3]+"");


                // ImageView的布局

                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) wz1[0], (int) wz1[1]);
                FrameLayout.LayoutParams imageParams1 = new FrameLayout.LayoutParams((int) wz2[0], (int) wz2[1]);

                // Indices 2 and 3 are the left and top margins. Index 4, the applied scale, is not
                // used here.
                imageParams.leftMargin = (int) wz1[2];
                imageParams.topMargin = (int) wz1[3];

                imageParams1.leftMargin = (int) wz2[2];
                imageParams1.topMargin = (int) wz2[3];

                imageView.setLayoutParams(imageParams);
                imageView1.setLayoutParams(imageParams1);

                // 将 ImageView 添加到容器中
                layout.addView(imageView);
                // Added after the first view, so the second image is drawn on top.
                layout.addView(imageView1);

            });
        });
    }


    // 计算壁纸大小和边距
    public static double[] calculateImageMargin(int cw, int ch, int iw, int ih, double min, double max, int offset) {

        // Sizes an image as the fraction clamp(iw/cw, min, max) of the container width, enlarged
        // by 1.0048, and centres it. The top is then shifted by offset times the integer part of a
        // tenth of the centred top, and scaled by 1.0098. Example: cw=1080, ch=1920, iw=900,
        // ih=600, min=0.7, max=0.9, offset=0. The scale is 0.8333, scaleX is 1.0, the size is
        // 904.32x602.88, left is 87.84, top is 658.56, and the returned top is about 665.01. With
        // offset -8 the top becomes 658.56+8*65 = 1178.56 before scaling.
        double scale = Math.min( iw / (double) cw, max );
        scale = Math.max( scale, min );

        double scaleX = (cw * scale) / iw;
        double scale_max = scaleX * 1.0048;


        double im1_nw = iw * scale_max;
        double im1_nh = ih * scale_max;
        double left = (cw - im1_nw) / 2;
        double top = (ch - im1_nh) / 2;
        double value = top * 0.1f;
        double newTop = top - (offset * (int) value);


        // Only the top value gets the extra 1.0098 factor. Left is returned as computed.
        return new double[] { im1_nw, im1_nh, left, newTop * (1.0048 + 0.005), scale_max };
    }


    public static void closeSplash(boolean isShowSplash) {

        // Relies on SDKWrapper already holding an activity.
        Activity activity = SDKWrapper.shared().getActivity();

        // Safe to call when no overlay exists. The view is detached from its current parent and
        // the reference is cleared.
        activity.runOnUiThread(() -> {
            if(splashView != null) {
                ViewGroup rootView = (ViewGroup) splashView.getParent();
                if (rootView != null) {
                    rootView.removeView(splashView);
                }
                splashView = null;
            }
        });


    }

    public static void rotateView(boolean isLand) {
        // Forwards the new orientation to the script side through JsbBridge.
        JsbBridge.rotateView(isLand);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();

        // Restarts keyboard observation each time the activity becomes visible again.
        if (keyboardObserver != null) {
            keyboardObserver.start();
        }
    }

    @Override
    protected void onPause() {
        // Observation stops before the superclass pauses, which also cancels any pending insets
        // request.
        if (keyboardObserver != null) {
            keyboardObserver.stop();
        }

        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDKWrapper is torn down only when this activity is the root of its task.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        GoogleLoginManager.onActivityResult(requestCode, resultCode, data);
        // GoogleLoginManager and the Facebook callback manager each get the result to handle their
        // own login flows.
        FacebookLoginManager.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);

        // Stored so that later getIntent calls return the newest intent, which is then handled the
        // same way as the launch intent.
        setIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

        // isLand is updated before rotateView and showSplash, which both depend on it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }

        AppActivity.rotateView(isLand);
        // isResize true rebuilds the splash for the new orientation only if one is currently
        // shown.
        AppActivity.showSplash("", true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

}
