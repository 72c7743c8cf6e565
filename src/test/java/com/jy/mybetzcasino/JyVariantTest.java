/*
 * Exercises the com.jy.mybetzcasino AppActivity and JsbBridge under Robolectric, where scripts can
 * be counted but not read. Each test first goes through start, which expects create to throw and
 * then drives the rest of the lifecycle by hand, and then calls static JsbBridge methods. Results
 * sent to JavaScript are checked by counting the blank lines that the Js rule records, which
 * scripts does and awaitScripts polls. Other results are checked through log tags, files in a
 * temporary folder, intents on the shadow activity and the shadow content resolver.
 */
package com.jy.mybetzcasino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Surface;
import android.view.ViewGroup;

import com.cocos.service.SDKWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import testsupport.FileServer;
import testsupport.Js;

/**
 * The com.jy.mybetzcasino variant. Its strings are hidden and yield "" here, so every script that it
 * sends to JavaScript is "" (a blank line from the Cocos stand-in), and its create stops where the
 * splash's hidden background colour reaches Color.parseColor: the host goes on from there.
 */
@RunWith(RobolectricTestRunner.class)
public class JyVariantTest {
    /**
     * Records the script lines that scripts() counts and that js.await searches.
     */
    @Rule
    public final Js js = new Js();
    /**
     * Gives each test a fresh folder for its download, unzip and save targets, so files from one
     * test never show up in another.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Expects create to throw StringIndexOutOfBoundsException, so a test fails if this variant's
     * create ever completes. The controller then carries the activity on through start,
     * postCreate, resume and visible as if create had returned.
     */
    private static ActivityController<AppActivity> start(Intent intent) {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent);
        assertThrows(StringIndexOutOfBoundsException.class, controller::create);
        return controller.start().postCreate(null).resume().visible();
    }

    /**
     * Starts from an empty Intent, with no action or data and so no deep link, and hands back only
     * the activity for tests that don't drive its lifecycle further.
     */
    private static AppActivity start() {
        return start(new Intent()).get();
    }

    /** Waits up to ten seconds for the given number of scripts ("" each) to reach JavaScript. */
    private void awaitScripts(int count) throws InterruptedException {
        // Stops early once enough scripts are seen. A count above the one asked for also passes,
        // since only "at least count" is required.
        for (int i = 0; i < 200 && scripts() < count; i++) Thread.sleep(50);
        assertTrue("scripts: " + scripts(), scripts() >= count);
    }

    private long scripts() {
        // Counts the blank lines Js recorded and takes one off, so four blank lines mean three
        // scripts. With none recorded the result is -1, below any count awaited.
        return js.lines().stream().filter(String::isEmpty).count() - 1;
    }

    @Test
    public void startStopsAtTheHiddenSplashColourAndTheLifecycleStillReachesSdkWrapper() {
        // Keeps the controller so the test can still take the activity down after the failed
        // create.
        ActivityController<AppActivity> controller = start(new Intent());
        AppActivity activity = controller.get();
        // Both the static instance and SDKWrapper's activity are set although create threw, so
        // those steps run before the point where create stops.
        assertSame(activity, AppActivity.getInstance());
        assertSame(activity, SDKWrapper.shared().getActivity());
        controller.pause().stop().destroy();
        // The expected list holds init and the plain start-to-destroy run, in that order, with no
        // other SDKWrapper message.
        List<String> calls = ShadowLog.getLogsForTag("SDKWrapper").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("init", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void deepLinkSchemeIsHiddenSoNoLinkIsOpened() {
        // Neither the starting link nor the later newIntent produces a script, yet getSchemeStr
        // still answers a JSON object with one empty key and an empty value.
        ActivityController<AppActivity> controller = start(new Intent(Intent.ACTION_VIEW, Uri.parse("mybetzcasino://open?room=7")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mybetzcasino://lobby?room=9")));
        assertEquals(0, scripts());
        assertEquals("{\"\":\"\"}", JsbBridge.getSchemeStr());
    }

    @Test
    public void downloadAndUnzipUnpacksNestedFoldersAndClearZipDeletesTheZip() throws Exception {
        start();
        // Serves the same zip bytes for both downloads, so the plain download below can be
        // compared with them byte for byte.
        byte[] bytes = FileServer.zip();
        try (FileServer server = new FileServer(bytes)) {
            // The zip's folder d does not exist yet, so the download has to create it before
            // clearZip can find the file.
            File zip = new File(folder.getRoot(), "d/z.zip");
            File target = new File(folder.getRoot(), "out");
            JsbBridge.downloadAndUnzip(server.url("/file"), zip.getPath(), target.getPath());
            // start, progress, download end, unzip start, three entries, unzip end, the result
            awaitScripts(9);
            assertEquals("deep", new String(Files.readAllBytes(new File(target, "a/b/deep.txt").toPath())));
            assertEquals("top", new String(Files.readAllBytes(new File(target, "top.txt").toPath())));
            // An entry for an empty folder still leaves a directory behind.
            assertTrue(new File(target, "empty").isDirectory());
            // The first clearZip deletes the zip and returns true. The second finds nothing and
            // returns false.
            assertTrue(JsbBridge.clearZip(zip.getPath()));
            assertFalse(JsbBridge.clearZip(zip.getPath()));

            File saved = new File(folder.getRoot(), "plain/file.bin");
            // The plain download adds two scripts to the nine above, so eleven are awaited.
            JsbBridge.download(server.url("/file"), saved.getPath(), "dl");
            awaitScripts(11);
            assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void httpErrorAndBadUrlEndTheDownloadWithoutAFile() throws Exception {
        start();
        // Serves one byte but asks for /missing, which the server refuses with an HTTP error.
        try (FileServer server = new FileServer(new byte[1])) {
            File zip = new File(folder.getRoot(), "missing.zip");
            JsbBridge.downloadAndUnzip(server.url("/missing"), zip.getPath(), new File(folder.getRoot(), "out").getPath());
            // start, failure, the result
            awaitScripts(3);
            // The short extra wait, followed by an exact count of three, shows that no further
            // script arrives late for the failed download.
            Thread.sleep(200);
            assertEquals(3, scripts());
            assertFalse(zip.exists());
        }
        // An unparsable URL adds three more scripts, as many as the HTTP error did, bringing the
        // total to six.
        JsbBridge.downloadAndUnzip("not a url", new File(folder.getRoot(), "bad.zip").getPath(), folder.getRoot().getPath());
        awaitScripts(6);
        // A plain download of a bad URL adds a single script, to seven.
        JsbBridge.download("not a url", new File(folder.getRoot(), "bad.bin").getPath(), "dl");
        awaitScripts(7);
    }

    @Test
    public void keyboardInsetsReachJsAndHeightsAreAnswered() throws Exception {
        AppActivity activity = start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The inset of 300 sends one script, and the height is still stored and answered although
        // the script's text is hidden.
        Js.showKeyboard(decor, 300);
        awaitScripts(1);
        assertEquals(300, JsbBridge.getKeyboardH());
        assertEquals(decor.getHeight(), JsbBridge.getViewH());
    }

    @Test
    public void deviceFactsAndRotation() throws Exception {
        ActivityController<AppActivity> controller = start(new Intent());
        // Setting the shadow display's rotation is enough for getDeviceAngle to answer
        // ROTATION_270.
        shadowOf(controller.get().getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(Surface.ROTATION_270, JsbBridge.getDeviceAngle());
        // every key is the hidden "", so the last value put stays
        assertEquals("{\"\":35}", JsbBridge.getDeviceInfo());
        // Unlike AppActivityTest, no ANDROID_ID is put in Settings.Secure first, and getAndrid
        // answers null.
        assertNull(JsbBridge.getAndrid());

        // Adding the land qualifier and applying the configuration change sends one script.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        awaitScripts(1);
    }

    @Test
    public void adjustStartsWithTheHiddenDefaultsAndSendsTheAdid() throws Exception {
        start();
        JsbBridge.initAdjust("abc123");
        // The Crashlytics message joins an empty key and the token, which gives "setCustomKey
        // =abc123".
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.msg.equals("setCustomKey =abc123")));
        // the environment is hidden too, so Adjust refuses the session and has no adid to send
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.startsWith("initSdk appToken=abc123 environment= ")));
        // Even with no adid, getAdjustAdid still sends one script.
        JsbBridge.getAdjustAdid();
        awaitScripts(1);
    }

    @Test
    public void googleAndFacebookSignInResultsReachJs() throws Exception {
        ShadowActivity shadow = shadowOf(start());
        // Google sign-in starts an activity for result with request code 10001.
        JsbBridge.GoogleLogin();
        ShadowActivity.IntentForResult google = shadow.getNextStartedActivityForResult();
        assertEquals(10001, google.requestCode);
        // A successful result sends two scripts. The cancelled one below sends a third.
        shadow.receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "tok-1"));
        awaitScripts(2);
        JsbBridge.GoogleLogin();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        awaitScripts(3);

        JsbBridge.FacebookLogin();
        ShadowActivity.IntentForResult facebook = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(facebook.intent, Activity.RESULT_OK, new Intent().putExtra("token", "fb").putExtra("userId", "user-42"));
        // The Facebook answer is awaited by its user id, which appears in a recorded line even in
        // this variant.
        js.await("user-42");
        JsbBridge.FacebookLogin();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The two Facebook results bring the total from three to seven scripts.
        assertEquals(7, scripts());
    }

    @Test
    public void browserStartsAnIntentWithTheUrl() {
        AppActivity activity = start();
        JsbBridge.toBrowserUrl("https://example.com/page?a=1");
        // The URL reaches the started intent's data unchanged, query included.
        assertEquals(Uri.parse("https://example.com/page?a=1"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void splashStopsAtTheHiddenColourSoNoRatioIsMeasured() {
        AppActivity activity = start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counts the children beforehand, so the test can show that closeSplash removes nothing.
        int children = decor.getChildCount();
        // showSplash throws the same StringIndexOutOfBoundsException as create, whether it is
        // given JSON or an empty string.
        assertThrows(StringIndexOutOfBoundsException.class, () -> JsbBridge.showSplash("{\"offsetY\":1}"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> JsbBridge.showSplash(""));
        JsbBridge.closeSplash();
        assertEquals(children, decor.getChildCount());
        // With no ratios measured, both values print as null and join into "nullnull".
        assertEquals("nullnull", JsbBridge.getSplashRatio());
    }

    @Test
    public void clipboardAndVibratorAreAskedForUnderTheHiddenName() {
        AppActivity activity = start();
        // Both clipboard calls throw NullPointerException in this variant. vibrate, by contrast,
        // returns quietly without the vibrator running.
        assertThrows(NullPointerException.class, () -> JsbBridge.copyText("code"));
        assertThrows(NullPointerException.class, JsbBridge::getClipboardText);
        JsbBridge.vibrate(120, 1);
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void refreshPhotoOffersMediaStoreOnlyTheHiddenColumnsSoNothingIsCopied() throws Exception {
        ShadowContentResolver resolver = shadowOf(start().getContentResolver());
        // A path to a missing file makes no insert at all.
        JsbBridge.refreshPhoto(new File(folder.getRoot(), "none.png").getPath(), "none");
        assertTrue(resolver.getInsertStatements().isEmpty());

        File png = folder.newFile("shot.png");
        JsbBridge.refreshPhoto(png.getPath(), "shot");
        // every column is the hidden "", so the last value put stays, and MediaStore answers no uri
        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        // The insert carries a single value, 1, under the empty key.
        assertEquals(1, inserted.size());
        assertEquals(1, (int) inserted.getAsInteger(""));
        assertTrue(resolver.getUpdateStatements().isEmpty());
    }

    @Test
    public void saveFileWritesBytesAndRefusesEmptyData() throws Exception {
        start();
        File file = new File(folder.getRoot(), "x/y/data.bin");
        // Empty data is refused before any folder is made, so x/y does not appear.
        assertFalse(JsbBridge.saveFile(new byte[0], file.getPath()));
        assertFalse(file.getParentFile().exists());
        // Non-empty data creates the missing folders and writes the bytes as given.
        assertTrue(JsbBridge.saveFile(new byte[]{1, 2, 3}, file.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void calculateImageMarginKeepsTheWidthRatioBetweenMinAndMax() {
        // 100 of 1000 wide is raised to the minimum ratio 0.5, giving 500 * 1.0048 = 502.4. The
        // height keeps the 2:1 shape at 251.2, the left margin is (1000 - 502.4) / 2 = 248.8, the
        // top (2000 - 251.2) / 2 = 874.4 is scaled by 1.0098, and the scale is 0.5 * 1000 / 100 *
        // 1.0048 = 5.024.
        double[] narrow = AppActivity.calculateImageMargin(1000, 2000, 100, 50, 0.5, 0.8, 0);
        assertArrayEquals(new double[]{502.4, 251.2, 248.8, 874.4 * 1.0098, 5.024}, narrow, 1e-6);
        // 900 of 1000 is lowered to 0.8, giving 803.84 square with a left margin of 98.08. The top
        // of 598.08 loses 2 * 59 for offsetY 2, where 59 is its tenth cast to int.
        double[] wide = AppActivity.calculateImageMargin(1000, 2000, 900, 900, 0.5, 0.8, 2);
        double top = (2000 - 803.84) / 2;
        assertArrayEquals(new double[]{803.84, 803.84, 98.08, (top - 2 * (int) (top * 0.1f)) * 1.0098, 0.8 * 1000 / 900 * 1.0048},
                wide, 1e-6);
        // A ratio of 0.6 lies between 0.5 and 0.8, so it is kept and only the 1.0048 factor
        // applies.
        assertEquals(600 * 1.0048, AppActivity.calculateImageMargin(1000, 1000, 600, 300, 0.5, 0.8, 0)[0], 1e-6);
    }
}
