// Stand-in for the Yixin SDK (an outside share service), under the shrunk names the project code uses.
// m: a Yixin message (b message data, c title, d_3 description, e thumbnail bytes).
package im.yixin.sdk.api;

public class m {
    public Object b;
    public String c;
    public String d_3;
    public byte[] e;

    public m() {
    }

    public m(Object messageData) {
        b = messageData;
    }
}
