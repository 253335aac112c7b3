// Stand-in for the IR protocol encoders (com.b.a.a), which no registry serves under this name. It
// hands the encoding on to IrpTransmogrifier: an int code splits into the protocol's fields as
// D = bits 8-15 (device) and F = bits 0-7 (function), and the rendered microseconds are turned
// into carrier cycles.
package com.b.a.a;

import java.util.Map;

import org.harctoolbox.ircore.IrSignal;
import org.harctoolbox.irp.IrpDatabase;
import org.harctoolbox.irp.IrpException;

public class a {
    private static IrpDatabase database;

    /** Carrier frequency in Hz. */
    public final int a;
    /** On/off durations in carrier cycles. */
    public final int[] b_3;

    a(int frequency, int[] cycles) {
        this.a = frequency;
        this.b_3 = cycles;
    }

    /** Renders the first frame of the protocol (its intro, or its repeat where it has none). */
    static a render(String protocol, int frequency, int code) {
        if (database == null) {
            database = IrpDatabase.newDefaultIrpDatabase();
        }
        IrSignal signal;
        try {
            signal = database.render(protocol, Map.of("D", (long) (code >> 8 & 0xFF), "F", (long) (code & 0xFF)));
        } catch (IrpException e) {
            throw new IllegalArgumentException(protocol + " can't send code " + code, e);
        }
        int carrier = frequency > 0 ? frequency : signal.getFrequencyWithDefault().intValue();
        int[] micros = signal.getIntroLength() > 0 ? signal.getIntroInts() : signal.getRepeatInts();
        int[] cycles = new int[micros.length];
        for (int i = 0; i < cycles.length; i++) {
            cycles[i] = (int) Math.round(micros[i] * (double) carrier / 1000000);
        }
        return new a(carrier, cycles);
    }

    /** NEC1. */
    public static class a_2 {
        public static a a(int code) {
            return render("NEC1", 0, code);
        }
    }

    /** RC5 on the given carrier. */
    public static class b {
        public static a a(int frequency, int code) {
            return render("RC5", frequency, code);
        }
    }

    /** RC6 on the given carrier. */
    public static class c {
        public static a a(int frequency, int code) {
            return render("RC6", frequency, code);
        }
    }
}
