// Stand-in for the IR transmitter library's logger (com.e.a), which no registry serves: it writes
// each line with android.util.Log under the tag it was made with.
package com.e.a.b;

import android.util.Log;

public class a {
    private final String tag;

    public a(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.i(tag, message);
    }
}
