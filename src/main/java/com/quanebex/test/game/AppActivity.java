/*
 * Hosts the Cocos game activity and routes platform events to the script side through JsbBridge:
 * deep links with the app's own scheme, keyboard heights and orientation changes. onCreate sets up
 * SDKWrapper, Google and Facebook login and JsbBridge, and forwards lifecycle callbacks to
 * SDKWrapper. A splash overlay of two images is built on the UI thread from the static splashView
 * and isLand. calculateImageMargin sizes the images after layout, rotation rebuilds the overlay
 * and closeSplash removes it. showSplash and closeSplash find the activity through SDKWrapper,
 * which onCreate initialises before the first showSplash. KeyboardHeightObserver wraps an inset
 * listener that is installed by start and removed by stop.
 */
package com.quanebex.test.game;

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
import com.adjust.sdk.LogLevel;
import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jy.mybetzcasino.FacebookLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity {
    private KeyboardHeightObserver keyboardObserver;
    private View decorView;

    /**
     * Set in onCreate, so getInstance returns null until the first activity is created and points
     * at the most recently created one afterwards.
     */
    private static AppActivity instance;
    /**
     * The splash overlay currently attached to the decor view, or null; showSplash refuses to
     * build a second one while it is set, and closeSplash clears it.
     */
    private static View splashView;
    /**
     * Read by showSplash for its default width ratios; updated in onCreate and
     * onConfigurationChanged, and left unchanged when the orientation is neither landscape nor
     * portrait.
     */
    private static boolean isLand = false;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.shared().init(this);

        GoogleLoginManager.init(this);
        FacebookLoginManager.init(this);
        JsbBridge.init(this);
        instance = this;
        decorView = getWindow().getDecorView();
        // Reports the IME height only while it is above 0, so a closing keyboard sends nothing;
        // the insets are returned unchanged so normal dispatch continues.
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            int bottomInset = getKeyboardHeight();
            if (bottomInset > 0) {
                JsbBridge.showKeyboard(bottomInset);
            }
            return insets;
        });

        // isLand must be set before showSplash, whose default ratios depend on it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }
        // An empty string selects the built-in layout, and false lets the splash be built even
        // though none exists yet.
        showSplash("",false);

        // The launch intent may already carry a deep link; later links arrive through onNewIntent.
        handleDeepLink(getIntent());

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        boolean previousCrash = crashlytics.didCrashOnPreviousExecution();
        Log.e("CrashTest", "previousCrash=" + previousCrash);

        // Asynchronous; the listener only logs whether crash reports are waiting to be sent.
        crashlytics.checkForUnsentReports().addOnCompleteListener(task -> {
            Log.e("CrashTest", "check complete success=" + task.isSuccessful());
            // 这里的boolean值代表的是是否有出现搜索崩溃日志，并且是否发送
            if (task.isSuccessful()) {
                Log.e("CrashTest", "hasUnsent=" + task.getResult());
            }
        });
    }

    /**
     * Filled by the splash layout pass with each image's scaled width;height, for example
     * 683.66592;341.83296 in the calculateImageMargin example, and null until a splash has been
     * laid out.
     */
    public static String img1Ratio;
    public static String img2Ratio;

    /**
     * Builds a production Adjust config with verbose logging and session callbacks that only log,
     * then starts the SDK with it.
     */
    public void initAdjust(String adjustKey) {
        adjustKey = "".equals(adjustKey) ? "YOUR_ADJUST_APP_TOKEN" : adjustKey;
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, adjustKey, environment);
        // 设置日志级别为 VERBOSE，打印所有日志（便于调试）
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnSessionTrackingSucceededListener((response) -> {
            Log.d("Adjust", "首次 Session 发送成功" + response.adid);
        });
        config.setOnSessionTrackingFailedListener((response) -> {
            Log.e("Adjust", "首次 Session 发送失败");
            Log.e("Adjust", "Session tracking failed");
            Log.e("Adjust", "Message: " + response.message);
            Log.e("Adjust", "Timestamp: " + response.timestamp);
            Log.e("Adjust", "Will retry: " + response.willRetry);
            Log.e("Adjust", "Adid: " + response.adid);
        });
        Adjust.initSdk(config);
    }

    private void handleDeepLink(Intent intent) {
        if (intent == null || intent.getData() == null)
            return;

        Uri uri = intent.getData();
        if (!"mybetzcasino".equals(uri.getScheme()))
            return;

        String schemeSpecificPart = uri.getSchemeSpecificPart(); // 路径
        String query = uri.getQuery(); // 参数

        Log.d("DeepLink", "打开链接 = " + schemeSpecificPart + "__" + query);
        JsbBridge.schemeOpen(schemeSpecificPart, query);
    }

    /**
     * Returns the bottom IME inset from the decor view's root insets, or 0 when the keyboard is
     * hidden or the view has no root insets yet.
     */
    public int getKeyboardHeight() {
        // 1. 获取可见区域（屏幕高度 - 键盘高度）
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect); // 可见区域的Rect

        int keyboardHeight = 0;
        // 2. 获取键盘高度
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        if (insets != null) {
            Insets keyboard = insets.getInsets(WindowInsetsCompat.Type.ime());
            keyboardHeight = keyboard.bottom;
        }
        return keyboardHeight;
    }

    /**
     * Decor view height in pixels, which is 0 before the first layout.
     */
    public int getViewH() {
        return decorView.getHeight();
    }

    // 显示闪屏
    public static void showSplash(String obj,boolean isRotate) {
        // During a rotation, only a splash that is already showing is rebuilt; otherwise the call
        // does nothing.
        if(isRotate && splashView == null){
            return;
        }
        // The removal and the build below both go through runOnUiThread in this order, so the old
        // overlay is gone before the new one is checked and created.
        closeSplash(false);
        Activity activity = SDKWrapper.shared().getActivity();
        activity.runOnUiThread(() -> {
            // Keeps builds queued back to back from stacking two overlays.
            if (splashView != null)
                return;
            // Defaults for an empty obj: portrait gives min and max width ratio 0.63 with offsetY
            // 3, and landscape gives 0.33 with offsetY 3. A non-empty obj must be valid JSON, or
            // the UI thread throws.
            double wUp = isLand ? 0:0.30;
            double wDown = isLand ? 0:0.3;
            int yo = 3;
            JSONObject json;
            if("".equals(obj)){
                try {
                    json = new JSONObject()
                            .put("min_width_ratio", 0.33+wDown)
                            .put("max_width_ratio", 0.33+wUp)
                            .put("offsetY", yo);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }else{
                try {
                    json = new JSONObject(obj);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // inJustDecodeBounds fills outWidth and outHeight for both drawables without
            // allocating bitmaps; the layout pass uses these as the image sizes.
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;

            BitmapFactory.Options bitmapOptions2 = new BitmapFactory.Options();
            bitmapOptions2.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(activity.getResources(), R.drawable.splash, bitmapOptions);
            BitmapFactory.decodeResource(activity.getResources(), R.drawable.splash1, bitmapOptions2);
            FrameLayout layout = new FrameLayout(activity);
            int color = Color.parseColor("#111111");
            layout.setBackgroundColor(color);
            ImageView imageView1 = new ImageView(activity);
            imageView1.setImageResource(R.drawable.splash);
            imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageView imageView2 = new ImageView(activity);
            imageView2.setImageResource(R.drawable.splash1);
            imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The overlay is added to the decor view itself, on top of the game's content, and
            // fills the window.
            ViewGroup contentRoot = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentRoot.addView(layout, layoutParams);
            splashView = layout;

            // Posted so it runs after the overlay has been measured; before that, getWidth and
            // getHeight would return 0.
            layout.post(() -> {
                int screenWidth = layout.getWidth();
                int screenHeight = layout.getHeight();

                int imgW1 = bitmapOptions.outWidth;
                int imgH1 = bitmapOptions.outHeight;
                int imgW2 = bitmapOptions2.outWidth;
                int imgH2 = bitmapOptions2.outHeight;

                // Keys missing from a supplied JSON fall back to 0.7, 0.9 and 0.
                double minRate = json.optDouble("min_width_ratio", 0.7);
                double maxRate = json.optDouble("max_width_ratio", 0.9);
                int offsetY = json.optInt("offsetY", 0);
                // The second image's offset is -8 in portrait and -7 in landscape, which places it
                // below centre.
                int offsetY2 = (isLand ? 1: 0)-8;

                double[] values = calculateImageMargin(screenWidth, screenHeight, imgW1, imgH1, minRate, maxRate, offsetY);
                // The second image gets 5 more hundredths of the screen width than the first at
                // both bounds.
                double[] values2 = calculateImageMargin(screenWidth, screenHeight, imgW2, imgH2, minRate + 0.05, maxRate + 0.05, offsetY2);

                Log.d("测试---：", screenWidth + "|" + screenHeight);
                img1Ratio = values[0] + ";" + values[1];
                img2Ratio = values2[0] + ";" + values2[1];

                Log.d("测试---h1：", values[3] + "");
                Log.d("测试---h2：", values2[3] + "");

                // Sizes and margins are truncated to whole pixels, and each image is placed by its
                // left and top margins inside the FrameLayout.
                FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams((int) values[0], (int) values[1]);
                FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams((int) values2[0], (int) values2[1]);
                param1.leftMargin = (int) values[2];
                param1.topMargin = (int) values[3];
                param2.leftMargin = (int) values2[2];
                param2.topMargin = (int) values2[3];

                imageView1.setLayoutParams(param1);
                imageView2.setLayoutParams(param2);

                layout.addView(imageView1);
                layout.addView(imageView2);
            });

        });
    }

    /**
     * Width fraction imgW/screenW is clamped to [minRate, maxRate] and enlarged 0.48%; the image
     * is centred horizontally and moved by offsetY tenths of the centred top gap, returning
     * {width, height, left, top, scale}. Example: 1080x1920 screen, 540x270 image, rates 0.63,
     * offsetY 3: 0.5 clamps to 0.63, scale 1.266048, size 683.67x341.83, left 198.17, centred top
     * 789.08, step 78, top (789.08-234)*1.0098 = 560.52.
     */
    public static double[] calculateImageMargin(int screenW, int screenH, int imgW, int imgH, double minRate,
            double maxRate, int offsetY) {
        double actualWidth = Math.max(Math.min(imgW * 1.0 / screenW, maxRate), minRate);

        double ratio = actualWidth * screenW / imgW;
        ratio = ratio * 1.0048;
        double newImgW = imgW * ratio;
        double newImgH = imgH * ratio;

        double left = (screenW - newImgW) / 2;
        double centerTop = (screenH - newImgH) / 2;
        // Truncated to whole pixels, so each offsetY unit moves the image the same integer
        // distance; a positive offsetY moves it up and a negative one moves it down.
        int offsetStep = (int) (centerTop * 0.1f);
        // The result is scaled by 1.0098, so when the image fits the screen even offsetY 0 sits
        // slightly below exact centre.
        double top = (centerTop - (offsetY * offsetStep)) * (1.0048 + 0.005);
        return new double[]{ newImgW, newImgH, left, top, ratio };
    }

    /**
     * Removal runs on the UI thread, and clearing splashView lets the next showSplash build again.
     */
    public static void closeSplash(boolean isShowSplash) {

        Activity activity = SDKWrapper.shared().getActivity();
        activity.runOnUiThread(() -> {
            if (splashView != null) {
                ViewGroup parent = (ViewGroup) splashView.getParent();
                if (parent != null) {
                    parent.removeView(splashView);
                }
                splashView = null;
            }
        });
    }

    // 是否横屏
    public static void rotateView(boolean isRotate) {
        // Passes the new orientation to the script side.
        JsbBridge.rotateView(isRotate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        if (keyboardObserver != null)
            keyboardObserver.start();
    }

    @Override
    protected void onPause() {
        if (keyboardObserver != null)
            keyboardObserver.stop();
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the task's root instance tears down SDKWrapper; other instances that finish leave
        // it running.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to all three handlers; GoogleLoginManager ignores request codes
        // other than its own.
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        GoogleLoginManager.onActivityResult(requestCode, resultCode, data);
        FacebookLoginManager.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(intent);
        // 处理 Deep Link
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
        // Recomputes isLand and notifies JsbBridge, then rebuilds the splash, if one is showing,
        // so its sizes match the new screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }
        rotateView(isLand);
        showSplash("",true);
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

    /**
     * Receives visible, the raw IME bottom inset, and bottomGap, the part of that inset above the
     * navigation bar.
     */
    public interface KeyboardHeightListener {
        // visible：键盘是否显示
        // height：键盘高度（像素）
        void onKeyboardChanged(boolean visible, int height, int bottomGap);
    }

    /**
     * 键盘高度观察者：监听键盘显示/隐藏和高度变化
     */
    public static final class KeyboardHeightObserver {
        private final View rootView;
        private final KeyboardHeightListener listener;
        /**
         * True between start and stop; requestInsets checks it too, so a request posted before
         * stop does nothing once it runs.
         */
        private boolean started;

        public KeyboardHeightObserver(View rootView, KeyboardHeightListener listener) {
            this.rootView = rootView;
            this.listener = listener;
            // Requests a fresh inset dispatch so the listener reports the current keyboard state
            // right after start.
            requestInsets = () -> {
                if (started) {
                    ViewCompat.requestApplyInsets(this.rootView);
                }
            };
        }

        // App进入前台时启动监听
        public void start() {
            // Repeated starts are ignored, so the listener is installed only once.
            if (started)
                return;
            started = true;
            // Setting this replaces any other inset listener on rootView.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
                boolean ime = insets.isVisible(WindowInsetsCompat.Type.ime());
                Insets imeIns = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets navIns = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                
                int rawKeyboard = ime ? imeIns.bottom : 0;
                // Example: an IME bottom of 900 with a 126-pixel navigation bar gives raw 900 and
                // visible 774; a hidden keyboard gives 0 for both.
                int visibleKeyboard = ime ? Math.max(0, imeIns.bottom - navIns.bottom) : 0;
                listener.onKeyboardChanged(ime, rawKeyboard, visibleKeyboard);
                return insets;
            });

            // Insets can be requested only while the view is attached; otherwise the request is
            // posted and runs once the view is attached.
            if (ViewCompat.isAttachedToWindow(rootView)) {
                requestInsets.run();
            } else {
                rootView.post(requestInsets);
            }
        }

        // App进入后台时停止监听
        public void stop() {
            if (!started)
                return;
            started = false;
            // Drops a posted request that is still pending before removing the listener.
            rootView.removeCallbacks(requestInsets);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
        }

        // 主动请求键盘信息
        private final Runnable requestInsets;
    }
}
