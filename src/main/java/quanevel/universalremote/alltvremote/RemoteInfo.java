/*
 * Holds one remote entry: brand, code, file name, display name and an integer type, all public and
 * mutable.
 */
package quanevel.universalremote.alltvremote;

public final class RemoteInfo {
    public String brand;
    public String code;
    public String fileName;
    public String name;
    public int type;
}
