/*
 * Drives the AnimateCheckBox widget through Robolectric's paused main looper, where posted
 * animation frames and delayed tasks run only when the test idles the looper and the clock moves
 * with them. The first test inflates the connecting layout, gives one box a size, and reads its
 * checked, radius, lineProgress and animating fields plus the color it draws after each click. The
 * second builds ProcessingBGActivity with brand extras, lets its timed work run, then checks the
 * progress bar, all four boxes and the Next button. The Next click must pass the same two extras
 * on to SetupNewRemoteActivity.
 */
package com.hanks.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.trcactivities.ProcessingBGActivity;
import quanevel.universalremote.alltvremote.trcactivities.SetupNewRemoteActivity;

/** The check box from XML, and the connecting screen that checks four of them. */
@RunWith(RobolectricTestRunner.class)
public class AnimateCheckBoxTest {

    /**
     * Called with 1 ms in both tests; the assertions on SystemClock afterwards show how far the
     * runs of frames and delayed tasks carried the clock.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void checksAndUnchecksThroughItsAnimations() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.bgprocessing, null);
        AnimateCheckBox box = screen.findViewById(R.id.checkBox1);
        // The box needs a size before it draws; the 40 asserted after checking equals half of this
        // 80 px side, and 10 is the radius before any click.
        box.layout(0, 0, 80, 80);
        assertEquals(10, box.radius);

        // Robolectric runs each animation's frames to its end, moving the clock along.
        long start = SystemClock.uptimeMillis();
        box.performClick();
        idle(1);
        assertTrue(box.checked);
        assertEquals(40, box.radius);
        assertEquals(1f, box.lineProgress, 0f);
        int[] drawn = new int[1];
        // A Canvas subclass records the paint color of the last circle drawn, so onDraw can be
        // checked without a real bitmap.
        box.onDraw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn[0] = paint.getColor();
            }
        });
        // The last circle drawn while checked must use exactly this ARGB value.
        assertEquals(0xFF2E7D32, drawn[0]);
        assertFalse(box.animating);
        // grow, then tick, at the layout's animDuration of 300 ms each
        assertTrue(SystemClock.uptimeMillis() - start >= 600);

        // The second click reverses the state; after one idle the tick is gone, the radius is back
        // to 10 and no animation is left running.
        box.performClick();
        idle(1);
        assertFalse(box.checked);
        assertEquals(0f, box.lineProgress, 0f);
        assertEquals(10, box.radius);
        assertFalse(box.animating);
    }

    @Test
    public void connectingChecksTheBoxesOverTenSecondsThenOffersNext() {
        // Both extras are checked at the end to arrive unchanged at the setup screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessingBGActivity.class)
                .putExtra("rmt_brand_name", "LG").putExtra("remotefilename", "LG.txt");
        long start = SystemClock.uptimeMillis();
        // The start time is read before setup() so the elapsed check covers everything the
        // activity schedules from creation on.
        ProcessingBGActivity connecting = Robolectric.buildActivity(ProcessingBGActivity.class, intent).setup().get();
        ProgressBar progress = connecting.findViewById(R.id.progressBar1);
        AnimateCheckBox[] boxes = {connecting.findViewById(R.id.checkBox1), connecting.findViewById(R.id.checkBox2),
                connecting.findViewById(R.id.checkBox3), connecting.findViewById(R.id.checkBox4)};

        idle(1);
        // All of the activity's timed steps, at least ten seconds of clock, run inside the single
        // idle call above.
        assertTrue(SystemClock.uptimeMillis() - start >= 10000);
        assertEquals(100, progress.getProgress());
        for (AnimateCheckBox box : boxes) {
            assertTrue(box.checked);
        }
        View next = connecting.findViewById(R.id.btnnext);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Next is only shown once progress reaches 100, so this click runs after the whole
        // sequence.
        next.performClick();
        Intent setup = shadowOf(connecting).getNextStartedActivity();
        assertEquals(SetupNewRemoteActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("LG", setup.getStringExtra("rmt_brand_name"));
        assertEquals("LG.txt", setup.getStringExtra("remotefilename"));
    }
}
