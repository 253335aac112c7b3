/*
 * Tests saving a chosen test remote with StoreNewRemoteActivity and using saved remotes in
 * QuaneVelActivity. Saving checks the device name, asks for storage permission with code 1, writes
 * in the background and then opens the controller, so await polls for the started activity or the
 * failure toast. The saved file must equal SetupNewRemoteTest.entry for that brand and test
 * number. The controller tests place files with writeRemoteFile and compare what each button sends
 * through the Transmissions helper, including a typed RC6 remote, a missing key and a missing
 * file.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.StartTest;

/** Saving the chosen test remote, and using a saved one. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndUseRemoteTest {
    /**
     * Parallel to BUTTONS: index i pairs a key name with the button that sends it, so both arrays
     * must keep the same order.
     */
    static final String[] KEYS = {"power", "mute", "vol_up", "vol_down", "ch_up", "ch_down"};
    static final int[] BUTTONS = {R.id.btn_power, R.id.btn_mute, R.id.btn_vol_up, R.id.btn_vol_down, R.id.btn_ch_up, R.id.btn_ch_down};

    /**
     * The same directory the main screen lists.
     */
    static File favourites() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites/NewRemote");
    }

    static QuaneVelActivity controller(Intent intent) {
        return Robolectric.buildActivity(QuaneVelActivity.class, intent).setup().get();
    }

    @Test
    public void savingNamesTheRemoteAndOpensTheController() throws Exception {
        // test_number and remotefilename choose the entry that is saved; equipmentname only
        // prefills the name field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreNewRemoteActivity.class)
                .putExtra("test_number", 1).putExtra("equipmentname", "Samsung TV")
                .putExtra("remotefilename", "Samsung.txt").putExtra("rmt_brand_name", "Samsung");
        StoreNewRemoteActivity store = Robolectric.buildActivity(StoreNewRemoteActivity.class, intent).setup().get();
        EditText name = store.findViewById(R.id.ed_device_name);
        assertEquals("Samsung TV", name.getText().toString());
        assertEquals(View.GONE, store.findViewById(R.id.adViewpaired).getVisibility());

        // An empty name is refused with a toast before any permission is asked.
        name.setText("");
        store.findViewById(R.id.pair_data).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(store).getLastRequestedPermission());

        name.setText("Bedroom");
        store.findViewById(R.id.pair_data).performClick();
        assertEquals(1, shadowOf(store).getLastRequestedPermission().requestCode);
        // Cleared so the activity read after saving is the controller and not anything started
        // earlier.
        shadowOf(store).clearNextStartedActivities();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The grant is delivered directly for code 1, which starts the save.
        store.onRequestPermissionsResult(1, storage, granted);
        // The save finishes off the main thread, so the test waits until an activity has been
        // started.
        StartTest.await(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent opened = shadowOf(store).getNextStartedActivity();

        assertEquals(QuaneVelActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the extras: brand "Samsung", "@", the typed name "Bedroom", "@", then
        // "Samsung_" plus test number 1 and ".txt".
        assertEquals("Samsung@Bedroom@Samsung_1.txt", opened.getStringExtra("file"));
        assertEquals("Bedroom", opened.getStringExtra("rmt_brand_name"));
        assertEquals("Samsung", opened.getStringExtra("action_title"));
        JSONObject saved = quanevel.universalremote.alltvremote.RemoteUtils.readFavourite(store, "Samsung@Bedroom@Samsung_1.txt");
        assertEquals(SetupNewRemoteTest.entry("Samsung", 1).toString(), saved.toString());
        // Built from the captured intent, so the bar shows the device name as title and the brand
        // as subtitle.
        QuaneVelActivity remote = controller(opened);
        assertEquals("Bedroom", remote.getSupportActionBar().getTitle().toString());
        assertEquals("Samsung", remote.getSupportActionBar().getSubtitle().toString());

        // a name the file system can't take: the failure is shown and no controller opens
        String failure = "Sorry ! Your remote not save check device storage";
        name.setText("Den/Left");
        store.findViewById(R.id.pair_data).performClick();
        store.onRequestPermissionsResult(1, storage, granted);
        // Failure is reported asynchronously as this toast, so the test waits for its text.
        StartTest.await(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        // The earlier controller intent was consumed above, so nothing new may have been started.
        assertNull(shadowOf(store).peekNextStartedActivity());
    }

    @Test
    public void eachButtonOfASavedRemoteSendsItsKeysCode() throws Exception {
        JSONObject pronto = SetupNewRemoteTest.entry("Samsung", 1);
        // Places a saved remote on disk without the naming screen.
        StoreNewRemoteActivity.writeRemoteFile(pronto.toString(), favourites(), new File(favourites(), "Samsung@Den@Samsung_1.txt"));
        MainRemoteRVLActivity main = MainRemoteTest.grantedMain();
        // Opening through the main list makes the "file" extra come from the real listing.
        MainRemoteTest.row((RecyclerView) main.findViewById(R.id.listSavedRemote), 0).performClick();
        QuaneVelActivity remote = controller(shadowOf(main).getNextStartedActivity());

        for (int i = 0; i < KEYS.length; i++) {
            remote.findViewById(BUTTONS[i]).performClick();
            // Each click must send the frame Transmissions.expected builds from that key's pronto
            // string; the key name labels a failure.
            assertArrayEquals(KEYS[i], Transmissions.expected(pronto.getString(KEYS[i])), Transmissions.last());
        }
        // One transmission per click, six in all.
        assertEquals(6, Transmissions.sent().size());
    }

    @Test
    public void typedRemotesSendAndAMissingKeyOrRemoteSendsNothing() throws Exception {
        // Entry 1 of this brand is typed RC6, so keys go through the int-code path in sendKey.
        JSONObject rc6 = SetupNewRemoteTest.entry("Philips", 1);
        // Without "mute", getInt throws inside sendKey, which is caught and logged instead of
        // sending.
        rc6.remove("mute");
        StoreNewRemoteActivity.writeRemoteFile(rc6.toString(), favourites(), new File(favourites(), "Philips@Den@Philips_1.txt"));
        QuaneVelActivity remote = controller(new Intent(RuntimeEnvironment.getApplication(), QuaneVelActivity.class)
                .putExtra("file", "Philips@Den@Philips_1.txt"));
        remote.findViewById(R.id.btn_power).performClick();
        SetupNewRemoteTest.assertProtocol("RC6", 0, 12, 36000, Transmissions.last());
        remote.findViewById(R.id.btn_mute).performClick();
        // Only the power press was sent; the failed mute press added nothing.
        assertEquals(1, Transmissions.sent().size());

        // No saved file exists under this name, so whatever readFavourite gives makes sendKey fail
        // into its catch and log.
        QuaneVelActivity unread = controller(new Intent(RuntimeEnvironment.getApplication(), QuaneVelActivity.class)
                .putExtra("file", "missing.txt"));
        unread.findViewById(R.id.btn_power).performClick();
        assertEquals(1, Transmissions.sent().size());
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("Remote");
        assertTrue(errors.stream().anyMatch(item -> item.msg.equals("no mute code sent")));
        assertTrue(errors.stream().anyMatch(item -> item.msg.equals("no power code sent")));
        // Reading a missing saved remote does not create the file.
        assertFalse(new File(favourites(), "missing.txt").exists());
    }
}
