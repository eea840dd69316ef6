/*
 * Stand-in for DanmakuFlameMaster's BiliDanmakuLoader: reads the whole stream as UTF-8 text.
 */
package master.flame.danmaku.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.b.a.a_2;
import master.flame.danmaku.b.a.b_2;

public class BiliDanmakuLoader implements a_2 {

    private String data;

    @Override
    public void a(InputStream stream) throws b_2 {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = stream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Stores the stream as a String; the library keeps a stream-backed data source.
            data = out.toString("UTF-8");
        } catch (IOException e) {
            throw new b_2(e);
        }
    }

    @Override
    public Object a() {
        return data;
    }
}
