/*
 * Bridges a Cocos game's JavaScript layer to Android features: file downloads and zip extraction,
 * clipboard, splash screens, social login results, photo saving, device data, deep-link schemes
 * and vibration. Calls come in as static methods, and results or events go back out through
 * callByJs, which evaluates JSBridge.callByNative('java-<name>', '<json>') in the script engine.
 * Long work such as downloading and unzipping runs on background threads, but every event sent to
 * JavaScript is wrapped in runOnGameThread first. Several methods reach the Android activity
 * through AppActivity.getInstance(), so they need it to exist before they run.
 */
package com.quanebex.test.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.util.Consumer;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAdidReadListener;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jy.mybetzcasino.FacebookLoginManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class JsbBridge {
    private static Activity activity;
    /**
     * Written only by schemeOpen on the game thread and read by getSchemeStr; both start empty, so
     * a read before any scheme arrives yields two empty strings.
     */
    public static String schemeSpecificPart = "", queryStr = "";

    public static void init(AppActivity act) {
        activity = act;
    }

    /**
     * The outer thread only starts downloadAsync, which opens its own thread, so it returns almost
     * at once. The final result always reaches JavaScript as one unZipEnd event, with message
     * "ok", "unzip failed" or "download failed", plus the original url.
     */
    public static void downloadAndUnzip(final String url, final String zipPath, final String targetDir) {
        // 在新线程中执行
        new Thread(() -> {
            try {
                // 下载，完成后解压
                System.out.println("开始下载");
                // On success this callback runs on the download thread, so unzipping stays off the
                // game thread; on failure downloadAsync posts it to the game thread instead.
                downloadAsync(url, zipPath,"downZip", (Boolean isSuccess) -> {
                    if (isSuccess) {
                        System.out.println("开始解压");
                        boolean unzipped = false;
                        try {
                            // An exception thrown while extracting leaves unzipped false, so it is
                            // reported as "unzip failed" rather than escaping the thread.
                            unzipped = unzip(zipPath, targetDir);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("解压完成");
                        finish(unzipped, unzipped ? "ok" : "unzip failed", url);
                        return;
                    }
                    System.out.println("下载失败");
                    finish(false, "download failed", url);
                });
            } catch (Exception e) {
                e.printStackTrace();
                finish(false, e.getMessage(), url);
            }
        }).start();
    }

    public static void download(String urlStr, String savePath, String eventName) {
        downloadAsync(urlStr, savePath, eventName, null);
    }

    /**
     * Streams urlStr into savePath on a thread named CocosDownloadThread and reports type-0 events
     * under eventName. With a null onComplete, failure is sent to JavaScript as an event with
     * success false. With a callback, failure goes only to the callback.
     */
    public static void downloadAsync(String urlStr, String savePath, String eventName, 
                                    Consumer<Boolean> onComplete) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                // Waits up to 10 s to connect and 30 s for each read; a timeout ends up in the
                // catch block like any other failure.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.connect();

                int responseCode = conn.getResponseCode();
                // Any status outside 200–299 is turned into a failure; a 404, for example, becomes
                // the message "java.io.IOException: HTTP error: 404".
                if (responseCode < 200 || responseCode >= 300) {
                    throw new IOException("HTTP error: " + responseCode);
                }

                // 获取文件总大小
                long total = conn.getContentLength();
                // getContentLength returns -1 when the server sends no length, so progress events
                // may carry total -1, while current counts the bytes actually written.
                long current = 0;

                File file = new File(savePath);
                // 确保目录存在
                File parent = file.getParentFile();
                // Missing parent folders are created first; an existing file at savePath is
                // overwritten by the stream below.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                try (InputStream input = new BufferedInputStream(conn.getInputStream());
                     OutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {

                    byte[] buffer = new byte[8192]; // 8KB 缓存
                    int len;
                    long lastNotifyTime = 0;

                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        current += len;

                        // 限制进度回调频率，每 100ms 最多回调一次
                        long now = System.currentTimeMillis();
                        // lastNotifyTime starts at 0, so the first chunk always reports. After
                        // that, chunks arriving 40 ms and 110 ms after a report produce only one
                        // more report, at 110 ms.
                        if (now - lastNotifyTime >= 100) {
                            lastNotifyTime = now;

                            // 通过 runOnGameThread 切换到游戏线程回调
                            // 拷贝当前进度供 lambda 使用
                            final long c = current;

                            // The lambda needs an effectively final copy, since current keeps
                            // changing while the runnable waits on the game thread.
                            runOnGameThread(() -> {
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("type", 0);
                                    // Despite the key name, percent carries bytes received so far,
                                    // not a fraction; JavaScript divides by total.
                                    jo.put("percent", c);
                                    jo.put("total", total);
                                    jo.put("url", urlStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callByJs(eventName, jo);
                            });
                        }
                    }
                    output.flush();
                }

                // 下载完成通知
                final long size = total < 0 ? current : total;
                // When the length was unknown, size falls back to bytes read. For example, total
                // -1 with 5000 bytes read sends percent 5000 and total 5000, so equal values mark
                // completion.
                runOnGameThread(() -> {
                    JSONObject jo2 = new JSONObject();
                    try {
                        jo2.put("type", 0);
                        jo2.put("percent", size); // 100%
                        jo2.put("total", size);
                        jo2.put("url", urlStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callByJs(eventName, jo2);
                });
                // 解压等后续工作留在下载线程，不阻塞游戏线程
                if (onComplete != null) onComplete.accept(true);

            } catch (Exception e) {
                e.printStackTrace();
                // Captured as a string before posting, because the runnable runs later on another
                // thread.
                String msg = e.toString();

                runOnGameThread(() -> {
                    // When a callback is present, no type-0 error event is sent; the caller
                    // reports the failure, as downloadAndUnzip does through finish.
                    if (onComplete != null) {
                        onComplete.accept(false);
                        return;
                    }
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("type", 0);
                        jo.put("success", false);
                        jo.put("msg", msg);
                        jo.put("url", urlStr);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    callByJs(eventName, jo);
                });
            } finally {
                // Runs on success and on failure, so the connection is released on both paths.
                if (conn != null) conn.disconnect();
            }
        }, "CocosDownloadThread").start();
    }

    /**
     * Extracts every entry of zipPath into targetDir and posts a type-1 unZip event after each
     * entry. Returns true once the loop ends; I/O errors are thrown to the caller.
     */
    private static boolean unzip(String zipPath, String targetDir) throws Exception {
        File targetFile = new File(targetDir);
        if (!targetFile.exists()) targetFile.mkdirs();

        try (ZipFile zipFile = new ZipFile(zipPath)) {
            // 统计条目总数（仅读取元数据）
            int totalFiles = zipFile.size(); 
            // totalFiles comes from the entry count, so directories and skipped entries are
            // included in it.
            int currentFile = 0;
            
            // 遍历执行解压
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Canonical form resolves ".." and symbolic links, so it can be compared directly with
            // each entry's canonical path.
            String targetPath = targetFile.getCanonicalPath();
            
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                
                // 安全检查：防止 Zip Slip 漏洞，确保解压路径在目标目录内
                String entryName = entry.getName().replace("\\", "/");
                // Backslash separators are turned into forward slashes, so an entry written as
                // "a\b.png" is placed inside folder a rather than as one odd file name.
                File entryFile = new File(targetDir, entryName);
                String entryPath = entryFile.getCanonicalPath();
                // Entries that resolve outside targetDir, such as "../x", are skipped. Appending
                // the separator stops a sibling like "dataX" from matching a target named "data".
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    continue; // 跳过非法文件
                }

                // Directory entries are created here; parents of files are also made below,
                // because archives need not list their folders.
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    File parent = entryFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }

                    try (InputStream is = zipFile.getInputStream(entry);
                         FileOutputStream fos = new FileOutputStream(entryFile);
                         BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                        
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                    }
                }

                // 每处理一个条目，立即回调一次进度
                currentFile++;
                // Skipped entries never reach this counter, so the last reported percent can be
                // below totalFiles.
                final int c = currentFile;
                
                // Unlike downloads there is no throttle, so a zip with 500 entries queues 500
                // game-thread events.
                runOnGameThread(() -> {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("type", 1);
                        jo.put("percent", c);
                        jo.put("total", totalFiles);
                        jo.put("zipUrl", zipPath);
                        jo.put("fileUrl", entryName);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    callByJs("unZip", jo); 
                });
            }
            
            // try-with-resources 会关闭 ZipFile
            return true;
        }
    }

    /**
     * Sends the single closing unZipEnd event; its fields differ from the per-entry unZip events.
     */
    private static void finish(boolean success, String msg, String url) {
        runOnGameThread(() -> {
            JSONObject jo = new JSONObject();
            try {
                jo.put("success", success);
                jo.put("msg", msg);
                jo.put("url", url);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs("unZipEnd", jo);
        });
    }

    /**
     * Forwards the keyboard height to JavaScript as a showKeyboard event on the game thread.
     */
    public static void showKeyboard(int height) {

        runOnGameThread(() -> {
            JSONObject jo = new JSONObject();
            try {
                jo.put("keyboardHeight", height);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs("showKeyboard", jo);
        });
    }

    /**
     * Returns the device's Settings.Secure ANDROID_ID string from the activity's content resolver.
     */
    public static String getAndrid() {
        // 获取设备androidId
        return Settings.Secure.getString(
                AppActivity.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Records the token as a Crashlytics custom key "token" before handing it to the activity, so
     * later crash reports carry it.
     */
    public static void initAdjust(String token) {
        Log.d("test","初始化adjust"+token);
        FirebaseCrashlytics.getInstance().setCustomKey("token", token);
        AppActivity.getInstance().initAdjust(token);
    }

    public static int getKeyboardH() {
        return AppActivity.getInstance().getKeyboardHeight();
    }

    /**
     * Height in pixels of the window's root view; it reads 0 before the first layout pass.
     */
    public static int getViewH() {
        return AppActivity.getInstance().getWindow().getDecorView().getHeight();
    }

    public static void GoogleLogin() {
        GoogleLoginManager.login();
    }

    public static void FacebookLogin() {

        FacebookLoginManager.login();
    }


    /**
     * Both login callbacks share the externalLoginCall event and differ only in the platform tag.
     * Under org.json, putting a null token or msg removes that key instead of writing null.
     */
    public static void GoogleLoginCall(String token, String clientId, Boolean state, String msg) {
        runOnGameThread(() -> {
            JSONObject jo = new JSONObject();
            try {
                jo.put("token", token);
                jo.put("clientId", clientId);//google登陆后参数
                jo.put("platform", "Google");
                jo.put("isSucceed", state);
                jo.put("msg", msg);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs("externalLoginCall", jo);
        });
    }

    /**
     * Same payload as GoogleLoginCall, but tagged with platform "FaceBook" in this exact spelling.
     */
    public static void FaceBookLoginCall(String token, String clientId, Boolean state, String msg) {
        runOnGameThread(() -> {
            JSONObject jo = new JSONObject();
            try {
                jo.put("token", token);
                jo.put("clientId", clientId);//facebook登陆后参数
                jo.put("platform", "FaceBook");
                jo.put("isSucceed", state);
                jo.put("msg", msg);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs("externalLoginCall", jo);
        });
    }


    /**
     * Posted to the game thread; startActivity throws ActivityNotFoundException if no app on the
     * device can handle the URL.
     */
    public static void toBrowserUrl(String url) {
        runOnGameThread(() -> {
            // 使用ACTION_VIEW intent打开浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url)); // 设置要打开的url
            AppActivity.getInstance().startActivity(intent);
        });


    }


    /**
     * The string is logged by length and passed through unchanged, with false as the second
     * argument.
     */
    public static void showSplash(String jsonStr) {
        Log.d("传入字符：", jsonStr.length() + "");
        AppActivity.showSplash(jsonStr.length() != 0 ? jsonStr : "", false);
    }

    public static void closeSplash() {
        AppActivity.closeSplash(true);
    }

    /**
     * Joins the two ratios with "|", for example "1.5|0.75"; JavaScript splits on that character.
     */
    public static String getSplashRatio() {
        Log.d("测试---img1Ratio：", AppActivity.img1Ratio + "|" + AppActivity.img2Ratio);
        return AppActivity.img1Ratio + "|" + AppActivity.img2Ratio;
    }

    /**
     * Replaces the current system clipboard content with plain text labelled "text".
     */
    public static void copyText(String str) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) AppActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // 把文本添加到剪贴板中
        ClipData clip = ClipData.newPlainText("text", str);
        // 将新数据放到系统剪切板
        clipboard.setPrimaryClip(clip);
    }


    /**
     * Returns "" when there is no clip, no items, or the first item holds no text, such as a
     * URI-only clip; only item 0 is read.
     */
    public static String getClipboardText() {
        //获取粘贴板管理器
        ClipboardManager clipboard = (ClipboardManager) AppActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                CharSequence text = item.getText();
                Log.d("打印结果：",text!=null ? text.toString() : "");
                return text!=null ? text.toString() : "";
            }
        }
        return "";
    }


    /**
     * Returns false both when the path does not exist and when delete fails, which includes a
     * non-empty directory.
     */
    public static boolean clearZip(String url) {
        File file = new File(url);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }


    /**
     * Forwards the orientation flag to JavaScript as a rotationApp event.
     */
    public static void rotateView(Boolean isLand) {
        Log.e("rotateView", "旋转触发"+isLand);
        runOnGameThread(() -> {
            JSONObject jo = new JSONObject();
            try {
                jo.put("isLand", isLand);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs("rotationApp", jo);
        });
    }



    /**
     * Copies a PNG into the shared Pictures collection so gallery apps can see it. Failures are
     * logged and never thrown, and the caller gets no result.
     */
    public static void refreshPhoto(String pngPath, String pngName) {
        Context context = AppActivity.getInstance();
        File src = new File(pngPath);
        if (!src.exists()) { 
            Log.e("RefreshPhoto", "源文件不存在: " + pngPath); 
            return; 
        }

        // 确保 pngName 包含 .png 后缀
        if (!pngName.toLowerCase().endsWith(".png")) {
            // The check ignores case: "shot" becomes "shot.png", while "A.PNG" is kept as it is.
            pngName = pngName + ".png";
        }

        try {
            // Before Android 10 the file is written straight into public storage; from Android 10
            // on, it goes through MediaStore.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 9 及以下：直接复制到 Pictures 目录
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!pictures.exists() && !pictures.mkdirs()) {
                    Log.e("RefreshPhoto", "创建 Pictures 目录失败");
                    return;
                }
                File dst = new File(pictures, pngName);
                boolean copyres = copyFile(src, dst);
                Log.i("RefreshPhoto", "copyres: "+copyres+" targetFile: "+dst.getAbsolutePath());
                if (!copyres)return;
                // 通知媒体库刷新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast makes the new file appear in the media index without waiting
                // for a rescan.
                mediaScanIntent.setData(Uri.fromFile(dst));
                context.sendBroadcast(mediaScanIntent);
                Log.i("RefreshPhoto", "保存成功: " + dst.getAbsolutePath());
            } else {
                // Android 10+：使用 MediaStore API
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, pngName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // A pending item stays hidden from other apps while bytes are written; it is
                // cleared after the copy.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                Uri uri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    Log.e("RefreshPhoto", "MediaStore insert 失败");
                    return;
                }
                try (InputStream in = new FileInputStream(src);
                     OutputStream out = resolver.openOutputStream(uri)) {
                    // Thrown inside try-with-resources, so the input stream is still closed and
                    // the outer catch logs it.
                    if (out == null) throw new Exception("openOutputStream 返回 null");
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
                    out.flush();
                }
                values.clear();
                // Clearing IS_PENDING is what publishes the finished image to the gallery.
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                Log.i("RefreshPhoto", "保存成功: " + uri);
            }
        } catch (Exception e) {
            Log.e("RefreshPhoto", "保存失败", e);
        }
    }

    /**
     * 保存byte[]数据到文件
     * @param data 文件数据
     * @param filePath 完整文件路径（如 /sdcard/.../file.zip）
     * @return true=成功 false=失败
     */
    public static boolean saveFile(byte[] data, String filePath) {
        // Empty or null data returns false before the file system is touched, so no zero-length
        // file is ever created.
        if (data == null || data.length == 0) {
            Log.e("SaveFile", "data为空");
            return false;
        }

        try {
            // 创建文件对象
            File file = new File(filePath);

            // 确保父目录存在
            File parentDir = file.getParentFile();
            // A failed mkdirs only causes an early false when the folder is truly missing; an
            // existing parent passes straight through.
            if (parentDir != null && !parentDir.exists()) {
                boolean created = parentDir.mkdirs();
                if (!created) {
                    Log.e("SaveFile", "创建目录失败: " + parentDir.getAbsolutePath());
                    return false;
                }
            }

            // 写文件
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // FileOutputStream truncates any existing file, so this replaces its content
                // rather than appending.
                fos.write(data);
                fos.flush();
            }

            Log.i("SaveFile", "保存成功: " + file.getAbsolutePath() + ", size=" + data.length);
            return true;
        } catch (Exception e) {
            Log.e("SaveFile", "保存失败", e);
            return false;
        }
    }


    //获取设备方向角度数
    public static int getDeviceAngle() {
        // Returns a Surface.ROTATION_* constant from 0 to 3, not degrees: a display turned 90
        // degrees gives 1.
        return AppActivity.getInstance().getWindowManager().getDefaultDisplay().getRotation();
    }



    /**
     * Returns true only after every byte is copied; any I/O error is logged and turned into false,
     * which tells refreshPhoto to skip the media scan.
     */
    private static boolean copyFile(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e("RefreshPhoto", "复制文件失败", e);
            return false;
        }
    }

    /**
     * 通知 Cocos scheme 打开
     */
    public static void schemeOpen(String schemeSpecificPart, String query) {
        // The fields are set inside the runnable, so a getSchemeStr call made before it runs still
        // sees the previous values.
        runOnGameThread(() -> {
            JSONObject jo = new JSONObject();
            // 保存为 static 字段，供 getSchemeStr 读取
            JsbBridge.schemeSpecificPart = schemeSpecificPart;
            queryStr = query;
            try {
                jo.put("schemeSpecificPart", schemeSpecificPart);
                jo.put("query", query);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs("schemeOpen", jo);
        });
    }

    /**
     * 返回最近一次保存的 scheme 参数
     * 返回格式：{"schemeSpecificPart":"xxx","query":"yyy"}
     */
    public static String getSchemeStr() {
        // Reads the fields without any locking, from whatever thread calls it.
        JSONObject jo = new JSONObject();
        try {
            jo.put("schemeSpecificPart", schemeSpecificPart);
            jo.put("query", queryStr);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jo.toString();
    }

    /**
     * Builds a flat JSON of build properties; sdkVer is a number and the other fields are strings.
     */
    public static String getDeviceInfo() {
        JSONObject jo = new JSONObject();
        String model = Build.MODEL;   //设备型号名称，如：Redmi Note 4
        String mf  = Build.MANUFACTURER ;  //设备制造商 ，如：XiaoMi
        String brand = Build.BRAND ;   //设备品牌，如：xiaomi
        String device = Build.DEVICE;    //设备驱动名称，如：mido
        String product = Build.PRODUCT;  //设备版本名称，如：mido
        String sysVer = Build.VERSION.RELEASE; //系统版本
        int sdkVer = Build.VERSION.SDK_INT; //SDK版本
        try {
            jo.put("model", model);
            jo.put("manufacturer", mf);
            jo.put("brand", brand);
            jo.put("device", device);
            jo.put("product", product);
            jo.put("sysVer", sysVer);
            jo.put("sdkVer", sdkVer);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jo.toString();
    }

    /**
     * Returns at once; the ID arrives later through Adjust's listener and reaches JavaScript as a
     * getAdjustAdid event.
     */
    public static void getAdjustAdid() {
        Adjust.getAdid(new OnAdidReadListener() {
            @Override public void onAdidRead(final String id) {
                runOnGameThread(() -> {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("adid", id);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    callByJs("getAdjustAdid", jo);
                });
                Log.d("Adjust", "ADID = " + id);
            }
        });
    }
    private static void callByJs(String name, JSONObject json) {
        // Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
        // added before each quote would be doubled too. For example, {"m":"it's"} becomes
        // '{"m":"it\'s"}'.
        String func = String.format("JSBridge.callByNative('java-%s', '%s')", name,
                json.toString().replace("\\", "\\\\").replace("'", "\\'"));
        CocosJavascriptJavaBridge.evalString(func);
    }

    /**
     * 震动效果
     * @param level      0=短, 1=中, 2=长 (已经不需要了)
     * @param time       自定义单次震动时长(毫秒)
     */
    public static void vibrate(int time, int level) {
        // 1. 获取震动服务
        Vibrator vibrator;
        // The level argument plays no part below; only time decides the duration, in milliseconds.
        vibrator = (Vibrator) AppActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        
        // Returns quietly when the service is missing, so vibrating on such a device does nothing.
        if (vibrator == null) return;


        // 2. 兼容性调用（Android 8.0+ 使用 VibrationEffect）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect.createOneShot(毫秒, 振动幅度)
            // DEFAULT_AMPLITUDE 表示使用设备默认强度
            vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            // 旧版本调用
            vibrator.vibrate(time);
        }
    }


    /**
     * Every callByJs in this class is reached through a runnable posted here, so script evaluation
     * happens on the game thread and not on download or UI threads.
     */
    private static void runOnGameThread(Runnable r) {
        CocosHelper.runOnGameThread(r);
    }
}
