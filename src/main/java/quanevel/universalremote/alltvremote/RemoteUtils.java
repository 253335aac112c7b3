/*
 * Loads remote definitions and decodes infrared codes. readRemotesFromAssets and readFavourite
 * read a whole file, decrypt it with AesUtil, parse it as UTF-8 JSON and return null on any
 * failure. decryptHexString decrypts a hex string with the KEY held here rather than through
 * AesUtil. convertSignalCodes turns a space-separated hex code into a comma-separated list of
 * decimal numbers.
 */
package quanevel.universalremote.alltvremote;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteUtils {
    /**
     * Used directly as the AES key by decryptHexString; AES accepts only 16, 24 or 32 bytes and
     * throws InvalidKeyException otherwise.
     */
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes();
    public static boolean isEnabled = false;
    public static Boolean enabledValue = Boolean.FALSE;

    /**
     * An odd-length input drops its last digit, because length/2 truncates. A pair that is not hex
     * throws an unchecked NumberFormatException. For example, "0aff" gives the bytes 10 and -1.
     * The plaintext is decoded with the default charset.
     */
    public static String decryptHexString(String inputHexString) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        int stringLen = inputHexString.length() / 2;
        byte[] b = new byte[stringLen];
        // two hex digits per byte
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;
            int v = Integer.parseInt(inputHexString.substring(index, index + 2), 16);
            b[i] = (byte) v;
        }
        SecretKeySpec secret = new SecretKeySpec(KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] converted_bytes = cipher.doFinal(b);
        return new String(converted_bytes);
    }

    /**
     * The asset path is baseFolder followed directly by remotePath, with no separator added. If
     * the file fails to open, buffer stays null, the later steps fail, and the outer catch returns
     * null.
     */
    public static JSONArray readRemotesFromAssets(Context context, String remotePath, String baseFolder) {
        byte[] buffer = null;
        try {
            try {
                InputStream is = context.getAssets().open(baseFolder + remotePath);
                buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            byte[] decrypt = AesUtil.decrypt(buffer);
            String json = new String(decrypt, "UTF-8");
            JSONObject obj = new JSONObject(json);
            // Expects a top-level object with a "remotes" array; if the array is missing, a
            // JSONException is thrown and null is returned.
            return obj.getJSONArray("remotes");

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject readFavourite(Context context, String childFile) {
        // Favourites are stored under the app's files directory in Favourites/NewRemote/.
        String path = new ContextWrapper(context).getFilesDir().getAbsolutePath() + "/" + "Favourites/" + "NewRemote/";
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last folder level, and its result is ignored; a missing file
            // returns null either way.
            file.mkdir();
        }
        File remoteFile = new File(path + childFile);
        byte[] buffer = null;
        if (remoteFile.exists()) {
            try {
                InputStream inputStream = new FileInputStream(remoteFile);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                byte[] decrypt = AesUtil.decrypt(buffer);
                String json = new String(decrypt, "UTF-8");
                JSONObject obj = new JSONObject(json);
                return obj;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else
            return null;
    }

    // turns a hex pronto-style code into a comma separated frequency and pulse list
    public static String convertSignalCodes(String actionName) {
        // Splits on single spaces. Word 1 gives the frequency, words 0, 2 and 3 are skipped, and
        // the rest are copied. Fewer than two words throws ArrayIndexOutOfBoundsException.
        String[] actions = actionName.split(" ");

        StringBuilder actionCodes = new StringBuilder();
        // Word "006d" is 109, and 1000000 / (109 * 0.241246) = 38028.87, which intValue truncates
        // to 38028.
        Double freq = 1000000 / (Integer.parseInt(actions[1], 16) * 0.241246);
        String pulse = freq.intValue() + "";
        actionCodes.append(pulse + ",");
        // Each remaining hex word is written in decimal, so "0015" becomes 21; the result ends
        // with a trailing comma.
        for (int i = 4; i < actions.length; i++) {
            pulse = Integer.parseInt(actions[i], 16) + "";
            actionCodes.append(pulse + ",");
        }
        return actionCodes.toString();
    }
}
