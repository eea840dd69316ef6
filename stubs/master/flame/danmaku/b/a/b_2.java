/*
 * Stand-in for DanmakuFlameMaster's IllegalDataException (shrunk name).
 */
package master.flame.danmaku.b.a;

public class b_2 extends Exception {
    private static final long serialVersionUID = 1L;

    public b_2(String message) {
        super(message);
    }

    public b_2(Throwable cause) {
        super(cause);
    }
}
