// Stand-in for the IR transmitter library's pattern converter (com.e.a), which no registry serves:
// it turns durations in carrier cycles into the microseconds that the emitter takes.
package com.e.a.c;

public class a {
    public a(com.e.a.d.c device) {
    }

    public c a(c signal) {
        if (signal.type == d.MicroSeconds) {
            return signal;
        }
        int[] micros = new int[signal.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) Math.round(signal.pattern[i] * 1000000.0 / signal.frequency);
        }
        return new c(d.MicroSeconds, signal.frequency, micros);
    }
}
