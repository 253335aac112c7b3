/*
 * Tests MainRemoteRVLActivity, which lists the files in Favourites/NewRemote under the app's files
 * directory and splits each file name at "@" into the row title and the extras for
 * QuaneVelActivity. Helpers create empty files, since only the names are read for the list, and
 * build the activity with storage permission granted unless a test needs the request. Other tests
 * cover the row spacing, the settings dialog after a denied permission, and the path from the
 * empty state to the brand list and on to CheckThirdMDActivity. Row helpers rely on setup() having
 * laid out the RecyclerView so view holders exist.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanevel.universalremote.alltvremote.R;

/** The saved remotes, and the brand list that the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class MainRemoteTest {

    /**
     * mkdirs and createNewFile leave an existing directory or file as it is, so repeated names are
     * harmless.
     */
    static File saved(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites/NewRemote");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    static MainRemoteRVLActivity grantedMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before building so onCreate finds the permission; the denied test builds without
        // it and sees request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainRemoteRVLActivity.class).setup().get();
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for rows not laid out, so only positions shown
        // after setup() can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.home_list_title)).getText().toString();
    }

    @Test
    public void savedRemotesAreListedByDeviceNameAndOpenTheController() throws Exception {
        // Three parts: brand, device name, then the brand's asset-style file name.
        saved("LG@Living Room@LG_0.txt");
        MainRemoteRVLActivity main = grantedMain();
        RecyclerView list = main.findViewById(R.id.listSavedRemote);

        assertEquals(View.VISIBLE, main.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_remote).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Living Room", title(list, 0));

        row(list, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(QuaneVelActivity.class.getName(), opened.getComponent().getClassName());
        // The full name goes as "file", which the controller reads back; the middle part becomes
        // the title, the first the subtitle, the last "remotefilename".
        assertEquals("LG@Living Room@LG_0.txt", opened.getStringExtra("file"));
        assertEquals("Living Room", opened.getStringExtra("rmt_brand_name"));
        assertEquals("LG", opened.getStringExtra("action_title"));
        assertEquals("LG_0.txt", opened.getStringExtra("remotefilename"));
    }

    @Test
    public void fileNamesSplitAtEachAt() throws Exception {
        // With only two parts, "Hall@Sony" gives name "Hall", both code and fileName "Sony", and
        // brand the whole string.
        saved("Hall@Sony");
        MainRemoteRVLActivity main = grantedMain();
        assertEquals("Sony", main.remotes.get(0).code);
        assertEquals("Hall", main.remotes.get(0).name);
        assertEquals("Sony", main.remotes.get(0).fileName);
        assertEquals("Hall@Sony", main.remotes.get(0).brand);
    }

    @Test
    public void listSpacingGivesOnlyTheFirstRowATopGap() throws Exception {
        saved("LG@Hall@LG_0.txt");
        saved("LG@Kitchen@LG_1.txt");
        // Two files give two rows, enough to tell first-row spacing from the rest.
        RecyclerView list = grantedMain().findViewById(R.id.listSavedRemote);
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // 8dp at the default density of 160 dpi
        assertEquals(8, layout.getTopDecorationHeight(row(list, 0)));
        // The second row gets no top gap, so rows are separated only by the bottom gap of the row
        // above.
        assertEquals(0, layout.getTopDecorationHeight(row(list, 1)));
        assertEquals(8, layout.getBottomDecorationHeight(row(list, 1)));
        assertEquals(8, layout.getLeftDecorationWidth(row(list, 1)));
        assertEquals(8, layout.getRightDecorationWidth(row(list, 1)));
    }

    @Test
    public void deniedStorageOffersTheAppSettings() {
        // Built without the grant, so the activity asks with request code 1.
        MainRemoteRVLActivity main = Robolectric.buildActivity(MainRemoteRVLActivity.class).setup().get();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Cleared so the next started activity read below is the one the dialog opens.
        shadowOf(main).clearNextStartedActivities();

        // The result is delivered directly, as the system would after the user refuses.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click handling posted by the dialog button run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is addressed by a package: URI naming the app itself.
        assertEquals("package:quanevel.universalremote.alltvremote", settings.getDataString());
    }

    @Test
    public void emptyStateOpensTheBrandListWhichOpensConnectionMode() {
        MainRemoteRVLActivity main = grantedMain();
        // A fresh test has no saved files, so the empty-state view is shown and clickable.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_remote).getVisibility());
        main.findViewById(R.id.no_remote).performClick();
        Intent brandsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(TeleBrandRVLActivity.class.getName(), brandsIntent.getComponent().getClassName());

        // The intent captured from the main screen is used to build the brand screen, as the
        // system would start it.
        TeleBrandRVLActivity brands = Robolectric.buildActivity(TeleBrandRVLActivity.class, brandsIntent).setup().get();
        RecyclerView list = brands.findViewById(R.id.listBrands);
        // The four asset files give four rows, asserted in alphabetical order.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("LG Philips Samsung Sony", title(list, 0) + " " + title(list, 1) + " " + title(list, 2) + " " + title(list, 3));

        // The third row's display name and file name travel as the two extras.
        row(list, 2).performClick();
        Intent mode = shadowOf(brands).getNextStartedActivity();
        assertEquals(CheckThirdMDActivity.class.getName(), mode.getComponent().getClassName());
        assertEquals("Samsung", mode.getStringExtra("rmt_brand_name"));
        assertEquals("Samsung.txt", mode.getStringExtra("remotefilename"));
    }
}
