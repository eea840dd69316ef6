// Stand-in for the Yixin SDK (an outside share service), under the shrunk names the project code uses.
// q: text message data.
package im.yixin.sdk.api;

public class q {
    public String a;
}
