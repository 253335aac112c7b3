package quanevel.universalremote.alltvremote;

import android.content.Context;

public final class DisplayUtil {
    public static float getDpUnit(Context context) {
        // Pixels for 8dp; 480 dpi gives 3 * 8 = 24.
        return (context.getResources().getDisplayMetrics().densityDpi / 160.0F) * 8.0F;
    }
}
