// Stand-in for the Yixin SDK (an outside share service), under the shrunk names the project code uses.
// p: music message data (a page URL, c music URL).
package im.yixin.sdk.api;

public class p {
    public String a;
    public String c;
}
