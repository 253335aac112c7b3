/*
 * Tests the app's start-up through Robolectric: the launcher activity is found through the package
 * manager, it opens MainRemoteRVLActivity after a delay, and it fetches a setting that it writes
 * as "iscomp" into shared preferences. The fetch is run against a local SettingServer on a fixed
 * port, answering "1" or "0"; because the request finishes off the main thread, await polls both
 * the condition and the main looper. Without a server, the fetch must log an error under
 * "HttpClient" and leave the flag untouched. The last test checks RemoteUtils.decryptHexString on
 * odd-length input and on text encrypted under AesUtil's key.
 */
package quanevel.universalremote.alltvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import quanevel.universalremote.alltvremote.trcactivities.MainRemoteRVLActivity;
import settingserver.SettingServer;

/** The launcher activity, and the remote setting it fetches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the LAUNCHER activity of the manifest, as the README's start command does. */
    static Activity launch() throws Exception {
        // Restricted to the app's own package, so only its launcher activities match; the first
        // match is started.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The class is loaded by name, so the test follows whatever the manifest declares; the
        // next test asserts its simple name.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    static SharedPreferences prefs() {
        // Mode 0 is private; the test after this shows that PrefsHelper.setCompleted writes
        // "iscomp" into this same file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("quanevel.universalremote.alltvremote", 0);
    }

    @Test
    public void splashOpensMainScreenAfter3250ms() throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = launch();
        assertEquals("Splash_FirstActivity", splash.getClass().getSimpleName());
        assertTrue(splash.findViewById(android.R.id.content).isShown());

        // setup() may already have moved the clock, so the wait is counted from start; with no
        // time used by setup it idles 3249 ms, one short of the delay.
        shadowOf(Looper.getMainLooper()).idleFor(start + 3249 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // This last millisecond reaches 3250 ms, when the main screen is started and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(MainRemoteRVLActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Lets the splash's request run until it is done: the flag written, or the error logged. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds of real time; each round drains the main
        // looper so results posted back from the request thread get handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void settingServerAnswerSetsCompleteMode() throws Exception {
        // Both servers bind the same PORT, so the first must be stopped before the second starts.
        HttpServer server = SettingServer.start(SettingServer.PORT, "1");
        try {
            launch();
            await(() -> prefs().contains("iscomp"));
            assertTrue(prefs().getBoolean("iscomp", false));
        } finally {
            server.stop(0);
        }
        server = SettingServer.start(SettingServer.PORT, "0");
        try {
            launch();
            // The flag is already true from the first half, so this waits for it to turn false
            // rather than merely exist.
            await(() -> !prefs().getBoolean("iscomp", true));
            assertFalse(prefs().getBoolean("iscomp", true));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noSettingServerLogsTheErrorAndKeepsTheFlag() throws Exception {
        // The flag is set first so the test can show that a failed fetch leaves it as it was.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).setCompleted(true);
        launch();
        // Nothing listens on the port now, so the request fails and the test waits for the error
        // log.
        await(() -> !ShadowLog.getLogsForTag("HttpClient").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("HttpClient").get(0).msg.startsWith("error: "));
        assertTrue(prefs().getBoolean("iscomp", false));
    }

    @Test
    public void decryptHexStringDropsAnOddDigitAndRejectsAWrongKey() throws Exception {
        String hidden = CipherClient.adtype();
        // Appending one hex digit makes the length odd; the result matches, so the trailing half
        // byte is ignored.
        assertEquals(RemoteUtils.decryptHexString(hidden), RemoteUtils.decryptHexString(hidden + "7"));
        // The setting URL hidden under the asset data key instead of RemoteUtils' key.
        StringBuilder wrongKey = new StringBuilder();
        // Each byte becomes two lowercase hex digits, the form decryptHexString reads.
        for (byte b : AesUtil.encrypt(RemoteUtils.decryptHexString(hidden).getBytes("UTF-8"))) {
            wrongKey.append(String.format("%02x", b));
        }
        try {
            RemoteUtils.decryptHexString(wrongKey.toString());
            // Reached only if decryption returns; a BadPaddingException is the expected outcome
            // and is swallowed.
            throw new AssertionError("decrypted under the wrong key");
        } catch (javax.crypto.BadPaddingException expected) {
        }
    }
}
