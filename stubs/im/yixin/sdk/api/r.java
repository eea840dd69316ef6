// Stand-in for the Yixin SDK (an outside share service), under the shrunk names the project code uses.
// r: video message data (a video URL).
package im.yixin.sdk.api;

public class r {
    public String a;
}
