/*
 * Tests the com.quanebex.test.game JsbBridge methods one by one against a started AppActivity,
 * checking each script's JSBridge.callByNative text where it matters. Downloads come from a local
 * FileServer into a temporary folder. Sign-in and browser calls are answered through the shadow
 * activity, Adjust and Crashlytics through their log tags, and MediaStore writes through the
 * shadow content resolver. startApp sets up a fresh activity before each test body calls
 * JsbBridge.
 */
package com.quanebex.test.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import testsupport.FileServer;
import testsupport.Js;

@RunWith(RobolectricTestRunner.class)
public class JsbBridgeTest {
    /**
     * Records the scripts; js.await waits for a line with the text given and hands it back.
     */
    @Rule
    public final Js js = new Js();
    /**
     * Gives each test a fresh folder for its downloads, unzip targets and saved files.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set afresh before each test; tests reach its shadow, content resolver and system services
     * through it.
     */
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void downloadSavesTheFileWithProgressEvents() throws Exception {
        byte[] file = new byte[50_000];
        // Sets the last byte, so a file left all zeros would not match.
        file[49_999] = 7;
        try (FileServer server = new FileServer(file)) {
            File saved = new File(folder.getRoot(), "new/dir/file.bin");
            JsbBridge.download(server.url("/file"), saved.getPath(), "dl");
            // Awaits the event whose percent equals the total, 50000 bytes, before reading the
            // file back.
            js.await("JSBridge.callByNative('java-dl', '{\"type\":0,\"percent\":50000,\"total\":50000,");
            assertArrayEquals(file, Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void downloadAndUnzipUnpacksNestedFoldersAndSendsUnZipEnd() throws Exception {
        try (FileServer server = new FileServer(FileServer.zip())) {
            File zip = new File(folder.getRoot(), "z.zip");
            File target = new File(folder.getRoot(), "out");
            JsbBridge.downloadAndUnzip(server.url("/file"), zip.getPath(), target.getPath());
            // Success is reported with msg ok and the URL.
            js.await("JSBridge.callByNative('java-unZipEnd', '{\"success\":true,\"msg\":\"ok\",\"url\":\"http:");
            assertEquals("deep", new String(Files.readAllBytes(new File(target, "a/b/deep.txt").toPath())));
            assertEquals("top", new String(Files.readAllBytes(new File(target, "top.txt").toPath())));
            assertTrue(new File(target, "empty").isDirectory());
            // Download progress comes as type 0 under java-downZip, and unzip progress as type 1
            // under java-unZip, counting the zip's three entries.
            js.await("JSBridge.callByNative('java-downZip', '{\"type\":0,");
            js.await("JSBridge.callByNative('java-unZip', '{\"type\":1,\"percent\":3,\"total\":3,");

            assertTrue(JsbBridge.clearZip(zip.getPath()));
            assertFalse(zip.exists());
            // The first clearZip deletes the zip. The second finds none and returns false.
            assertFalse(JsbBridge.clearZip(zip.getPath()));
        }
    }

    @Test
    public void httpErrorAndBadUrlReachJsAsFailures() throws Exception {
        try (FileServer server = new FileServer(new byte[1])) {
            File zip = new File(folder.getRoot(), "missing.zip");
            JsbBridge.downloadAndUnzip(server.url("/missing"), zip.getPath(), folder.getRoot().getPath());
            // A 404 makes downloadAndUnzip report "download failed" and leave no zip behind.
            js.await("JSBridge.callByNative('java-unZipEnd', '{\"success\":false,\"msg\":\"download failed\",\"url\":\"http:");
            assertFalse(zip.exists());
            JsbBridge.download(server.url("/missing"), zip.getPath(), "dl");
            // A plain download reports under its own tag, dl, with the exception text in msg.
            js.await("JSBridge.callByNative('java-dl', '{\"type\":0,\"success\":false,\"msg\":\"java.io.IOException: HTTP error: 404\",\"url\":\"http:");
        }
        try (FileServer server = new FileServer("not a zip".getBytes())) {
            // A file that is not a zip downloads but ends with "unzip failed".
            JsbBridge.downloadAndUnzip(server.url("/file"), new File(folder.getRoot(), "bad.zip").getPath(), folder.getRoot().getPath());
            js.await("JSBridge.callByNative('java-unZipEnd', '{\"success\":false,\"msg\":\"unzip failed\",\"url\":\"http:");
        }
        JsbBridge.downloadAndUnzip("not a url", new File(folder.getRoot(), "bad.zip").getPath(), folder.getRoot().getPath());
        // An unparsable URL fails at download, and url echoes it unchanged.
        js.await("JSBridge.callByNative('java-unZipEnd', '{\"success\":false,\"msg\":\"download failed\",\"url\":\"not a url\"}')");
    }

    @Test
    public void adjustStartsWithTheTokenOrTheDefaultAndSendsTheAdid() throws Exception {
        // An empty token is still logged to Crashlytics as "token=", and Adjust then starts with
        // its default token in the production environment.
        JsbBridge.initAdjust("");
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.msg.equals("setCustomKey token=")));
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l ->
                l.msg.startsWith("initSdk appToken=YOUR_ADJUST_APP_TOKEN environment=production")));
        // A given token takes the place of the default.
        JsbBridge.initAdjust("abc123");
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.startsWith("initSdk appToken=abc123 ")));

        JsbBridge.getAdjustAdid();
        // Takes the adid from the Adjust log; it must be 32 characters, and the script must carry
        // the same value.
        String adid = ShadowLog.getLogsForTag("Adjust").stream().filter(l -> l.msg.startsWith("ADID = "))
                .findFirst().get().msg.substring("ADID = ".length());
        assertEquals(32, adid.length());
        assertEquals("JSBridge.callByNative('java-getAdjustAdid', '{\"adid\":\"" + adid + "\"}')",
                js.await("JSBridge.callByNative('java-getAdjustAdid'"));
    }

    @Test
    public void googleSignInResultReachesJs() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        JsbBridge.GoogleLogin();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "tok-1"));
        // A successful result carries the idToken extra as token, along with the web client id,
        // the platform Google and an empty msg.
        assertEquals("JSBridge.callByNative('java-externalLoginCall', '{\"token\":\"tok-1\",\"clientId\":"
                        + "\"YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com\",\"platform\":\"Google\",\"isSucceed\":true,\"msg\":\"\"}')",
                js.await("JSBridge.callByNative('java-externalLoginCall'"));

        JsbBridge.GoogleLogin();
        // A cancelled result with no data sends an empty token, isSucceed false and a msg that
        // begins with 8.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        js.await("JSBridge.callByNative('java-externalLoginCall', '{\"token\":\"\",\"clientId\":"
                + "\"YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com\",\"platform\":\"Google\",\"isSucceed\":false,\"msg\":\"8: \"}')");
    }

    @Test
    public void facebookSignInResultGoesThroughTheSharedFacebookLoginManager() throws Exception {
        // the login manager is com.jy.mybetzcasino's, so its answers go out through that variant's hidden strings
        ShadowActivity shadow = shadowOf(activity);
        JsbBridge.FacebookLogin();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Facebook sign-in starts an activity for result with the action com.facebook.LOGIN.
        assertEquals("com.facebook.LOGIN", started.intent.getAction());
        shadow.receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "fb-tok").putExtra("userId", "user-42"));
        js.await("user-42");

        // Counts the lines before the cancelled login, so exactly one new line can be checked for.
        int before = js.lines().size();
        JsbBridge.FacebookLogin();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(before + 1, js.lines().size());
    }

    @Test
    public void browserStartsAViewIntent() {
        JsbBridge.toBrowserUrl("https://example.com/page?a=1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/page?a=1"), started.getData());
    }

    @Test
    public void clipboardReadsBackWhatWasCopied() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", JsbBridge.getClipboardText());
        JsbBridge.copyText("invite-code 77");
        // The copied text comes back as given, space included.
        assertEquals("invite-code 77", JsbBridge.getClipboardText());
    }

    @Test
    public void refreshPhotoInsertsThePngIntoMediaStore() throws Exception {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // A path to a missing file makes no insert.
        JsbBridge.refreshPhoto(new File(folder.getRoot(), "none.png").getPath(), "none");
        assertTrue(resolver.getInsertStatements().isEmpty());

        File png = folder.newFile("shot.png");
        // Writes the PNG header's first bytes, so there is content to copy.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registers a stream for id 1 under the images URI, which collects what refreshPhoto
        // writes after its insert.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);
        JsbBridge.refreshPhoto(png.getPath(), "shot");
        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        // The insert names the file after the given name plus .png, as image/png under Pictures.
        assertEquals("shot.png", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", inserted.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", inserted.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertArrayEquals(Files.readAllBytes(png.toPath()), written.toByteArray());
        // After the copy, an update sets IS_PENDING back to 0.
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));
    }

    @Test
    public void saveFileWritesBytesAndRefusesEmptyData() throws Exception {
        File file = new File(folder.getRoot(), "x/y/data.bin");
        assertFalse(JsbBridge.saveFile(new byte[0], file.getPath()));
        // Both empty and null data are refused, and neither creates the x/y folders.
        assertFalse(JsbBridge.saveFile(null, file.getPath()));
        assertFalse(file.getParentFile().exists());
        assertTrue(JsbBridge.saveFile(new byte[]{1, 2, 3}, file.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void vibrateRunsAOneShotVibration() {
        JsbBridge.vibrate(120, 1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The one-shot vibration lasts the 120 milliseconds given.
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }
}
