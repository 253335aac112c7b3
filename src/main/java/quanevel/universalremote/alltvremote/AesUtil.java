/*
 * Encrypts and decrypts byte arrays with AES, using a key rebuilt on every call from three strings
 * returned by the native CipherClient. generateKey joins the strings, hashes them with SHA-1 and
 * keeps the first 16 of the 20 digest bytes, which gives an AES-128 key. Both public methods print
 * any exception and return null instead of throwing, so callers must check for null.
 */
package quanevel.universalremote.alltvremote;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public final class AesUtil {
    // derives a 128-bit AES key from the SHA-1 of the native key parts
    private static byte[] generateKey() {
        byte[] aesKey = null;
        // The joined strings are converted with the platform default charset, so the key depends
        // on the exact characters returned.
        byte[] dataBytes = (CipherClient.salfkd() + CipherClient.usefsn() + CipherClient.pasfbj()).getBytes();
        SecretKey key = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            aesKey = md.digest(dataBytes);
            // Cuts the 20-byte SHA-1 digest down to the 16 bytes AES-128 needs.
            aesKey = Arrays.copyOf(aesKey, 16);
            key = new SecretKeySpec(aesKey, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key.getEncoded();
    }

    /**
     * Builds a fresh key and cipher on every call and returns the ciphertext, or null after
     * printing the error.
     */
    public static byte[] encrypt(byte[] input) {
        SecretKeySpec skeySpec = new SecretKeySpec(generateKey(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses encrypt with the same derived key; errors such as a bad block size or padding are
     * printed and give null.
     */
    public static byte[] decrypt(byte[] input){
        SecretKeySpec skeySpec = new SecretKeySpec(generateKey(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
