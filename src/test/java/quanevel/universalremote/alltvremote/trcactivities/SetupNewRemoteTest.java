/*
 * Drives SetupNewRemoteActivity under Robolectric and checks what each test-remote row transmits
 * when tapped. setup opens the activity for a brand, row finds a laid-out list item, and tap
 * clicks it, drains the main looper and returns the newest transmission that Transmissions read
 * back from the log. Expected signals come either from an IrpTransmogrifier rendering
 * (assertProtocol) or from the brand's asset entry converted by Transmissions.expected. Taps also
 * leave a bottom sheet whose yes button starts StoreNewRemoteActivity, and a second test checks
 * the two-column grid's item offsets.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Map;

import org.harctoolbox.irp.IrpDatabase;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteUtils;

/** The test remotes of a brand, each sending its power code. */
@RunWith(RobolectricTestRunner.class)
public class SetupNewRemoteTest {

    /**
     * setup() runs the activity through create, start and resume, so the list is laid out and its
     * rows can be found by position.
     */
    static SetupNewRemoteActivity setup(String brand) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupNewRemoteActivity.class)
                .putExtra("rmt_brand_name", brand).putExtra("remotefilename", brand + ".txt");
        return Robolectric.buildActivity(SetupNewRemoteActivity.class, intent).setup().get();
    }

    static View row(SetupNewRemoteActivity setup, int position) {
        RecyclerView list = setup.findViewById(R.id.recycler_testapp);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws for positions past the visible items.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int[] tap(SetupNewRemoteActivity setup, int position) {
        row(setup, position).performClick();
        // Runs any work the click posted to the main looper before the log is read, so the
        // returned transmission belongs to this tap.
        shadowOf(Looper.getMainLooper()).idle();
        return Transmissions.last();
    }

    static JSONObject entry(String brand, int test) throws Exception {
        // Reads television/<brand>.txt; element test of the array holds an object keyed by the
        // same number as a string, e.g. test 1 gives getJSONObject(1).getJSONObject("1").
        return RemoteUtils.readRemotesFromAssets(RuntimeEnvironment.getApplication(), brand + ".txt", "television/")
                .getJSONObject(test).getJSONObject(String.valueOf(test));
    }

    /**
     * The protocol's first frame as IrpTransmogrifier renders it, each duration within a carrier
     * cycle; RC5 and RC6 flip a toggle bit on each press, so either toggle matches.
     */
    static void assertProtocol(String protocol, long device, long function, int frequency, int[] sent) throws Exception {
        assertEquals(frequency, sent[0]);
        IrpDatabase database = IrpDatabase.newDefaultIrpDatabase();
        // Tries at most two renderings and passes on the first that matches; the error below is
        // thrown only if neither does.
        for (int press = 0; press < 2; press++) {
            org.harctoolbox.ircore.IrSignal signal = database.render(protocol, Map.of("D", device, "F", function));
            int[] micros = signal.getIntroLength() > 0 ? signal.getIntroInts() : signal.getRepeatInts();
            // sent carries the frequency first, so it must hold exactly one more value than the
            // rendered durations.
            boolean same = micros.length == sent.length - 1;
            for (int i = 0; same && i < micros.length; i++) {
                // The tolerance is one carrier period, e.g. 1000000 / 38400 ≈ 26 us, since the
                // sent durations were rounded to whole carrier cycles.
                same = Math.abs(micros[i] - sent[i + 1]) <= 1000000.0 / frequency;
            }
            if (same) {
                return;
            }
        }
        throw new AssertionError(protocol + " D=" + device + " F=" + function + " was not sent");
    }

    @Test
    public void eachTestRemoteSendsItsPowerCodeThenOffersToSaveIt() throws Exception {
        SetupNewRemoteActivity samsung = setup("Samsung");
        // Samsung's asset yields three test remotes, positions 0 to 2.
        assertEquals(3, ((RecyclerView) samsung.findViewById(R.id.recycler_testapp)).getAdapter().getItemCount());
        assertEquals("Test Remote - 3", ((TextView) row(samsung, 2).findViewById(R.id.home_list_title)).getText().toString());
        // nec: 0x0702 is device 7, function 2
        assertProtocol("NEC1", 7, 2, 38400, tap(samsung, 0));
        // Asset entry n belongs to row n, and rows 1 and 2 must match their power code exactly
        // after conversion.
        assertArrayEquals(Transmissions.expected(entry("Samsung", 1).getString("power")), tap(samsung, 1));
        assertArrayEquals(Transmissions.expected(entry("Samsung", 2).getString("power")), tap(samsung, 2));

        SetupNewRemoteActivity philips = setup("Philips");
        // Philips rows 0 and 1 send device 0, function 12 in RC5 and RC6 on a 36 kHz carrier.
        assertProtocol("RC5", 0, 12, 36000, tap(philips, 0));
        assertProtocol("RC6", 0, 12, 36000, tap(philips, 1));

        // 96 and 24 carrier cycles at 40 kHz are Sony's 2400 and 600 us
        int[] sony = tap(setup("Sony"), 0);
        // Only the frequency and the first on/off pair are checked.
        assertArrayEquals(new int[]{40000, 2400, 600}, new int[]{sony[0], sony[1], sony[2]});

        // The Sony tap just above left a bottom sheet showing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        tap(samsung, 1);
        // Confirming the sheet from Samsung row 1 must start StoreNewRemoteActivity with
        // test_number equal to that row's position.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Intent store = shadowOf(samsung).getNextStartedActivity();
        assertEquals(StoreNewRemoteActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("test_number", -1));
        assertEquals("Samsung TV", store.getStringExtra("equipmentname"));
        assertEquals("Samsung", store.getStringExtra("rmt_brand_name"));
        assertEquals("Samsung.txt", store.getStringExtra("remotefilename"));
    }

    @Test
    public void gridSpacingSharesTheGapsBetweenTwoColumns() {
        SetupNewRemoteActivity samsung = setup("Samsung");
        RecyclerView.LayoutManager layout = ((RecyclerView) samsung.findViewById(R.id.recycler_testapp)).getLayoutManager();
        // spacing is 8 px at 160 dpi: the outer edges get all of it, the inner ones half
        assertArrayEquals(new int[]{8, 8, 4, 8}, offsets(layout, row(samsung, 0)));
        assertArrayEquals(new int[]{4, 8, 8, 8}, offsets(layout, row(samsung, 1)));
        // The second grid row gets no top offset, so rows are spaced only by the 8 px bottom
        // offset.
        assertArrayEquals(new int[]{8, 0, 4, 8}, offsets(layout, row(samsung, 2)));
        // Equal tops show that rows 0 and 1 sit side by side.
        assertEquals(row(samsung, 0).getTop(), row(samsung, 1).getTop());
    }

    /**
     * Order is left, top, right, bottom, as in the expected arrays.
     */
    static int[] offsets(RecyclerView.LayoutManager layout, View child) {
        return new int[]{layout.getLeftDecorationWidth(child), layout.getTopDecorationHeight(child),
                layout.getRightDecorationWidth(child), layout.getBottomDecorationHeight(child)};
    }
}
