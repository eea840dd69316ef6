// Stand-in for the Yixin SDK (an outside share service), under the shrunk names the project code uses.
// l: image message data (a bytes, b local path, c web URL).
package im.yixin.sdk.api;

public class l {
    public byte[] a;
    public String b;
    public String c;
}
