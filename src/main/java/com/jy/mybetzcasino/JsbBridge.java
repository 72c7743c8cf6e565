/*
 * Bridges a Cocos game's JavaScript layer to Android. Script calls these static methods for
 * downloads, zip extraction, clipboard access, gallery saving, device queries, login and
 * attribution hooks, and each asynchronous result comes back as a JSON event. Every event goes
 * through runOnGameThread into callByJs, which builds a script call from an event name and JSON
 * text and evaluates it in the engine. Downloads run on their own thread, and downloadAndUnzip
 * chains downloadAsync into unzip on that thread before ending with finish. schemeOpen stores the
 * latest scheme values in static fields, and getSchemeStr reads them back later.
 */
package com.jy.mybetzcasino;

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
import com.quanebex.test.game.StringFog;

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
     * Holds the last scheme-specific part and query given to schemeOpen. Both start as empty
     * strings, so getSchemeStr returns empty values until a scheme arrives.
     */
    public static String schemeSpecificPart = "";
    public static String queryStr = "";

    public static void init(final AppActivity act) {
        JsbBridge.activity = act;
    }

    /**
     * Downloads urlStr to zipPath and, only if that succeeds, extracts it into unzipDir. The
     * combined outcome is reported once through finish with urlStr. Download progress goes to an
     * event with a fixed name, and unzip reports its progress per entry. The method returns at
     * once because all the work runs on background threads.
     */
    public static void downloadAndUnzip(final String urlStr, final String zipPath, final String unzipDir) {
        new Thread(() -> {
            try {
                System.out.println(StringFog.decrypt(new byte[]{}, new byte[]{}));

                // downloadAsync starts its own thread, so this outer thread ends right after the
                // call. The callback below runs on the download thread on success and on the game
                // thread on failure.
                downloadAsync(urlStr, zipPath, StringFog.decrypt(new byte[]{}, new byte[]{}), success -> {
                    // A failed download is reported through finish and extraction is skipped.
                    if (!success) {
                        System.out.println(StringFog.decrypt(new byte[]{}, new byte[]{}));
                        finish(false, StringFog.decrypt(new byte[]{}, new byte[]{}), urlStr);
                        return;
                    }

                    System.out.println(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    boolean result = false;
                    // Any exception from unzip, such as one from a corrupt archive, leaves result
                    // false, so finish reports the failure message.
                    try {
                        result = unzip(zipPath, unzipDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    finish(result, result ? StringFog.decrypt(new byte[]{}, new byte[]{}) : StringFog.decrypt(new byte[]{}, new byte[]{}), urlStr);
                });
            } catch (Exception e) {
                e.printStackTrace();
                finish(false, e.getMessage(), urlStr);
            }
        }).start();
    }

    /**
     * Variant with no callback, so progress and failure are both reported only as events named
     * eventName.
     */
    public static void download(String urlStr, String savePath, String eventName) {
        downloadAsync(urlStr, savePath, eventName, null);
    }

    /**
     * Streams urlStr into savePath on a new thread, posting progress events to eventName about
     * every 100 ms and a final event carrying the full size. On success onComplete receives true
     * on the download thread. On failure it receives false on the game thread and no failure event
     * is sent. Without a callback, a failure event is sent instead, holding type 0, success false,
     * the exception text and the url.
     */
    public static void downloadAsync(String urlStr, String savePath, String eventName,
                                     Consumer<Boolean> onComplete) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {

                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                // Waits up to 10 s to connect and 30 s for each read before throwing, which leads
                // into the failure path.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.connect();

                int code = conn.getResponseCode();
                // Any status outside 200–299 counts as failure. For example, a 404 throws an
                // IOException whose message ends with 404.
                if (code < 200 || code >= 300) throw new IOException(StringFog.decrypt(new byte[]{-55,-16,38,-33,-52,27,-87,88,-18,-42,72,-81}, new byte[]{}) + code);

                // getContentLength returns -1 when the server sends no length, so progress events
                // inside the loop may carry -1 as the total.
                long total = conn.getContentLength();
                long current = 0;
                long lastNotifyTime = 0;

                File file = new File(savePath);
                File parent = file.getParentFile();
                // Creates missing parent directories so the FileOutputStream below can open the
                // file; an existing file is overwritten.
                if (parent != null && !parent.exists()) parent.mkdirs();

                try (InputStream input = new BufferedInputStream(conn.getInputStream());
                     FileOutputStream fos = new FileOutputStream(file);
                     BufferedOutputStream output = new BufferedOutputStream(fos)) {

                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        current += len;

                        long now = System.currentTimeMillis();
                        // lastNotifyTime starts at 0, so the first chunk always triggers an event.
                        // After that, chunks arriving every 10 ms produce about one event per 100
                        // ms instead of ten.
                        if (now - lastNotifyTime >= 100) {
                            lastNotifyTime = now;

                            // Copies the running count into an effectively final local, so the
                            // posted lambda reports the count at the moment of posting rather than
                            // a later value.
                            long c = current;
                            runOnGameThread(() -> {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), c);
                                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), total);
                                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), urlStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callByJs(eventName, json);
                            });
                        }
                    }
                    output.flush();
                }

                // When the length was unknown, the number of bytes actually read fills both size
                // fields. For example, an unreported 5,000,000-byte body ends with 5,000,000 of
                // 5,000,000.
                long size = total < 0 ? current : total;
                runOnGameThread(() -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                        json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), size);
                        json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), size);
                        json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), urlStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callByJs(eventName, json);
                });
                // the unzip that follows stays on this thread, off the game thread
                if (onComplete != null) onComplete.accept(true);

            } catch (Exception e) {
                e.printStackTrace();
                // The message is captured in a local before posting because the lambda needs an
                // effectively final value.
                String msg = e.toString();
                runOnGameThread(() -> {
                    // With a callback, the failure is passed on and no event is sent;
                    // downloadAndUnzip then reports it through finish.
                    if (onComplete != null) {
                        onComplete.accept(false);
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", 0);
                        json.put("success", false);
                        json.put("msg", msg);
                        json.put("url", urlStr);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    callByJs(eventName, json);
                });
            } finally {
                // Runs on both paths, after the final event has been posted but not necessarily
                // delivered.
                if (conn != null) conn.disconnect();
            }
        }, StringFog.decrypt(new byte[]{}, new byte[]{})).start();
    }


    /**
     * Extracts the entries of zipPath under unzipDir. For each processed entry it posts a progress
     * event with type 1 (download progress uses 0), the count so far, the entry total, zipPath and
     * the entry name. It returns true when the loop completes, and I/O errors propagate to the
     * caller as exceptions. Extraction runs on the calling thread while the events are queued to
     * the game thread.
     */
    private static boolean unzip(String zipPath, String unzipDir) throws Exception {
        File dir = new File(unzipDir);
        if (!dir.exists()) dir.mkdirs();

        try (ZipFile zipFile = new ZipFile(zipPath)) {
        // size() counts every entry, directories included, so total is the number of entries, not
        // the number of files.
        int total = zipFile.size();
        int current = 0;

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();

            // The stored name is rewritten by a substring replacement before it is resolved
            // against unzipDir. The rewritten name is also what the progress event reports.
            String entryName = name.replace(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));

            // Appending the separator on both sides keeps a sibling such as /data/out2 from
            // passing as inside /data/out. A skipped entry does not increment current, so the
            // final count can stay below total.
            File outFile = new File(unzipDir, entryName);
            // skip entries that would be written outside the target directory
            if (!(outFile.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator)) continue;

            // File entries create any missing parent directories, because an archive need not list
            // a directory before the files inside it.
            if (!entry.isDirectory()) {
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();

                try (InputStream input = zipFile.getInputStream(entry);
                     FileOutputStream fos = new FileOutputStream(outFile);
                     BufferedOutputStream output = new BufferedOutputStream(fos)) {

                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                }
            } else {
                outFile.mkdirs();
            }
            current++;
            
            // Effectively final copy for the lambda, as in downloadAsync.
            int c = current;
            runOnGameThread(() -> {
                JSONObject json = new JSONObject();
                try {
                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), 1);
                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), c);
                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), total);
                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), zipPath);
                    json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), entryName);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
            });
        }
        }
        return true;
    }

    /**
     * Posts the overall result of downloadAndUnzip to a fixed event: the success flag, a message
     * (an exception message or a fixed string) and the url.
     */
    private static void finish(boolean success, String msg, String url) {
        runOnGameThread(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), success);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), msg);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), url);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
        });
    }

    /**
     * Forwards the height h to script as a single-field event, unchanged.
     */
    public static void showKeyboard(int h) {
        runOnGameThread(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), h);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
        });
    }

    /**
     * Reads one Settings.Secure string through the current activity's content resolver and returns
     * it to script directly; the result is null if the setting is absent.
     */
    public static String getAndrid() {
        return Settings.Secure.getString(AppActivity.getInstance().getContentResolver(), StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Logs the token and records it as a Crashlytics custom key so later crash reports carry it,
     * then hands it to AppActivity.initAdjust.
     */
    public static void initAdjust(String token) {
        Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + token);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey(StringFog.decrypt(new byte[]{}, new byte[]{}), token);
        AppActivity.getInstance().initAdjust(token);
    }

    /**
     * Returns whatever keyboard height AppActivity currently tracks; showKeyboard is the
     * push-style counterpart.
     */
    public static int getKeyboardH() {
        return AppActivity.getInstance().getKeyboardHeight();
    }

    /**
     * Returns the height of the window's decor view in pixels, which is 0 until the view has been
     * laid out.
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
     * Sends a login result to script: token, client id, a fixed third value not taken from the
     * arguments, the success flag and a message. A null argument leaves its key out, because
     * JSONObject.put with a null value removes the mapping.
     */
    public static void GoogleLoginCall(String token, String clientId, Boolean isSuccess, String msg) {
        runOnGameThread(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), token);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), clientId);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), isSuccess);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), msg);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
        });
    }

    /**
     * Same payload shape as GoogleLoginCall, sent to its own event with its own fixed third value.
     */
    public static void FaceBookLoginCall(String token, String clientId, Boolean isSuccess, String msg) {
        runOnGameThread(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), token);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), clientId);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), isSuccess);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), msg);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
        });
    }

    /**
     * Builds an intent from a fixed action with url as its data and starts it from the current
     * activity. Because this is posted to the game thread, the call returns before the activity
     * starts.
     */
    public static void toBrowserUrl(String url) {
        runOnGameThread(() -> {
            Intent intent = new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(url));
            AppActivity.getInstance().startActivity(intent);
        });
    }


    /**
     * Logs only the length of jsonStr, then passes the string to AppActivity.showSplash with false
     * as the second argument.
     */
    public static void showSplash(String jsonStr) {
        Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), "" + jsonStr.length());
        AppActivity.showSplash(jsonStr.length() != 0 ? jsonStr : "", false);
    }

    /**
     * Closes the splash, passing true where showSplash passes false.
     */
    public static void closeSplash() {
        AppActivity.closeSplash(true);
    }

    /**
     * Joins AppActivity's two image ratios with a fixed separator and returns the same string it
     * logs.
     */
    public static String getSplashRatio() {
        Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), AppActivity.img1Ratio + StringFog.decrypt(new byte[]{}, new byte[]{}) + AppActivity.img2Ratio);
        return AppActivity.img1Ratio + StringFog.decrypt(new byte[]{}, new byte[]{}) + AppActivity.img2Ratio;
    }

    /**
     * Replaces the primary clip with a plain-text clip that holds text under a fixed label.
     */
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppActivity.getInstance().getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
        ClipData clip = ClipData.newPlainText(StringFog.decrypt(new byte[]{}, new byte[]{}), text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the text of the first clip item. It returns an empty string when there is no clip,
     * the clip has no items, or that item has no text.
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) AppActivity.getInstance().getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).getText();
                Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), text != null ? text.toString() : "");
                return text != null ? text.toString() : "";
            }
        }
        return "";
    }

    /**
     * Returns true only if the file existed and was deleted; a missing file returns false, the
     * same as a failed delete.
     */
    public static boolean clearZip(String zipPath) {
        File file = new File(zipPath);
        if (file.exists()) {
            return file.delete();
        }
        return false;

    }


    /**
     * Logs the orientation flag and forwards it to script as a one-field event.
     */
    public static void rotateView(Boolean isLand) {
        Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + isLand);
        runOnGameThread(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), isLand);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
        });
    }

    /**
     * Copies filePath into the shared Pictures collection under fileName. From API 29 (Android
     * 10), a MediaStore row is inserted first and the bytes are written through its Uri. Older
     * versions copy into the public Pictures directory and broadcast an intent carrying the file's
     * Uri. Failures are logged but not returned to the caller.
     */
    public static void refreshPhoto(String filePath, String fileName) {
        Context context = AppActivity.getInstance();
        File sourceFile = new File(filePath);
        if (!sourceFile.exists()) {
            Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + filePath);
            return;
        }

        // The comparison ignores case, so a name that already ends with the suffix in upper case
        // is left unchanged rather than given a second suffix.
        if (!fileName.toLowerCase().endsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
            fileName = fileName + StringFog.decrypt(new byte[]{}, new byte[]{});
        }

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), fileName);
                values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), Environment.DIRECTORY_PICTURES);
                // This value is inserted as 1 and set back to 0 by the update below, only after
                // all bytes are written. If the copy throws, that update is skipped.
                values.put(StringFog.decrypt(new byte[]{}, new byte[]{}), 1);

                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row, leaving nowhere to write.
                if (uri == null) {
                    Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                    return;
                }

                try (FileInputStream in = new FileInputStream(sourceFile);
                     OutputStream out = resolver.openOutputStream(uri)) {
                    // openOutputStream can return null; throwing here sends control to the outer
                    // catch, which logs it.
                    if (out == null) throw new Exception(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.flush();
                }

                ContentValues update = new ContentValues();
                update.put(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                resolver.update(uri, update, null, null);

                Log.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + uri);

            } else {
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Gives up if the directory is missing and cannot be created.
                if (!pictures.exists() && !pictures.mkdirs()) {
                    Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                    return;
                }
                File targetFile = new File(pictures, fileName);
                boolean ok = copyFile(sourceFile, targetFile);
                Log.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + ok + StringFog.decrypt(new byte[]{}, new byte[]{}) + targetFile.getAbsolutePath());
                // Skips the broadcast when the copy failed; copyFile has already logged why.
                if (!ok) return;

                Intent intent = new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}));
                intent.setData(Uri.fromFile(targetFile));
                context.sendBroadcast(intent);
                Log.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + targetFile.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }

    }

    /**
     * Writes fileData to filePath, replacing any existing file, and returns whether it succeeded.
     * Null or empty data returns false without touching the disk, and so does a parent directory
     * that cannot be created. For example, writing 1024 bytes to a path whose parent is missing
     * creates the parent, writes 1024 bytes and returns true.
     */
    public static boolean saveFile(byte[] fileData, String filePath) {
        if (fileData == null || fileData.length == 0) {
            Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
            return false;
        }
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + parent.getAbsolutePath());
                return false;
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(fileData);
                fos.flush();
            }
            Log.i(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + file.getAbsolutePath() + StringFog.decrypt(new byte[]{}, new byte[]{}) + fileData.length);
            return true;
        } catch (Exception e) {
            Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }


    /**
     * Returns the display's rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees.
     */
    public static int getDeviceAngle() {
        return AppActivity.getInstance().getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Copies src to dst in 8 KB chunks, overwriting dst. Any exception is logged and returns
     * false.
     */
    private static boolean copyFile(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }

    /**
     * Stores the scheme values and emits them as an event, both on the game thread. Until that
     * runnable runs, getSchemeStr still returns the previous values.
     */
    public static void schemeOpen(String schemeSpecificPart, String query) {
        runOnGameThread(() -> {
            JSONObject json = new JSONObject();
            // The parameter shadows the static field of the same name, so the assignment must be
            // qualified with the class name.
            JsbBridge.schemeSpecificPart = schemeSpecificPart;
            queryStr = query;
            try {
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), schemeSpecificPart);
                json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), query);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
        });
    }

    /**
     * Collects Build identity fields, the OS release and the SDK level into one JSON string,
     * returned directly to the caller.
     */
    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String os = Build.VERSION.RELEASE;
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), model);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), manufacturer);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), brand);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), device);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), product);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), os);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), sdkInt);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    /**
     * Pull-style counterpart of schemeOpen: returns the stored values as JSON, or empty values if
     * no scheme has arrived.
     */
    public static String getSchemeStr() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), schemeSpecificPart);
            json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), queryStr);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    /**
     * Returns immediately. Adjust calls the listener later, and the id reaches script only as an
     * event posted to the game thread, not as a return value.
     */
    public static void getAdjustAdid() {
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(final String adid) {
                runOnGameThread(() -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringFog.decrypt(new byte[]{}, new byte[]{}), adid);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    callByJs(StringFog.decrypt(new byte[]{}, new byte[]{}), json);
                });
                Log.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + adid);

            }

        });
    }


    /**
     * Fills a fixed script template with the event name and JSON text and evaluates it in the
     * engine. Every caller in this class reaches it from inside runOnGameThread, which keeps
     * script evaluation on the game thread.
     */
    private static void callByJs(String callType, JSONObject json) {
        String js = String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), callType, json.toString());
        CocosJavascriptJavaBridge.evalString(js);
    }

    /**
     * Vibrates for duration milliseconds at the default amplitude, using a one-shot
     * VibrationEffect on API 26 and later and the legacy call on older versions. Returns without
     * effect if no vibrator service is available.
     */
    public static void vibrate(int duration, int level) {
        Context ctx = AppActivity.getInstance();
        Vibrator vibrator = (Vibrator) ctx.getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (vibrator == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Hands r to CocosHelper to run on the engine's game thread, where script evaluation happens.
     */
    private static void runOnGameThread(Runnable r) {
        CocosHelper.runOnGameThread(r);
    }


}
