/*
 * Parses the "transmit" lines logged under tag "Remote" into {frequency, microseconds...} arrays,
 * and converts asset codes into the same shape for exact comparison.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the IR stand-in logged as sent, each as {frequency, microseconds...}. */
final class Transmissions {

    static List<int[]> sent() {
        List<int[]> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Remote")) {
            if (item.msg.startsWith("transmit ")) {
                // "transmit 38400 Hz: 9000,4500" becomes "38400,9000,4500".
                String[] parts = item.msg.substring("transmit ".length()).split(" Hz: ");
                sent.add(parse(parts[0] + "," + parts[1]));
            }
        }
        return sent;
    }

    static int[] last() {
        List<int[]> sent = sent();
        // Throws when nothing has been logged.
        return sent.get(sent.size() - 1);
    }

    static int[] parse(String commaSeparated) {
        return Arrays.stream(commaSeparated.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    /** An untyped code, "frequency,cycles..." or pronto "0000 ...", as the emitter should get it. */
    static int[] expected(String code) {
        int[] cycles;
        int frequency;
        if (code.startsWith("0000 ")) {
            String[] words = code.split(" ");
            // A frequency word of 0x6D gives 1000000 / (109 × 0.241246) ≈ 38028 Hz after
            // truncation.
            frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
            // Skips the four Pronto header words.
            cycles = Arrays.stream(words).skip(4).mapToInt(word -> Integer.parseInt(word, 16)).toArray();
        } else {
            int[] fields = parse(code);
            frequency = fields[0];
            cycles = Arrays.copyOfRange(fields, 1, fields.length);
        }
        int[] expected = new int[cycles.length + 1];
        expected[0] = frequency;
        for (int i = 0; i < cycles.length; i++) {
            // For example, 346 cycles at 38400 Hz becomes 9010 us.
            expected[i + 1] = (int) Math.round(cycles[i] * 1000000.0 / frequency);
        }
        return expected;
    }
}
