/*
 * Wraps the app's private SharedPreferences file, named after the package, and stores one
 * completion flag under the key iscomp. getInstance builds a new wrapper on each call, and apply
 * writes asynchronously.
 */
package quanevel.universalremote.alltvremote;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    public SharedPreferences prefs;

    public final void setCompleted(boolean isCompleted) {
        this.prefs.edit().putBoolean("iscomp", isCompleted).apply();
    }

    private PrefsHelper(Context context) {
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }


    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }
}
