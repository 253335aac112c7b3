/*
 * Converts eight density-independent pixels to physical pixels: densityDpi over the 160 dpi
 * baseline, times 8, so a 320 dpi screen gives 16.
 */
package quanevel.universalremote.alltvremote;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    public static float getDpUnit(Context context) {
        return (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * 8.0F;
    }
}
