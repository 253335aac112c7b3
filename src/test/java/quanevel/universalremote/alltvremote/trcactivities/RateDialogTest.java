/*
 * Tests CheckThirdMDActivity, whose Next button starts ProcessingBGActivity only once
 * "sharedprefrate" is true in shared preferences and otherwise shows RateDialog. A helper builds
 * the screen with brand extras; pressNext clicks Next, idles the looper and takes the newest
 * dialog. The dialog tests tap the smile row at a share of its width and check what each button
 * records: a Yes with no smile keeps the dialog open and vibrates, a pick is recorded and the top
 * picks open the store listing, Close records, and No in complete mode records nothing.
 * Preferences are cleared between steps so the dialog can be shown again on the same screen.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanevel.universalremote.alltvremote.PrefsHelper;
import quanevel.universalremote.alltvremote.R;

/** The connection mode screen, and its rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /**
     * The same private preferences file read by the app; the tests write and clear
     * "sharedprefrate" here directly.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("quanevel.universalremote.alltvremote", Context.MODE_PRIVATE);
    }

    static CheckThirdMDActivity connectionMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckThirdMDActivity.class)
                .putExtra("rmt_brand_name", "Samsung").putExtra("remotefilename", "Samsung.txt");
        return Robolectric.buildActivity(CheckThirdMDActivity.class, intent).setup().get();
    }

    static CheckThirdMDActivity.RateDialog pressNext(CheckThirdMDActivity mode) {
        mode.findViewById(R.id.btnnext).performClick();
        // Idling lets the dialog finish showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (CheckThirdMDActivity.RateDialog) ShadowDialog.getLatestDialog();
    }

    /** Touches the smile row at the given share of its width, as a finger would. */
    static void tapSmile(CheckThirdMDActivity.RateDialog dialog, float share) {
        View smiles = dialog.findViewById(R.id.smile_rating);
        // x is a share of the row's width: 0.3 picked smile 1 and 0.9 picked smile 4 in the tests
        // below.
        float x = smiles.getWidth() * share;
        long now = SystemClock.uptimeMillis();
        smiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Down and up at the same point and time make a tap rather than a drag.
        smiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    static int imageOf(CheckThirdMDActivity mode, int id) {
        // The resource id the drawable was loaded from, so the assertions compare images by their
        // resource.
        return shadowOf(((ImageView) mode.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nextShowsTheRateDialogUntilARatingIsRecorded() {
        CheckThirdMDActivity mode = connectionMode();
        // Picking the second option marks only its image as checked; the other two stay unchecked.
        mode.findViewById(R.id.secondop).performClick();
        assertEquals(R.drawable.rounded_checkbox_false, imageOf(mode, R.id.firstimg));
        assertEquals(R.drawable.rounded_checkbox_true, imageOf(mode, R.id.secondimg));
        assertEquals(R.drawable.rounded_checkbox_false, imageOf(mode, R.id.thirdimg));

        assertTrue(pressNext(mode).isShowing());
        // While unrated, Next only opens the dialog and starts nothing.
        assertNull(shadowOf(mode).getNextStartedActivity());

        // commit writes synchronously, so the click right after already sees the flag.
        prefs().edit().putBoolean("sharedprefrate", true).commit();
        mode.findViewById(R.id.btnnext).performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals(ProcessingBGActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Samsung", next.getStringExtra("rmt_brand_name"));
        assertEquals("Samsung.txt", next.getStringExtra("remotefilename"));
    }

    @Test
    public void yesWithoutASmileShakesTheTitleAndVibrates() {
        CheckThirdMDActivity.RateDialog dialog = pressNext(connectionMode());
        // Yes with no smile selected is refused: the dialog stays, and the title gets an
        // animation.
        dialog.findViewById(R.id.yesbutton).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.rateTitle.getAnimation());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is a pattern with six timings.
        assertEquals(6, shadowOf(vibrator).getPattern().length);
        assertFalse(prefs().contains("sharedprefrate"));
    }

    @Test
    public void aPickIsRecordedAndTheTopTwoOpenTheStoreListing() {
        CheckThirdMDActivity mode = connectionMode();
        CheckThirdMDActivity.RateDialog dialog = pressNext(mode);
        tapSmile(dialog, 0.3f);
        // A low pick still closes the dialog and records the rating, but starts nothing.
        assertEquals(1, dialog.smileRating.getSelectedSmile());
        dialog.findViewById(R.id.yesbutton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("sharedprefrate", false));
        assertNull(shadowOf(mode).getNextStartedActivity());

        // Clearing the flag makes Next show the dialog again on the same screen.
        prefs().edit().clear().commit();
        dialog = pressNext(mode);
        tapSmile(dialog, 0.9f);
        assertEquals(4, dialog.smileRating.getSelectedSmile());
        dialog.findViewById(R.id.yesbutton).performClick();
        Intent store = shadowOf(mode).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The listing URI carries the app's own package id.
        assertEquals("market://details?id=quanevel.universalremote.alltvremote", store.getDataString());
        assertTrue(prefs().getBoolean("sharedprefrate", false));
    }

    @Test
    public void closeAndCancelRecordTheRatingUnlessCompleteModeIsSet() {
        CheckThirdMDActivity mode = connectionMode();
        CheckThirdMDActivity.RateDialog dialog = pressNext(mode);
        // Close records the rating even though no smile was picked.
        dialog.findViewById(R.id.closethis).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("sharedprefrate", false));

        prefs().edit().clear().commit();
        // Complete mode is set on the same preferences, and then No leaves no rating entry at all.
        PrefsHelper.getInstance(mode).setCompleted(true);
        dialog = pressNext(mode);
        dialog.findViewById(R.id.nobutton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("sharedprefrate"));
    }
}
