// Stand-in for the Yixin SDK (an outside share service), under the shrunk names the project code uses.
// s: web page message data (a page URL).
package im.yixin.sdk.api;

public class s {
    public String a;
}
