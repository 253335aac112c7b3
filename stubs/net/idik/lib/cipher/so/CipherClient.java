// Stand-in for the native store of build secrets (cipher.so), which no registry serves. It holds
// this build's own values: the three parts of the asset data key, and the setting URL
// http://localhost:18089/setting (the setting server of stubs/settingserver) in the hidden form
// that Splash_FirstActivity reads: hex of RemoteUtils' AES over the URL's Base64.
package net.idik.lib.cipher.so;

public class CipherClient {
    public static String salfkd() {
        return "tv-remote-stand-in-";
    }

    public static String usefsn() {
        return "asset-key-";
    }

    public static String pasfbj() {
        return "2026";
    }

    public static String adtype() {
        return "491a104a7c0c5aabf3dd0ac15b1f6b35dad7a9c64e6b15bac8d92358dfc4fa510c8993a57bdede666dc222bf87d79a6d";
    }
}
