// Stand-in for the IR transmitter library's pattern (com.e.a), which no registry serves: a carrier
// frequency in Hz and on/off durations in the given unit.
package com.e.a.c;

public class c {
    public final d type;
    public final int frequency;
    public final int[] pattern;

    public c(d type, int frequency, int[] pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
