/*
 * Checks three data rules with Robolectric assets: AesUtil encrypts and decrypts symmetrically,
 * every brand file under "television/" parses into entries holding all six key names, and a pronto
 * string converts into frequency and cycle counts. A brand file that does not exist must read as
 * null rather than throw.
 */
package quanevel.universalremote.alltvremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the brand data and the saved remotes rest on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {

    @Test
    public void aesRoundTripsAndRejectsWhatItDidNotEncrypt() throws Exception {
        byte[] plain = "{\"power\":1032}".getBytes("UTF-8");
        // Bytes that AesUtil did not encrypt decrypt to null instead of raising an exception.
        assertArrayEquals(plain, AesUtil.decrypt(AesUtil.encrypt(plain)));
        assertNull(AesUtil.decrypt(plain));
    }

    @Test
    public void everyBrandFileReadsAsEntryIUnderKeyIAndAMissingOneAsNull() throws Exception {
        for (String file : RuntimeEnvironment.getApplication().getAssets().list("television")) {
            // The folder prefix is passed separately from the file name.
            org.json.JSONArray remotes = RemoteUtils.readRemotesFromAssets(RuntimeEnvironment.getApplication(), file, "television/");
            for (int i = 0; i < remotes.length(); i++) {
                // Entry i of the array is an object whose only looked-up key is the string of i,
                // e.g. index 0 is read under "0".
                org.json.JSONObject entry = remotes.getJSONObject(i).getJSONObject(String.valueOf(i));
                for (String key : new String[]{"power", "mute", "vol_up", "vol_down", "ch_up", "ch_down"}) {
                    // The message names file, entry and key so a failure points at the exact gap.
                    assertTrue(file + " " + i + " " + key, entry.has(key));
                }
            }
        }
        // No asset of this name exists, so the reader returns null.
        assertNull(RemoteUtils.readRemotesFromAssets(RuntimeEnvironment.getApplication(), "Nokia.txt", "television/"));
    }

    @Test
    public void prontoCodesTurnIntoFrequencyAndCycles() {
        // word 1 is the carrier: 0x6D gives 38028 Hz; words 2 and 3 (the counts) are skipped
        assertEquals("38028,343,172,21,1512,", RemoteUtils.convertSignalCodes("0000 006D 0002 0000 0157 00AC 0015 05E8"));
    }
}
